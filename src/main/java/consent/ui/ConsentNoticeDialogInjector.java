package consent.ui;

/**
 * Sets ConsentNoticeDialog fields directly, and a later call overwrites the earlier value.
 */
public final class ConsentNoticeDialogInjector {
  public static void injectConfig(ConsentNoticeDialog instance,
      ConsentVisibilityController config) {
    instance.uiProvider = config;
  }

  public static void injectCallback(ConsentNoticeDialog instance, LogoViewModel callback) {
    instance.model = callback;
  }
}
