package consent.ui;

/**
 * Sets TvDataProcessingFragment.model directly, replacing any earlier value.
 */
public final class BottomSheetInjector {
  public static void injectModel(TvDataProcessingFragment instance,
      VendorDetailViewModel model) {
    instance.model = model;
  }
}
