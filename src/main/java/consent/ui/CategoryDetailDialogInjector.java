package consent.ui;

/**
 * Assigns CategoryDetailDialog.config directly and replaces any earlier value.
 */
public final class CategoryDetailDialogInjector {
  public static void injectConfig(CategoryDetailDialog instance, PurposesViewModel config) {
    instance.model = config;
  }
}
