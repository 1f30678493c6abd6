/*
 * Sets the two model fields of a DisclosuresFragment. DidomiComponent calls both, injectModel
 * first.
 */
package consent.ui;

public final class DisclosuresFragmentInjector {
  public static void injectDisclosuresModel(DisclosuresFragment instance, DeviceStorageDescription disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }

  public static void injectModel(DisclosuresFragment instance, VendorDetailViewModel model) {
    instance.model = model;
  }
}
