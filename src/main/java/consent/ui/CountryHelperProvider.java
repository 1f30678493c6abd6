package consent.ui;

import javax.inject.Provider;

/**
 * Provider for CountryHelper. It keeps no instance, so each get() builds a new one from freshly
 * resolved dependencies.
 */
public final class CountryHelperProvider implements Provider<CountryHelper> {
  private final Provider<ConfigurationRepository> scopeProvider;

  private final Provider<ConnectivityReceiver> storageProvider;

  private final Provider<HttpRequestHelper> networkProvider;

  private final Provider<DeviceLocationResolver> clockProvider;

  public CountryHelperProvider(Provider<ConfigurationRepository> scopeProvider,
      Provider<ConnectivityReceiver> storageProvider,
      Provider<HttpRequestHelper> networkProvider,
      Provider<DeviceLocationResolver> clockProvider) {
    this.scopeProvider = scopeProvider;
    this.storageProvider = storageProvider;
    this.networkProvider = networkProvider;
    this.clockProvider = clockProvider;
  }

  /**
   * Arguments are passed to the CountryHelper constructor in the same order as declared here.
   */
  public static CountryHelper provideCountryHelper(
      ConfigurationRepository configurationRepository,
      ConnectivityReceiver connectivityReceiver, HttpRequestHelper ConsentHttpResponse,
      DeviceLocationResolver deviceLocationResolver) {
    return new CountryHelper(configurationRepository,
        connectivityReceiver, ConsentHttpResponse, deviceLocationResolver);
  }

  public static CountryHelperProvider create(Provider<ConfigurationRepository> scopeProvider,
      Provider<ConnectivityReceiver> storageProvider,
      Provider<HttpRequestHelper> networkProvider,
      Provider<DeviceLocationResolver> clockProvider) {
    return new CountryHelperProvider(scopeProvider, storageProvider, networkProvider, clockProvider);
  }

  /**
   * Resolves all four providers on each call, in constructor order.
   */
  @Override
  public CountryHelper get() {
    return provideCountryHelper(scopeProvider.get(), storageProvider.get(), networkProvider.get(), clockProvider.get());
  }
}
