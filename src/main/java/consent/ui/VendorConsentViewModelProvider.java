package consent.ui;

import javax.inject.Provider;

/**
 * Builds a VendorConsentViewModel from seven dependencies, all of which PurposesPreferencesViewModelProvider also
 * takes.
 */
public final class VendorConsentViewModelProvider implements Provider<VendorConsentViewModel> {
  private final Provider<ApiEventQueue> userProvider;

  private final Provider<ConfigurationRepository> configProvider;

  private final Provider<EventDispatcher> storageProvider;

  private final Provider<LocalizedTexts> settingsProvider;

  private final Provider<LocalizedResources> eventProvider;

  private final Provider<ConsentSelection> consentProvider;

  private final Provider<ConsentVendorRegistry> tokenProvider;

  /**
   * Names follow the same scheme as PurposesPreferencesViewModelProvider: storageProvider supplies
   * EventDispatcher, settingsProvider supplies LocalizedTexts and tokenProvider supplies
   * ConsentVendorRegistry.
   */
  public VendorConsentViewModelProvider(Provider<ApiEventQueue> userProvider,
      Provider<ConfigurationRepository> configProvider,
      Provider<EventDispatcher> storageProvider, Provider<LocalizedTexts> settingsProvider,
      Provider<LocalizedResources> eventProvider, Provider<ConsentSelection> consentProvider,
      Provider<ConsentVendorRegistry> tokenProvider) {
    this.userProvider = userProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
    this.eventProvider = eventProvider;
    this.consentProvider = consentProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public VendorConsentViewModel get() {
    // Every dependency is fetched and a new view model is built on each call.
    return provideVendorConsentViewModel(userProvider.get(), configProvider.get(), storageProvider.get(), settingsProvider.get(), eventProvider.get(), consentProvider.get(), tokenProvider.get());
  }

  public static VendorConsentViewModelProvider create(Provider<ApiEventQueue> userProvider,
      Provider<ConfigurationRepository> configProvider,
      Provider<EventDispatcher> storageProvider, Provider<LocalizedTexts> settingsProvider,
      Provider<LocalizedResources> eventProvider, Provider<ConsentSelection> consentProvider,
      Provider<ConsentVendorRegistry> tokenProvider) {
    return new VendorConsentViewModelProvider(userProvider, configProvider, storageProvider, settingsProvider, eventProvider, consentProvider, tokenProvider);
  }

  public static VendorConsentViewModel provideVendorConsentViewModel(ApiEventQueue user,
      ConfigurationRepository config, EventDispatcher storage, LocalizedTexts settings,
      LocalizedResources event, ConsentSelection consent, ConsentVendorRegistry token) {
    // Arguments are positional, so keep them in step with the VendorConsentViewModel constructor.
    return new VendorConsentViewModel(user, config, storage, settings, event, consent, token);
  }
}
