package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ConsentVendorRegistry from ConsentViewFactory.createViewModel, using the
 * configuration and the localized texts.
 */
public final class ConsentVendorRegistryProvider implements Provider<ConsentVendorRegistry> {
  private final ConsentViewFactory module;

  private final Provider<ConfigurationRepository> configProvider;

  private final Provider<LocalizedTexts> vendorProvider;

  public ConsentVendorRegistryProvider(ConsentViewFactory module,
      Provider<ConfigurationRepository> configProvider, Provider<LocalizedTexts> vendorProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.vendorProvider = vendorProvider;
  }

  @Override
  public ConsentVendorRegistry get() {
    // Both values are fetched on each call, configuration first, and nothing is kept between
    // calls.
    return provideConsentVendorRegistry(module, configProvider.get(), vendorProvider.get());
  }

  public static ConsentVendorRegistryProvider create(ConsentViewFactory module,
      Provider<ConfigurationRepository> configProvider, Provider<LocalizedTexts> vendorProvider) {
    return new ConsentVendorRegistryProvider(module, configProvider, vendorProvider);
  }

  /**
   * The parameter named vendorProvider holds the LocalizedTexts value, not a provider.
   */
  public static ConsentVendorRegistry provideConsentVendorRegistry(ConsentViewFactory module,
      ConfigurationRepository config, LocalizedTexts vendorProvider) {
    return Preconditions.checkNotNullProvided(module.createViewModel(config, vendorProvider));
  }
}
