/*
 * Static setters that store a VendorDetailViewModel and a DeviceStorageDescription directly in a
 * VendorListFragment's fields; a repeated call overwrites the earlier value.
 */
package consent.ui;

/**
 * Field setters for VendorListFragment.
 */
public final class VendorListFragmentInjector {
  public static void injectModel(VendorListFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }

  public static void injectDisclosuresModel(VendorListFragment instance, DeviceStorageDescription disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }
}
