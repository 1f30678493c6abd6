/*
 * injectModel stores the model in the fragment's field, replacing any earlier value.
 */
package consent.ui;

/**
 * Field setters for DetailFragment.
 */
public final class DetailFragmentInjector {
  public static void injectModel(DetailFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }
}
