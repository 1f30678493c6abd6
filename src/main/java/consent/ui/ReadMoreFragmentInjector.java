/*
 * Sets the model field of a ReadMoreFragment to the given PurposesPreferencesViewModel.
 */
package consent.ui;

public final class ReadMoreFragmentInjector {
  public static void injectModel(ReadMoreFragment instance,
      PurposesPreferencesViewModel model) {
    instance.model = model;
  }
}
