package consent.ui;

/**
 * Sets PurposesDialogFragment.model directly and replaces any earlier value.
 */
public final class PurposesDialogFragmentInjector {
  public static void injectModel(PurposesDialogFragment instance, PurposesViewModel model) {
    instance.model = model;
  }
}
