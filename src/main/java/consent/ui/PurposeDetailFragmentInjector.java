/*
 * Lets a caller give PurposeDetailFragment its PurposesPreferencesViewModel by writing the field
 * directly.
 */
package consent.ui;

/**
 * Field setters for PurposeDetailFragment.
 */
public final class PurposeDetailFragmentInjector {
  public static void injectModel(PurposeDetailFragment instance, PurposesPreferencesViewModel model) {
    instance.model = model;
  }
}
