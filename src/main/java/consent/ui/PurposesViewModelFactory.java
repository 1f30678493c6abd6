/*
 * Builds a new PurposesViewModel on every get() from eleven injected providers. It takes the same
 * dependency types in the same order as PurposesPreferencesViewModelProvider. The constructor and
 * create only store the providers. get() resolves all of them in declaration order and calls the
 * PurposesViewModel constructor directly, with no static provide step.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Provider that builds a new PurposesViewModel (the phone purposes model) on every call.
 */
public final class PurposesViewModelFactory implements Provider<PurposesViewModel> {
  /**
   * First of eleven providers. get() fetches them in this declaration order, which matches both
   * the constructor parameters and the view model arguments.
   */
  private final Provider<ApiEventQueue> apiEventsProvider;

  private final Provider<ConfigurationRepository> configurationProvider;

  private final Provider<ConsentManager> consentProvider;

  private final Provider<SdkConfig> contextHelperProvider;

  private final Provider<EventDispatcher> eventsProvider;

  private final Provider<LocalizedTexts> languagesProvider;

  private final Provider<LocalizedResources> resourcesProvider;

  private final Provider<ConsentSelection> userChoicesProvider;

  private final Provider<VendorSyncer> userStatusProvider;

  private final Provider<ConsentVisibilityController> uiProvider;

  private final Provider<ConsentVendorRegistry> vendorProvider;

  /**
   * Only assigns the eleven providers. None is called here, so dependency lookups are deferred to
   * get().
   */
  public PurposesViewModelFactory(Provider<ApiEventQueue> apiEventsProvider, Provider<ConfigurationRepository> configurationProvider, Provider<ConsentManager> consentProvider, Provider<SdkConfig> contextHelperProvider, Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider, Provider<LocalizedResources> resourcesProvider, Provider<ConsentSelection> userChoicesProvider, Provider<VendorSyncer> userStatusProvider, Provider<ConsentVisibilityController> uiProvider, Provider<ConsentVendorRegistry> vendorProvider) {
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

  /**
   * Static factory with the constructor's eleven parameters in the same order.
   */
  public static PurposesViewModelFactory create(Provider<ApiEventQueue> apiEventsProvider, Provider<ConfigurationRepository> configurationProvider, Provider<ConsentManager> consentProvider, Provider<SdkConfig> contextHelperProvider, Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider, Provider<LocalizedResources> resourcesProvider, Provider<ConsentSelection> userChoicesProvider, Provider<VendorSyncer> userStatusProvider, Provider<ConsentVisibilityController> uiProvider, Provider<ConsentVendorRegistry> vendorProvider) {
    return new PurposesViewModelFactory(apiEventsProvider, configurationProvider, consentProvider, contextHelperProvider, eventsProvider, languagesProvider, resourcesProvider, userChoicesProvider, userStatusProvider, uiProvider, vendorProvider);
  }

  @Override
  public PurposesViewModel get() {
    // Every provider is resolved on each call, and the constructor is invoked directly. Reordering
    // these arguments must follow any change to the PurposesViewModel constructor, since they are
    // positional.
    return new PurposesViewModel(apiEventsProvider.get(), configurationProvider.get(), consentProvider.get(), contextHelperProvider.get(), eventsProvider.get(), languagesProvider.get(), resourcesProvider.get(), userChoicesProvider.get(), userStatusProvider.get(), uiProvider.get(), vendorProvider.get());
  }
}
