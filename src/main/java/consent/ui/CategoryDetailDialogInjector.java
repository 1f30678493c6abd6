package consent.ui;

/**
 * Assigns CategoryDetailDialog.model directly and replaces any earlier value.
 */
public final class CategoryDetailDialogInjector {
  public static void injectModel(CategoryDetailDialog instance, PurposesViewModel model) {
    instance.model = model;
  }
}
