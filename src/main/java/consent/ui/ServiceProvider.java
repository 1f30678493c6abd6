package consent.ui;

import xm.a_2;

/**
 * Builds a VendorConsentViewModel from seven dependencies, all of which SdkComponentProvider also
 * takes.
 */
public final class ServiceProvider implements a_2<VendorConsentViewModel> {
  private final a_2<ApiEventQueue> userProvider;

  private final a_2<ConfigurationRepository> configProvider;

  private final a_2<EventDispatcher> storageProvider;

  private final a_2<LocalizedTexts> settingsProvider;

  private final a_2<LocalizedResources> eventProvider;

  private final a_2<ConsentSelection> consentProvider;

  private final a_2<ConsentVendorRegistry> tokenProvider;

  /**
   * Names follow the same scheme as SdkComponentProvider: storageProvider supplies
   * EventDispatcher, settingsProvider supplies LocalizedTexts and tokenProvider supplies
   * ConsentVendorRegistry.
   */
  public ServiceProvider(a_2<ApiEventQueue> userProvider,
      a_2<ConfigurationRepository> configProvider,
      a_2<EventDispatcher> storageProvider, a_2<LocalizedTexts> settingsProvider,
      a_2<LocalizedResources> eventProvider, a_2<ConsentSelection> consentProvider,
      a_2<ConsentVendorRegistry> tokenProvider) {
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
    return provideService(userProvider.get(), configProvider.get(), storageProvider.get(), settingsProvider.get(), eventProvider.get(), consentProvider.get(), tokenProvider.get());
  }

  public static ServiceProvider create(a_2<ApiEventQueue> userProvider,
      a_2<ConfigurationRepository> configProvider,
      a_2<EventDispatcher> storageProvider, a_2<LocalizedTexts> settingsProvider,
      a_2<LocalizedResources> eventProvider, a_2<ConsentSelection> consentProvider,
      a_2<ConsentVendorRegistry> tokenProvider) {
    return new ServiceProvider(userProvider, configProvider, storageProvider, settingsProvider, eventProvider, consentProvider, tokenProvider);
  }

  public static VendorConsentViewModel provideService(ApiEventQueue user,
      ConfigurationRepository config, EventDispatcher storage, LocalizedTexts settings,
      LocalizedResources event, ConsentSelection consent, ConsentVendorRegistry token) {
    // Arguments are positional, so keep them in step with the VendorConsentViewModel constructor.
    return new VendorConsentViewModel(user, config, storage, settings, event, consent, token);
  }
}
