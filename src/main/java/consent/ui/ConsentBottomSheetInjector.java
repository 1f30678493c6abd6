/*
 * Writes the model and uiProvider fields of a ConsentBottomSheet directly; each call overwrites
 * the previous value without checks.
 */
package consent.ui;

/**
 * Field setters for ConsentBottomSheet.
 */
public final class ConsentBottomSheetInjector {
  public static void injectModel(ConsentBottomSheet instance, NoticeViewModel model) {
    instance.model = model;
  }

  public static void injectUiProvider(ConsentBottomSheet instance, ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }
}
