/*
 * Builds DeviceStorageDescription objects: get resolves the four providers and hands their values
 * to the static provideDeviceStorageDescription, which does nothing beyond calling the
 * constructor. The static create makes the same provider as the constructor, and
 * provideDeviceStorageDescription can be called directly with values that are already resolved.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Provider for DeviceStorageDescription. It keeps no instance, so every get() constructs a new
 * one.
 */
public final class DeviceStorageDescriptionProvider implements Provider<DeviceStorageDescription> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<LocalizedTexts> localizedTextsProvider;

  private final Provider<LocalizedResources> localizedResourcesProvider;

  /**
   * The registry is resolved through its provider on every get, like the other three dependencies,
   * so this class keeps no registry between calls.
   */
  private final Provider<ConsentVendorRegistry> consentVendorRegistryProvider;

  /**
   * Stores the four providers without resolving any of them; resolution waits until get.
   */
  public DeviceStorageDescriptionProvider(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocalizedTexts> localizedTextsProvider, Provider<LocalizedResources> localizedResourcesProvider,
      Provider<ConsentVendorRegistry> consentVendorRegistryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.localizedTextsProvider = localizedTextsProvider;
    this.localizedResourcesProvider = localizedResourcesProvider;
    this.consentVendorRegistryProvider = consentVendorRegistryProvider;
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

  public static DeviceStorageDescriptionProvider create(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocalizedTexts> localizedTextsProvider, Provider<LocalizedResources> localizedResourcesProvider,
      Provider<ConsentVendorRegistry> consentVendorRegistryProvider) {
    return new DeviceStorageDescriptionProvider(configurationRepositoryProvider, localizedTextsProvider, localizedResourcesProvider, consentVendorRegistryProvider);
  }

  /**
   * Resolves the four providers on each call, in constructor order.
   */
  @Override
  public DeviceStorageDescription get() {
    // Java evaluates the arguments left to right, so the repository is fetched first and the
    // registry last; if a provider throws, the ones after it are not called.
    return provideDeviceStorageDescription(configurationRepositoryProvider.get(), localizedTextsProvider.get(), localizedResourcesProvider.get(), consentVendorRegistryProvider.get());
  }
}
