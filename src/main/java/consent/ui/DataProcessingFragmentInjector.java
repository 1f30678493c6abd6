/*
 * Each method assigns one DataProcessingFragment field; a repeat call replaces the value, and the
 * two calls can come in either order.
 */
package consent.ui;

/**
 * Field setters for DataProcessingFragment.
 */
public final class DataProcessingFragmentInjector {
  public static void injectPurposesModel(DataProcessingFragment instance, PurposesPreferencesViewModel purposesModel) {
    instance.purposesModel = purposesModel;
  }

  public static void injectModel(DataProcessingFragment instance, DataProcessingModel model) {
    instance.model = model;
  }
}
