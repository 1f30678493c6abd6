package consent.ui;

/**
 * Sets both fields directly, so DisclosuresFragment must expose disclosuresModel and model within
 * consent.ui.
 */
public final class DisclosuresFragmentInjector {
  public static void setTvState(DisclosuresFragment instance, DeviceStorageDescription disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }

  public static void setRenderer(DisclosuresFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }
}
