package consent.ui;

import javax.inject.Provider;

/**
 * Provider for VendorDataStorageViewModel. Nothing is cached, so each get() builds a new view
 * model.
 */
public final class VendorDataStorageViewModelProvider implements Provider<VendorDataStorageViewModel> {
  private final Provider<ConfigurationRepository> scopeProvider;

  private final Provider<LocalizedTexts> clockProvider;

  private final Provider<LocalizedResources> analyticsProvider;

  private final Provider<ConsentVendorRegistry> networkConfigProvider;

  public VendorDataStorageViewModelProvider(Provider<ConfigurationRepository> scopeProvider,
      Provider<LocalizedTexts> clockProvider, Provider<LocalizedResources> analyticsProvider,
      Provider<ConsentVendorRegistry> networkConfigProvider) {
    this.scopeProvider = scopeProvider;
    this.clockProvider = clockProvider;
    this.analyticsProvider = analyticsProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  /**
   * Arguments go to the VendorDataStorageViewModel constructor in this order: repository, texts,
   * resources, registry.
   */
  public static VendorDataStorageViewModel provideVendorDataStorageViewModel(
      ConfigurationRepository configurationRepository,
      LocalizedTexts localizedTexts, LocalizedResources localizedResources,
      ConsentVendorRegistry consentVendorRegistry) {
    return new VendorDataStorageViewModel(configurationRepository,
        localizedTexts, localizedResources, consentVendorRegistry);
  }

  public static VendorDataStorageViewModelProvider create(Provider<ConfigurationRepository> scopeProvider,
      Provider<LocalizedTexts> clockProvider, Provider<LocalizedResources> analyticsProvider,
      Provider<ConsentVendorRegistry> networkConfigProvider) {
    return new VendorDataStorageViewModelProvider(scopeProvider, clockProvider, analyticsProvider, networkConfigProvider);
  }

  /**
   * Resolves all four providers on every call, in constructor order.
   */
  @Override
  public VendorDataStorageViewModel get() {
    return provideVendorDataStorageViewModel(scopeProvider.get(), clockProvider.get(), analyticsProvider.get(), networkConfigProvider.get());
  }
}
