/*
 * Builds VendorDataStorageViewModel instances for injection from four dependency providers. The
 * constructor or create stores the providers. get() resolves them and passes the values through
 * the static provideVendorDataStorageViewModel into the view model constructor.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Provider for VendorDataStorageViewModel. Nothing is cached, so each get() builds a new view
 * model.
 */
public final class VendorDataStorageViewModelProvider implements Provider<VendorDataStorageViewModel> {
  /**
   * Unlike VendorConsentViewModelProvider, this class holds no event queue, dispatcher or consent
   * selection; these four providers are all it keeps.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<LocalizedTexts> localizedTextsProvider;

  private final Provider<LocalizedResources> localizedResourcesProvider;

  private final Provider<ConsentVendorRegistry> consentVendorRegistryProvider;

  /**
   * Stores the providers without resolving them, so no dependency is obtained until get() is
   * called.
   */
  public VendorDataStorageViewModelProvider(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocalizedTexts> localizedTextsProvider, Provider<LocalizedResources> localizedResourcesProvider,
      Provider<ConsentVendorRegistry> consentVendorRegistryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.localizedTextsProvider = localizedTextsProvider;
    this.localizedResourcesProvider = localizedResourcesProvider;
    this.consentVendorRegistryProvider = consentVendorRegistryProvider;
  }

  /**
   * Arguments go to the VendorDataStorageViewModel constructor in this order: repository, texts,
   * resources, registry.
   */
  public static VendorDataStorageViewModel provideVendorDataStorageViewModel(
      ConfigurationRepository configurationRepository,
      LocalizedTexts localizedTexts, LocalizedResources localizedResources,
      ConsentVendorRegistry consentVendorRegistry) {
    // Within this class, only this method calls the view model constructor, so get() and direct
    // callers share one argument order.
    return new VendorDataStorageViewModel(configurationRepository,
        localizedTexts, localizedResources, consentVendorRegistry);
  }

  /**
   * Returns a new provider on every call, so no state is shared between the instances it creates.
   */
  public static VendorDataStorageViewModelProvider create(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocalizedTexts> localizedTextsProvider, Provider<LocalizedResources> localizedResourcesProvider,
      Provider<ConsentVendorRegistry> consentVendorRegistryProvider) {
    return new VendorDataStorageViewModelProvider(configurationRepositoryProvider, localizedTextsProvider, localizedResourcesProvider, consentVendorRegistryProvider);
  }

  /**
   * Resolves all four providers on every call, in constructor order.
   */
  @Override
  public VendorDataStorageViewModel get() {
    return provideVendorDataStorageViewModel(configurationRepositoryProvider.get(), localizedTextsProvider.get(), localizedResourcesProvider.get(), consentVendorRegistryProvider.get());
  }
}
