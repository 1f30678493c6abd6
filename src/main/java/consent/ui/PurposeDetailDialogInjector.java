/*
 * Sets the model field of a PurposeDetailDialog to the given PurposesViewModel.
 */
package consent.ui;

public final class PurposeDetailDialogInjector {
  public static void injectModel(PurposeDetailDialog instance,
      PurposesViewModel model) {
    instance.model = model;
  }
}
