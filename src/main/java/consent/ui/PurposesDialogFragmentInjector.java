package consent.ui;

/**
 * Sets PurposesDialogFragment.view directly and replaces any earlier value.
 */
public final class PurposesDialogFragmentInjector {
  public static void injectView(PurposesDialogFragment instance, PurposesViewModel view) {
    instance.model = view;
  }
}
