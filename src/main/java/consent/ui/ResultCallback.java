package consent.ui;

/**
 * The TV lists' row actions for items of type T: back (left key), the bulk switch, opening an item's detail and
 * switching one item.
 */
public interface ResultCallback<T> {
    void onBack();

    void onMasterToggle(boolean enabled);

    void onOpenDetail(T item);

    void onItemToggle(T item, boolean enabled);
}
