/*
 * Supplies PurposesPreferencesViewModel instances by fetching eleven dependencies from injected
 * providers. The constructor and create only store the providers. get() resolves them in
 * declaration order and hands the values to the static providePurposesPreferencesViewModel, which
 * passes them positionally to the view model constructor. Because nothing is held between calls,
 * two get() calls share an instance only if the underlying providers return the same one.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Builds a PurposesPreferencesViewModel from eleven dependencies through its constructor, with no
 * module involved.
 */
public final class PurposesPreferencesViewModelProvider implements Provider<PurposesPreferencesViewModel> {
  /**
   * First of eleven providers. get() resolves them in the order declared here, which is also the
   * constructor's parameter order and the view model's argument order.
   */
  private final Provider<ApiEventQueue> apiEventsProvider;

  private final Provider<ConfigurationRepository> configurationProvider;

  private final Provider<ConsentManager> consentProvider;

  /**
   * Supplies the SdkConfig that goes fourth into the view model, whatever the field name suggests.
   */
  private final Provider<SdkConfig> contextHelperProvider;

  private final Provider<EventDispatcher> eventsProvider;

  private final Provider<LocalizedTexts> languagesProvider;

  private final Provider<LocalizedResources> resourcesProvider;

  private final Provider<ConsentSelection> userChoicesProvider;

  /**
   * Supplies the VendorSyncer that is passed ninth, between the ConsentSelection and the
   * ConsentVisibilityController.
   */
  private final Provider<VendorSyncer> userStatusProvider;

  /**
   * Supplies the ConsentVisibilityController that is passed tenth.
   */
  private final Provider<ConsentVisibilityController> uiProvider;

  private final Provider<ConsentVendorRegistry> vendorProvider;

  /**
   * Only stores the eleven providers. None is called here, so each dependency is first fetched
   * when get() runs.
   */
  public PurposesPreferencesViewModelProvider(Provider<ApiEventQueue> apiEventsProvider,
      Provider<ConfigurationRepository> configurationProvider,
      Provider<ConsentManager> consentProvider, Provider<SdkConfig> contextHelperProvider,
      Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider,
      Provider<LocalizedResources> resourcesProvider, Provider<ConsentSelection> userChoicesProvider,
      Provider<VendorSyncer> userStatusProvider, Provider<ConsentVisibilityController> uiProvider,
      Provider<ConsentVendorRegistry> vendorProvider) {
    this.apiEventsProvider = apiEventsProvider;
    this.configurationProvider = configurationProvider;
    this.consentProvider = consentProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.eventsProvider = eventsProvider;
    this.languagesProvider = languagesProvider;
    this.resourcesProvider = resourcesProvider;
    this.userChoicesProvider = userChoicesProvider;
    this.userStatusProvider = userStatusProvider;
    this.uiProvider = uiProvider;
    this.vendorProvider = vendorProvider;
  }

  @Override
  public PurposesPreferencesViewModel get() {
    // All eleven values are fetched in turn on every call, and a new view model is returned each
    // time.
    return providePurposesPreferencesViewModel(apiEventsProvider.get(), configurationProvider.get(), consentProvider.get(), contextHelperProvider.get(), eventsProvider.get(), languagesProvider.get(), resourcesProvider.get(), userChoicesProvider.get(), userStatusProvider.get(), uiProvider.get(), vendorProvider.get());
  }

  /**
   * Static factory taking the same eleven parameters in the same order as the constructor, which
   * it calls directly.
   */
  public static PurposesPreferencesViewModelProvider create(Provider<ApiEventQueue> apiEventsProvider,
      Provider<ConfigurationRepository> configurationProvider,
      Provider<ConsentManager> consentProvider, Provider<SdkConfig> contextHelperProvider,
      Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider,
      Provider<LocalizedResources> resourcesProvider, Provider<ConsentSelection> userChoicesProvider,
      Provider<VendorSyncer> userStatusProvider, Provider<ConsentVisibilityController> uiProvider,
      Provider<ConsentVendorRegistry> vendorProvider) {
    return new PurposesPreferencesViewModelProvider(apiEventsProvider, configurationProvider, consentProvider, contextHelperProvider, eventsProvider, languagesProvider, resourcesProvider, userChoicesProvider, userStatusProvider, uiProvider, vendorProvider);
  }

  /**
   * Static form for callers that already hold all eleven values; it resolves nothing itself.
   */
  public static PurposesPreferencesViewModel providePurposesPreferencesViewModel(ApiEventQueue apiEvents,
      ConfigurationRepository configuration, ConsentManager consent, SdkConfig contextHelper,
      EventDispatcher events, LocalizedTexts languages, LocalizedResources resources,
      ConsentSelection userChoices, VendorSyncer userStatus, ConsentVisibilityController ui,
      ConsentVendorRegistry vendor) {
    // Arguments are positional, so keep this list in the same order as the
    // PurposesPreferencesViewModel constructor parameters.
    return new PurposesPreferencesViewModel(
        apiEvents,
        configuration,
        consent,
        contextHelper,
        events,
        languages,
        resources,
        userChoices,
        userStatus,
        ui,
        vendor);
  }
}
