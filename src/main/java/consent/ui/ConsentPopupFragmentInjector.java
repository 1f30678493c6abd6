/*
 * Sets the uiProvider and model fields of a ConsentPopupFragment directly. The two static setters
 * are independent and may run in either order.
 */
package consent.ui;

public final class ConsentPopupFragmentInjector {
  public static void injectUiProvider(ConsentPopupFragment instance, ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectModel(ConsentPopupFragment instance, NoticeViewModel model) {
    instance.model = model;
  }
}
