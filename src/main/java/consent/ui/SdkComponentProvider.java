package consent.ui;

import xm.a_2;

/**
 * Builds a PurposesPreferencesViewModel from eleven dependencies through its constructor, with no
 * module involved.
 */
public final class SdkComponentProvider implements a_2<PurposesPreferencesViewModel> {
  private final a_2<ApiEventQueue> userProvider;

  private final a_2<ConfigurationRepository> configProvider;

  private final a_2<ConsentManager> vendorListProvider;

  private final a_2<SdkConfig> googleProvider;

  private final a_2<EventDispatcher> storageProvider;

  private final a_2<LocalizedTexts> settingsProvider;

  private final a_2<LocalizedResources> eventProvider;

  private final a_2<ConsentSelection> consentProvider;

  private final a_2<VendorSyncer> preferencesProvider;

  private final a_2<ConsentVisibilityController> stateProvider;

  private final a_2<ConsentVendorRegistry> tokenProvider;

  /**
   * Field names do not follow their types, so wire by type. For example, googleProvider supplies
   * SdkConfig, eventProvider supplies LocalizedResources and tokenProvider supplies
   * ConsentVendorRegistry.
   */
  public SdkComponentProvider(a_2<ApiEventQueue> userProvider,
      a_2<ConfigurationRepository> configProvider,
      a_2<ConsentManager> vendorListProvider, a_2<SdkConfig> googleProvider,
      a_2<EventDispatcher> storageProvider, a_2<LocalizedTexts> settingsProvider,
      a_2<LocalizedResources> eventProvider, a_2<ConsentSelection> consentProvider,
      a_2<VendorSyncer> preferencesProvider, a_2<ConsentVisibilityController> stateProvider,
      a_2<ConsentVendorRegistry> tokenProvider) {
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
    return provideSdkComponent(userProvider.get(), configProvider.get(), vendorListProvider.get(), googleProvider.get(), storageProvider.get(), settingsProvider.get(), eventProvider.get(), consentProvider.get(), preferencesProvider.get(), stateProvider.get(), tokenProvider.get());
  }

  public static SdkComponentProvider create(a_2<ApiEventQueue> userProvider,
      a_2<ConfigurationRepository> configProvider,
      a_2<ConsentManager> vendorListProvider, a_2<SdkConfig> googleProvider,
      a_2<EventDispatcher> storageProvider, a_2<LocalizedTexts> settingsProvider,
      a_2<LocalizedResources> eventProvider, a_2<ConsentSelection> consentProvider,
      a_2<VendorSyncer> preferencesProvider, a_2<ConsentVisibilityController> stateProvider,
      a_2<ConsentVendorRegistry> tokenProvider) {
    return new SdkComponentProvider(userProvider, configProvider, vendorListProvider, googleProvider, storageProvider, settingsProvider, eventProvider, consentProvider, preferencesProvider, stateProvider, tokenProvider);
  }

  public static PurposesPreferencesViewModel provideSdkComponent(ApiEventQueue user,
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
