package consent.ui;

import javax.inject.Provider;

/**
 * Builds a PurposesPreferencesViewModel from eleven dependencies through its constructor, with no
 * module involved.
 */
public final class PurposesPreferencesViewModelProvider implements Provider<PurposesPreferencesViewModel> {
  private final Provider<ApiEventQueue> userProvider;

  private final Provider<ConfigurationRepository> configProvider;

  private final Provider<ConsentManager> vendorListProvider;

  private final Provider<SdkConfig> googleProvider;

  private final Provider<EventDispatcher> storageProvider;

  private final Provider<LocalizedTexts> settingsProvider;

  private final Provider<LocalizedResources> eventProvider;

  private final Provider<ConsentSelection> consentProvider;

  private final Provider<VendorSyncer> preferencesProvider;

  private final Provider<ConsentVisibilityController> stateProvider;

  private final Provider<ConsentVendorRegistry> tokenProvider;

  /**
   * Field names do not follow their types, so wire by type. For example, googleProvider supplies
   * SdkConfig, eventProvider supplies LocalizedResources and tokenProvider supplies
   * ConsentVendorRegistry.
   */
  public PurposesPreferencesViewModelProvider(Provider<ApiEventQueue> userProvider,
      Provider<ConfigurationRepository> configProvider,
      Provider<ConsentManager> vendorListProvider, Provider<SdkConfig> googleProvider,
      Provider<EventDispatcher> storageProvider, Provider<LocalizedTexts> settingsProvider,
      Provider<LocalizedResources> eventProvider, Provider<ConsentSelection> consentProvider,
      Provider<VendorSyncer> preferencesProvider, Provider<ConsentVisibilityController> stateProvider,
      Provider<ConsentVendorRegistry> tokenProvider) {
    this.userProvider = userProvider;
    this.configProvider = configProvider;
    this.vendorListProvider = vendorListProvider;
    this.googleProvider = googleProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
    this.eventProvider = eventProvider;
    this.consentProvider = consentProvider;
    this.preferencesProvider = preferencesProvider;
    this.stateProvider = stateProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public PurposesPreferencesViewModel get() {
    // All eleven values are fetched in turn on every call, and a new view model is returned each
    // time.
    return providePurposesPreferencesViewModel(userProvider.get(), configProvider.get(), vendorListProvider.get(), googleProvider.get(), storageProvider.get(), settingsProvider.get(), eventProvider.get(), consentProvider.get(), preferencesProvider.get(), stateProvider.get(), tokenProvider.get());
  }

  public static PurposesPreferencesViewModelProvider create(Provider<ApiEventQueue> userProvider,
      Provider<ConfigurationRepository> configProvider,
      Provider<ConsentManager> vendorListProvider, Provider<SdkConfig> googleProvider,
      Provider<EventDispatcher> storageProvider, Provider<LocalizedTexts> settingsProvider,
      Provider<LocalizedResources> eventProvider, Provider<ConsentSelection> consentProvider,
      Provider<VendorSyncer> preferencesProvider, Provider<ConsentVisibilityController> stateProvider,
      Provider<ConsentVendorRegistry> tokenProvider) {
    return new PurposesPreferencesViewModelProvider(userProvider, configProvider, vendorListProvider, googleProvider, storageProvider, settingsProvider, eventProvider, consentProvider, preferencesProvider, stateProvider, tokenProvider);
  }

  public static PurposesPreferencesViewModel providePurposesPreferencesViewModel(ApiEventQueue user,
      ConfigurationRepository config, ConsentManager vendorList, SdkConfig google,
      EventDispatcher storage, LocalizedTexts settings, LocalizedResources event,
      ConsentSelection consent, VendorSyncer preferences, ConsentVisibilityController state,
      ConsentVendorRegistry token) {
    // Arguments are positional, so keep this list in the same order as the
    // PurposesPreferencesViewModel constructor parameters.
    return new PurposesPreferencesViewModel(
        user,
        config,
        vendorList,
        google,
        storage,
        settings,
        event,
        consent,
        preferences,
        state,
        token);
  }
}
