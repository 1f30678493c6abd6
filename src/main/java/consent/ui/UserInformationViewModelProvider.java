/*
 * Builds a UserInformationViewModel for injection from five providers. get() reads the
 * configuration repository, consent manager, SDK config, localized texts and user-id store, in
 * that order. It passes them to the static provide method, which calls the constructor with the
 * same argument order. A new view model comes back on each call, and nothing is cached.
 */
package consent.ui;

import javax.inject.Provider;

public final class UserInformationViewModelProvider implements Provider<UserInformationViewModel> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<SdkConfig> sdkConfigProvider;

  private final Provider<LocalizedTexts> localizedTextsProvider;

  /**
   * UserIdStore is the type PreferencesStoreFactory builds over SharedPreferences, so wiring that
   * factory here gives the view model a store backed by those preferences.
   */
  private final Provider<UserIdStore> userIdStoreProvider;

  public UserInformationViewModelProvider(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<SdkConfig> sdkConfigProvider, Provider<LocalizedTexts> localizedTextsProvider,
      Provider<UserIdStore> userIdStoreProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentManagerProvider = consentManagerProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.localizedTextsProvider = localizedTextsProvider;
    this.userIdStoreProvider = userIdStoreProvider;
  }

  /**
   * Exposed statically so wiring code that already holds the five values can build the model
   * without going through providers.
   */
  public static UserInformationViewModel provideUserInformationViewModel(
      ConfigurationRepository configurationRepository,
      ConsentManager consentManager, SdkConfig sdkConfig,
      LocalizedTexts localizedTexts, UserIdStore userIdStore) {
    return new UserInformationViewModel(configurationRepository,
        consentManager, sdkConfig, localizedTexts, userIdStore);
  }

  public static UserInformationViewModelProvider create(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentManager> consentManagerProvider,
      Provider<SdkConfig> sdkConfigProvider, Provider<LocalizedTexts> localizedTextsProvider,
      Provider<UserIdStore> userIdStoreProvider) {
    return new UserInformationViewModelProvider(configurationRepositoryProvider, consentManagerProvider, sdkConfigProvider, localizedTextsProvider, userIdStoreProvider);
  }

  @Override
  public UserInformationViewModel get() {
    // Java evaluates these arguments left to right. If a provider throws, construction stops
    // there, and the providers after it are not read.
    return provideUserInformationViewModel(configurationRepositoryProvider.get(), consentManagerProvider.get(), sdkConfigProvider.get(), localizedTextsProvider.get(), userIdStoreProvider.get());
  }
}
