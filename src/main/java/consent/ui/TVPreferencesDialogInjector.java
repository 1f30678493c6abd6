/*
 * Fills three fields of a TVPreferencesDialogActivity, one per static setter: uiProvider,
 * purposesModel and vendorDetailModel.
 */
package consent.ui;

import io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity;

public final class TVPreferencesDialogInjector {
  public static void injectUiProvider(TVPreferencesDialogActivity instance, ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectPurposesModel(TVPreferencesDialogActivity instance, PurposesPreferencesViewModel model) {
    instance.purposesModel = model;
  }

  /**
   * Each setter writes exactly one field, so any subset of them may run, in any order.
   */
  public static void injectVendorDetailModel(TVPreferencesDialogActivity instance, VendorDetailViewModel model) {
    instance.vendorDetailModel = model;
  }
}
