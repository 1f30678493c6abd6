/*
 * Sets the model field of a ConsentItemFragment to the given VendorDetailViewModel;
 * DidomiComponent supplies its vendorDetailViewModel binding.
 */
package consent.ui;

public final class ConsentItemFragmentInjector {
  public static void injectModel(ConsentItemFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }
}
