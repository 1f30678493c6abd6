/*
 * Static setters for three fields of a VendorDetailFragment: uiProvider, disclosuresModel and
 * model. Each call sets one field, so order does not matter.
 */
package consent.ui;

public final class VendorDetailFragmentInjector {
  public static void injectUiProvider(VendorDetailFragment instance,
      ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectDisclosuresModel(VendorDetailFragment instance,
      VendorDataStorageViewModel disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }

  public static void injectModel(VendorDetailFragment instance, VendorConsentViewModel model) {
    instance.model = model;
  }
}
