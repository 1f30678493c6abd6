/*
 * Supplies ApiEventFactory instances for injection. create stores seven providers, and get
 * resolves each one and hands the values to provideApiEventFactory, which calls the constructor
 * directly. No instance is cached here, so any sharing of the factory depends on how the caller
 * scopes this provider. The static provideApiEventFactory also serves callers that already hold
 * the seven values.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Builds an ApiEventFactory through its constructor from seven dependencies, with no module in
 * between.
 */
public final class ApiEventFactoryProvider implements Provider<ApiEventFactory> {
  /**
   * Each field holds a Provider rather than a value, so nothing is resolved until get is called.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<OrganizationUserRepository> organizationUserRepositoryProvider;

  private final Provider<UserAgent> userAgentProvider;

  private final Provider<UserIdStore> userIdStoreProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<CountryHelper> countryHelperProvider;

  /**
   * The providers are stored as given with no null check; a null one only fails when get
   * dereferences it.
   */
  public ApiEventFactoryProvider(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider, Provider<UserAgent> userAgentProvider,
      Provider<UserIdStore> userIdStoreProvider, Provider<SdkConfig> sdkConfigProvider,
      Provider<CountryHelper> countryHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.userAgentProvider = userAgentProvider;
    this.userIdStoreProvider = userIdStoreProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.countryHelperProvider = countryHelperProvider;
  }

  @Override
  public ApiEventFactory get() {
    // All seven values are fetched on each call in constructor order, and a new ApiEventFactory is
    // made every time.
    return provideApiEventFactory(configurationRepositoryProvider.get(), consentManagerProvider.get(), organizationUserRepositoryProvider.get(), userAgentProvider.get(), userIdStoreProvider.get(), sdkConfigProvider.get(), countryHelperProvider.get());
  }

  /**
   * A static alias for the constructor, taking the same arguments in the same order.
   */
  public static ApiEventFactoryProvider create(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<OrganizationUserRepository> organizationUserRepositoryProvider, Provider<UserAgent> userAgentProvider,
      Provider<UserIdStore> userIdStoreProvider, Provider<SdkConfig> sdkConfigProvider,
      Provider<CountryHelper> countryHelperProvider) {
    return new ApiEventFactoryProvider(configurationRepositoryProvider, consentManagerProvider, organizationUserRepositoryProvider, userAgentProvider, userIdStoreProvider, sdkConfigProvider, countryHelperProvider);
  }

  /**
   * No null check is applied to the result, since a constructor call never returns null.
   */
  public static ApiEventFactory provideApiEventFactory(ConfigurationRepository configurationRepository,
      ConsentManager consentManager, OrganizationUserRepository organizationUserRepository, UserAgent userAgent,
      UserIdStore userIdStore, SdkConfig sdkConfig, CountryHelper countryHelper) {
    // Arguments are positional, so keep this order in step with the ApiEventFactory constructor.
    return new ApiEventFactory(configurationRepository, consentManager, organizationUserRepository, userAgent, userIdStore, sdkConfig, countryHelper);
  }
}
