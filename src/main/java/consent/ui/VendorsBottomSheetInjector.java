/*
 * Sets the uiProvider and model fields of a VendorsBottomSheet, one per static call, in either
 * order.
 */
package consent.ui;

public final class VendorsBottomSheetInjector {
  public static void injectUiProvider(VendorsBottomSheet instance,
      ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectModel(VendorsBottomSheet instance, VendorConsentViewModel model) {
    instance.model = model;
  }
}
