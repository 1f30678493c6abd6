/*
 * Static setters fill the uiProvider and model fields of a ConsentView, one field per call, in any
 * order.
 */
package consent.ui;

public final class ConsentViewInjector {
  public static void injectUiProvider(ConsentView instance,
      ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectModel(ConsentView instance, PurposesPreferencesViewModel model) {
    instance.model = model;
  }
}
