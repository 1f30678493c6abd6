/*
 * Sets the fragment's uiProvider and model fields by direct assignment, overwriting any earlier
 * value.
 */
package consent.ui;

public final class VendorsFragmentInjector {
  public static void injectUiProvider(VendorsFragment instance,
      ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectModel(VendorsFragment instance,
      VendorDetailViewModel model) {
    instance.model = model;
  }
}
