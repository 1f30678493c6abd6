/*
 * Builds CountryHelper objects from four dependency providers: get resolves them and passes the
 * values to the static provideCountryHelper, which only calls the CountryHelper constructor. The
 * static create wraps the same four providers in a new provider, and provideCountryHelper can be
 * used directly when the values are already at hand.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Provider for CountryHelper. It keeps no instance, so each get() builds a new one from freshly
 * resolved dependencies.
 */
public final class CountryHelperProvider implements Provider<CountryHelper> {
  /**
   * Each field holds a provider, not a value, so its dependency is fetched again on every get.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConnectivityReceiver> connectivityReceiverProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  private final Provider<DeviceLocationResolver> deviceLocationResolverProvider;

  /**
   * Only stores the providers; none of them is resolved until get.
   */
  public CountryHelperProvider(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConnectivityReceiver> connectivityReceiverProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<DeviceLocationResolver> deviceLocationResolverProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.connectivityReceiverProvider = connectivityReceiverProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.deviceLocationResolverProvider = deviceLocationResolverProvider;
  }

  /**
   * Arguments are passed to the CountryHelper constructor in the same order as declared here.
   */
  public static CountryHelper provideCountryHelper(
      ConfigurationRepository configurationRepository,
      ConnectivityReceiver connectivityReceiver, HttpRequestHelper httpRequestHelper,
      DeviceLocationResolver deviceLocationResolver) {
    return new CountryHelper(configurationRepository,
        connectivityReceiver, httpRequestHelper, deviceLocationResolver);
  }

  /**
   * Same as calling the constructor; the four providers are stored without being resolved.
   */
  public static CountryHelperProvider create(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConnectivityReceiver> connectivityReceiverProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<DeviceLocationResolver> deviceLocationResolverProvider) {
    return new CountryHelperProvider(configurationRepositoryProvider, connectivityReceiverProvider, httpRequestHelperProvider, deviceLocationResolverProvider);
  }

  /**
   * Resolves all four providers on each call, in constructor order.
   */
  @Override
  public CountryHelper get() {
    // Whether each call gets a shared or a new dependency is up to the providers passed in; this
    // class adds no caching.
    return provideCountryHelper(configurationRepositoryProvider.get(), connectivityReceiverProvider.get(), httpRequestHelperProvider.get(), deviceLocationResolverProvider.get());
  }
}
