/*
 * Sets the model field of a TvVendorDetailsFragment to the given VendorDetailViewModel.
 */
package consent.ui;

public final class TvVendorDetailsFragmentInjector {
  public static void injectModel(TvVendorDetailsFragment instance,
      VendorDetailViewModel model) {
    instance.model = model;
  }
}
