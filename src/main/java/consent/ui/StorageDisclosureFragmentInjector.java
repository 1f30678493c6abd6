/*
 * Sets the model field of a StorageDisclosureFragment to the given VendorDataStorageViewModel.
 */
package consent.ui;

public final class StorageDisclosureFragmentInjector {
  public static void injectModel(StorageDisclosureFragment instance,
      VendorDataStorageViewModel model) {
    instance.model = model;
  }
}
