/*
 * Sets the model field of a TvDataProcessingFragment to the given VendorDetailViewModel.
 */
package consent.ui;

public final class TvDataProcessingFragmentInjector {
  public static void injectModel(TvDataProcessingFragment instance,
      VendorDetailViewModel model) {
    instance.model = model;
  }
}
