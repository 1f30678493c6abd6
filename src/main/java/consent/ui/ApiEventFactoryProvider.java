package consent.ui;

import javax.inject.Provider;

/**
 * Builds an ApiEventFactory through its constructor from seven dependencies, with no module in
 * between.
 */
public final class ApiEventFactoryProvider implements Provider<ApiEventFactory> {
  private final Provider<ConfigurationRepository> userProvider;

  private final Provider<ConsentManager> vendorListProvider;

  private final Provider<OrganizationUserRepository> googleProvider;

  private final Provider<UserAgent> storageProvider;

  private final Provider<UserIdStore> eventProvider;

  private final Provider<SdkConfig> settingsProvider;

  private final Provider<CountryHelper> preferencesProvider;

  /**
   * Field names do not match their types, so wire by the type argument. For example, userProvider
   * supplies ConfigurationRepository and googleProvider supplies OrganizationUserRepository.
   */
  public ApiEventFactoryProvider(Provider<ConfigurationRepository> userProvider,
      Provider<ConsentManager> vendorListProvider,
      Provider<OrganizationUserRepository> googleProvider, Provider<UserAgent> storageProvider,
      Provider<UserIdStore> eventProvider, Provider<SdkConfig> settingsProvider,
      Provider<CountryHelper> preferencesProvider) {
    this.userProvider = userProvider;
    this.vendorListProvider = vendorListProvider;
    this.googleProvider = googleProvider;
    this.storageProvider = storageProvider;
    this.eventProvider = eventProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ApiEventFactory get() {
    // All seven values are fetched on each call in constructor order, and a new ApiEventFactory is
    // made every time.
    return provideApiEventFactory(userProvider.get(), vendorListProvider.get(), googleProvider.get(), storageProvider.get(), eventProvider.get(), settingsProvider.get(), preferencesProvider.get());
  }

  public static ApiEventFactoryProvider create(Provider<ConfigurationRepository> userProvider,
      Provider<ConsentManager> vendorListProvider,
      Provider<OrganizationUserRepository> googleProvider, Provider<UserAgent> storageProvider,
      Provider<UserIdStore> eventProvider, Provider<SdkConfig> settingsProvider,
      Provider<CountryHelper> preferencesProvider) {
    return new ApiEventFactoryProvider(userProvider, vendorListProvider, googleProvider, storageProvider, eventProvider, settingsProvider, preferencesProvider);
  }

  public static ApiEventFactory provideApiEventFactory(ConfigurationRepository user,
      ConsentManager vendorList, OrganizationUserRepository google, UserAgent storage,
      UserIdStore event, SdkConfig settings, CountryHelper preferences) {
    // Arguments are positional, so keep this order in step with the ApiEventFactory constructor.
    return new ApiEventFactory(user, vendorList, google, storage, event, settings, preferences);
  }
}
