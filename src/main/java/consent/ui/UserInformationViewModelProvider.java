package consent.ui;

import javax.inject.Provider;

/**
 * Provider for UserInformationViewModel. Nothing is cached, so every get() yields a new view model
 * built from freshly resolved providers.
 */
public final class UserInformationViewModelProvider implements Provider<UserInformationViewModel> {
  private final Provider<ConfigurationRepository> scopeProvider;

  private final Provider<ConsentManager> vendorRepositoryProvider;

  private final Provider<SdkConfig> consentClockProvider;

  private final Provider<LocalizedTexts> clockProvider;

  private final Provider<UserIdStore> preferencesProvider;

  public UserInformationViewModelProvider(Provider<ConfigurationRepository> scopeProvider,
      Provider<ConsentManager> vendorRepositoryProvider,
      Provider<SdkConfig> consentClockProvider, Provider<LocalizedTexts> clockProvider,
      Provider<UserIdStore> preferencesProvider) {
    this.scopeProvider = scopeProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.consentClockProvider = consentClockProvider;
    this.clockProvider = clockProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Arguments go straight to the UserInformationViewModel constructor in this order. All five
   * types differ, so a swap fails to compile rather than misbinding.
   */
  public static UserInformationViewModel provideUserInformationViewModel(
      ConfigurationRepository configurationRepository,
      ConsentManager consentManager, SdkConfig sdkConfig,
      LocalizedTexts localizedTexts, UserIdStore userIdStore) {
    return new UserInformationViewModel(configurationRepository,
        consentManager, sdkConfig, localizedTexts, userIdStore);
  }

  public static UserInformationViewModelProvider create(Provider<ConfigurationRepository> scopeProvider,
      Provider<ConsentManager> vendorRepositoryProvider,
      Provider<SdkConfig> consentClockProvider, Provider<LocalizedTexts> clockProvider,
      Provider<UserIdStore> preferencesProvider) {
    return new UserInformationViewModelProvider(scopeProvider, vendorRepositoryProvider, consentClockProvider, clockProvider, preferencesProvider);
  }

  /**
   * Resolves the five providers on every call, in the order they were passed to the constructor.
   */
  @Override
  public UserInformationViewModel get() {
    return provideUserInformationViewModel(scopeProvider.get(), vendorRepositoryProvider.get(), consentClockProvider.get(), clockProvider.get(), preferencesProvider.get());
  }
}
