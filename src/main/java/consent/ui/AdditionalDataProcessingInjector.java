/*
 * Each setter writes one field of the dialog directly and replaces any earlier value, so those
 * fields must be visible within consent.ui.
 */
package consent.ui;

/**
 * Field setters for AdditionalDataProcessingDialog.
 */
public final class AdditionalDataProcessingInjector {
  public static void injectModel(AdditionalDataProcessingDialog instance, PurposeDetailViewModel model) {
    instance.model = model;
  }

  public static void injectUiProvider(AdditionalDataProcessingDialog instance, ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }
}
