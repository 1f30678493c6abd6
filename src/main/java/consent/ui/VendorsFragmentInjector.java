package consent.ui;

/**
 * Writes VendorsFragment fields directly, and a second call replaces the first value.
 */
public final class VendorsFragmentInjector {
  public static void injectDialogConfig(VendorsFragment instance,
      ConsentVisibilityController dialogConfig) {
    instance.uiProvider = dialogConfig;
  }

  public static void injectDialogCallback(VendorsFragment instance,
      VendorDetailViewModel dialogCallback) {
    instance.model = dialogCallback;
  }
}
