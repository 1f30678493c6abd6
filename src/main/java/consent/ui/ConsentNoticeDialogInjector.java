/*
 * Sets the dialog's uiProvider and model fields by direct assignment, overwriting any earlier
 * values.
 */
package consent.ui;

public final class ConsentNoticeDialogInjector {
  public static void injectUiProvider(ConsentNoticeDialog instance,
      ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectModel(ConsentNoticeDialog instance, LogoViewModel model) {
    instance.model = model;
  }
}
