package consent.ui;

import javax.inject.Provider;

/**
 * Provider for VendorSyncer. It keeps no instance, so every get() constructs a new VendorSyncer.
 */
public final class VendorSyncerFactory implements Provider<VendorSyncer> {
  private final Provider<ConsentManager> vendorRepositoryProvider;

  private final Provider<UserIdStore> preferencesProvider;

  private final Provider<ConsentVendorRegistry> networkConfigProvider;

  public VendorSyncerFactory(
      Provider<ConsentManager> vendorRepositoryProvider,
      Provider<UserIdStore> preferencesProvider,
      Provider<ConsentVendorRegistry> networkConfigProvider) {
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  /**
   * Builds a VendorSyncer directly, with arguments in the VendorSyncer constructor's order.
   */
  public static VendorSyncer provideVendorSyncer(ConsentManager consentManager,
      UserIdStore userIdStore, ConsentVendorRegistry consentVendorRegistry) {
    return new VendorSyncer(consentManager, userIdStore, consentVendorRegistry);
  }

  public static VendorSyncerFactory create(
      Provider<ConsentManager> vendorRepositoryProvider,
      Provider<UserIdStore> preferencesProvider,
      Provider<ConsentVendorRegistry> networkConfigProvider) {
    return new VendorSyncerFactory(vendorRepositoryProvider, preferencesProvider, networkConfigProvider);
  }

  /**
   * Resolves the three providers on each call, in constructor order.
   */
  @Override
  public VendorSyncer get() {
    return provideVendorSyncer(vendorRepositoryProvider.get(), preferencesProvider.get(), networkConfigProvider.get());
  }
}
