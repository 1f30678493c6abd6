/*
 * get passes both providers' current values to the static provideConsentVendorRegistry, which can
 * also be called directly with plain values; create does the same as the constructor.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ConsentVendorRegistry from ConsentViewFactory.createViewModel, using the
 * configuration and the localized texts.
 */
public final class ConsentVendorRegistryProvider implements Provider<ConsentVendorRegistry> {
  /**
   * Held for the provider's lifetime and asked again on every call.
   */
  private final ConsentViewFactory module;

  private final Provider<ConfigurationRepository> configProvider;

  private final Provider<LocalizedTexts> languagesProvider;

  public ConsentVendorRegistryProvider(ConsentViewFactory module,
      Provider<ConfigurationRepository> configProvider, Provider<LocalizedTexts> languagesProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.languagesProvider = languagesProvider;
  }

  /**
   * Each get runs createViewModel again, so two calls can return different registry objects.
   */
  @Override
  public ConsentVendorRegistry get() {
    // Both values are fetched on each call, configuration first, and nothing is kept between
    // calls.
    return provideConsentVendorRegistry(module, configProvider.get(), languagesProvider.get());
  }

  public static ConsentVendorRegistryProvider create(ConsentViewFactory module,
      Provider<ConfigurationRepository> configProvider, Provider<LocalizedTexts> languagesProvider) {
    return new ConsentVendorRegistryProvider(module, configProvider, languagesProvider);
  }

  public static ConsentVendorRegistry provideConsentVendorRegistry(ConsentViewFactory module,
      ConfigurationRepository config, LocalizedTexts languages) {
    // The result passes through checkNotNullProvided before it is returned, whether it is reached
    // from get or called directly.
    return Preconditions.checkNotNullProvided(module.createViewModel(config, languages));
  }
}
