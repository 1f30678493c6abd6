/*
 * Builds a VendorSyncer for injection from a ConsentManager, a UserIdStore and a
 * ConsentVendorRegistry, each read from its provider in that order on every get(). The static
 * provideVendorSyncer calls the constructor directly, so a fresh syncer comes back each time.
 */
package consent.ui;

import javax.inject.Provider;

public final class VendorSyncerFactory implements Provider<VendorSyncer> {
  private final Provider<ConsentManager> consentManagerProvider;

  /**
   * UserInformationViewModelProvider takes the same UserIdStore type. Whether both end up with one
   * store depends only on the provider passed in.
   */
  private final Provider<UserIdStore> userIdStoreProvider;

  private final Provider<ConsentVendorRegistry> consentVendorRegistryProvider;

  public VendorSyncerFactory(
      Provider<ConsentManager> consentManagerProvider,
      Provider<UserIdStore> userIdStoreProvider,
      Provider<ConsentVendorRegistry> consentVendorRegistryProvider) {
    this.consentManagerProvider = consentManagerProvider;
    this.userIdStoreProvider = userIdStoreProvider;
    this.consentVendorRegistryProvider = consentVendorRegistryProvider;
  }

  public static VendorSyncer provideVendorSyncer(ConsentManager consentManager,
      UserIdStore userIdStore, ConsentVendorRegistry consentVendorRegistry) {
    // No null check is needed, as a constructor call cannot yield null.
    return new VendorSyncer(consentManager, userIdStore, consentVendorRegistry);
  }

  public static VendorSyncerFactory create(
      Provider<ConsentManager> consentManagerProvider,
      Provider<UserIdStore> userIdStoreProvider,
      Provider<ConsentVendorRegistry> consentVendorRegistryProvider) {
    return new VendorSyncerFactory(consentManagerProvider, userIdStoreProvider, consentVendorRegistryProvider);
  }

  @Override
  public VendorSyncer get() {
    // If any provider throws, the syncer is not built and the providers after it are not read.
    return provideVendorSyncer(consentManagerProvider.get(), userIdStoreProvider.get(), consentVendorRegistryProvider.get());
  }
}
