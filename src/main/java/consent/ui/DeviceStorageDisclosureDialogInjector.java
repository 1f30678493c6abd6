package consent.ui;

/**
 * Sets DeviceStorageDisclosureDialog fields directly, and each call overwrites its own field.
 */
public final class DeviceStorageDisclosureDialogInjector {
  public static void injectPurposeState(DeviceStorageDisclosureDialog instance,
      ConsentVisibilityController purposeState) {
    instance.uiProvider = purposeState;
  }

  public static void injectConsentState(DeviceStorageDisclosureDialog instance,
      VendorDataStorageViewModel consentState) {
    instance.model = consentState;
  }
}
