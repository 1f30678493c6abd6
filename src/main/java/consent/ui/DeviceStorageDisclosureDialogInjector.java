/*
 * Assigns the dialog's uiProvider and model fields directly, and each call replaces any value set
 * before.
 */
package consent.ui;

public final class DeviceStorageDisclosureDialogInjector {
  public static void injectUiProvider(DeviceStorageDisclosureDialog instance,
      ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectModel(DeviceStorageDisclosureDialog instance,
      VendorDataStorageViewModel model) {
    instance.model = model;
  }
}
