/*
 * Supplies VendorConsentViewModel instances through the javax.inject Provider interface. The
 * constructor or the static create method stores seven dependency providers. get() resolves each
 * one and hands the values to the static provideVendorConsentViewModel, which calls the view model
 * constructor. Nothing is cached, so each view model has its own lazily computed state, such as
 * its sorted vendor list and labels, which it reads from the repositories on first use.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Builds a VendorConsentViewModel from seven dependencies, all of which PurposesPreferencesViewModelProvider also
 * takes.
 */
public final class VendorConsentViewModelProvider implements Provider<VendorConsentViewModel> {
  /**
   * Each field holds a provider rather than a resolved dependency, so nothing is resolved until
   * get() runs.
   */
  private final Provider<ApiEventQueue> apiEventsProvider;

  private final Provider<ConfigurationRepository> configurationProvider;

  private final Provider<EventDispatcher> eventsProvider;

  private final Provider<LocalizedTexts> languagesProvider;

  private final Provider<LocalizedResources> resourcesProvider;

  private final Provider<ConsentSelection> userChoicesProvider;

  private final Provider<ConsentVendorRegistry> vendorProvider;

  /**
   * Takes the providers in the same order as the view model constructor takes the resolved values,
   * and create passes them through unchanged.
   */
  public VendorConsentViewModelProvider(Provider<ApiEventQueue> apiEventsProvider,
      Provider<ConfigurationRepository> configurationProvider,
      Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider,
      Provider<LocalizedResources> resourcesProvider, Provider<ConsentSelection> userChoicesProvider,
      Provider<ConsentVendorRegistry> vendorProvider) {
    this.apiEventsProvider = apiEventsProvider;
    this.configurationProvider = configurationProvider;
    this.eventsProvider = eventsProvider;
    this.languagesProvider = languagesProvider;
    this.resourcesProvider = resourcesProvider;
    this.userChoicesProvider = userChoicesProvider;
    this.vendorProvider = vendorProvider;
  }

  @Override
  public VendorConsentViewModel get() {
    // Every dependency is fetched and a new view model is built on each call.
    return provideVendorConsentViewModel(apiEventsProvider.get(), configurationProvider.get(), eventsProvider.get(), languagesProvider.get(), resourcesProvider.get(), userChoicesProvider.get(), vendorProvider.get());
  }

  /**
   * Static factory that only calls the constructor, adding no checks and no caching.
   */
  public static VendorConsentViewModelProvider create(Provider<ApiEventQueue> apiEventsProvider,
      Provider<ConfigurationRepository> configurationProvider,
      Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider,
      Provider<LocalizedResources> resourcesProvider, Provider<ConsentSelection> userChoicesProvider,
      Provider<ConsentVendorRegistry> vendorProvider) {
    return new VendorConsentViewModelProvider(apiEventsProvider, configurationProvider, eventsProvider, languagesProvider, resourcesProvider, userChoicesProvider, vendorProvider);
  }

  /**
   * Can be called directly with already resolved values, skipping the providers altogether.
   */
  public static VendorConsentViewModel provideVendorConsentViewModel(ApiEventQueue apiEvents,
      ConfigurationRepository configuration, EventDispatcher events, LocalizedTexts languages,
      LocalizedResources resources, ConsentSelection userChoices, ConsentVendorRegistry vendor) {
    // Arguments are positional, so keep them in step with the VendorConsentViewModel constructor.
    return new VendorConsentViewModel(apiEvents, configuration, events, languages, resources, userChoices, vendor);
  }
}
