package consent.ui;

import xm.a_2;

/**
 * Builds an ApiEventFactory through its constructor from seven dependencies, with no module in
 * between.
 */
public final class AggregateProvider implements a_2<ApiEventFactory> {
  private final a_2<ConfigurationRepository> userProvider;

  private final a_2<ConsentManager> vendorListProvider;

  private final a_2<OrganizationUserRepository> googleProvider;

  private final a_2<UserAgent> storageProvider;

  private final a_2<UserIdStore> eventProvider;

  private final a_2<SdkConfig> settingsProvider;

  private final a_2<CountryHelper> preferencesProvider;

  /**
   * Field names do not match their types, so wire by the type argument. For example, userProvider
   * supplies ConfigurationRepository and googleProvider supplies OrganizationUserRepository.
   */
  public AggregateProvider(a_2<ConfigurationRepository> userProvider,
      a_2<ConsentManager> vendorListProvider,
      a_2<OrganizationUserRepository> googleProvider, a_2<UserAgent> storageProvider,
      a_2<UserIdStore> eventProvider, a_2<SdkConfig> settingsProvider,
      a_2<CountryHelper> preferencesProvider) {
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
    return provideAggregate(userProvider.get(), vendorListProvider.get(), googleProvider.get(), storageProvider.get(), eventProvider.get(), settingsProvider.get(), preferencesProvider.get());
  }

  public static AggregateProvider create(a_2<ConfigurationRepository> userProvider,
      a_2<ConsentManager> vendorListProvider,
      a_2<OrganizationUserRepository> googleProvider, a_2<UserAgent> storageProvider,
      a_2<UserIdStore> eventProvider, a_2<SdkConfig> settingsProvider,
      a_2<CountryHelper> preferencesProvider) {
    return new AggregateProvider(userProvider, vendorListProvider, googleProvider, storageProvider, eventProvider, settingsProvider, preferencesProvider);
  }

  public static ApiEventFactory provideAggregate(ConfigurationRepository user,
      ConsentManager vendorList, OrganizationUserRepository google, UserAgent storage,
      UserIdStore event, SdkConfig settings, CountryHelper preferences) {
    // Arguments are positional, so keep this order in step with the ApiEventFactory constructor.
    return new ApiEventFactory(user, vendorList, google, storage, event, settings, preferences);
  }
}
