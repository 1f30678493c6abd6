package consent.ui;

import javax.inject.Provider;

/**
 * Provider for DeviceStorageDescription. It keeps no instance, so every get() constructs a new
 * one.
 */
public final class DeviceStorageDescriptionProvider implements Provider<DeviceStorageDescription> {
  private final Provider<ConfigurationRepository> scopeProvider;

  private final Provider<LocalizedTexts> clockProvider;

  private final Provider<LocalizedResources> analyticsProvider;

  private final Provider<ConsentVendorRegistry> networkConfigProvider;

  public DeviceStorageDescriptionProvider(Provider<ConfigurationRepository> scopeProvider,
      Provider<LocalizedTexts> clockProvider, Provider<LocalizedResources> analyticsProvider,
      Provider<ConsentVendorRegistry> networkConfigProvider) {
    this.scopeProvider = scopeProvider;
    this.clockProvider = clockProvider;
    this.analyticsProvider = analyticsProvider;
    this.networkConfigProvider = networkConfigProvider;
  }

  /**
   * Builds the description with arguments in its constructor's order: repository, texts,
   * resources, registry.
   */
  public static DeviceStorageDescription provideDeviceStorageDescription(
      ConfigurationRepository configurationRepository,
      LocalizedTexts localizedTexts, LocalizedResources localizedResources,
      ConsentVendorRegistry consentVendorRegistry) {
    return new DeviceStorageDescription(configurationRepository,
        localizedTexts, localizedResources, consentVendorRegistry);
  }

  public static DeviceStorageDescriptionProvider create(Provider<ConfigurationRepository> scopeProvider,
      Provider<LocalizedTexts> clockProvider, Provider<LocalizedResources> analyticsProvider,
      Provider<ConsentVendorRegistry> networkConfigProvider) {
    return new DeviceStorageDescriptionProvider(scopeProvider, clockProvider, analyticsProvider, networkConfigProvider);
  }

  /**
   * Resolves the four providers on each call, in constructor order.
   */
  @Override
  public DeviceStorageDescription get() {
    return provideDeviceStorageDescription(scopeProvider.get(), clockProvider.get(), analyticsProvider.get(), networkConfigProvider.get());
  }
}
