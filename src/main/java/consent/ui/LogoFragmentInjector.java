/*
 * Sets the model field of a LogoFragment to the given LogoViewModel.
 */
package consent.ui;

public final class LogoFragmentInjector {
  public static void injectModel(LogoFragment instance, LogoViewModel model) {
    instance.model = model;
  }
}
