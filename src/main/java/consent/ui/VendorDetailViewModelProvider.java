/*
 * Supplies VendorDetailViewModel instances through the javax.inject Provider interface, using the
 * same seven dependency types, in the same order, as VendorConsentViewModelProvider. The providers
 * are stored at construction. get() resolves each one and calls the view model constructor
 * directly, with no static factory in between, so each call builds a new view model.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Provider that builds a new VendorDetailViewModel (the TV vendors model) on every call.
 */
public final class VendorDetailViewModelProvider implements Provider<VendorDetailViewModel> {
  /**
   * Resolution is deferred, and each field is read only when get() runs.
   */
  private final Provider<ApiEventQueue> apiEventsProvider;

  private final Provider<ConfigurationRepository> configurationProvider;

  private final Provider<EventDispatcher> eventsProvider;

  private final Provider<LocalizedTexts> languagesProvider;

  private final Provider<LocalizedResources> resourcesProvider;

  private final Provider<ConsentSelection> userChoicesProvider;

  private final Provider<ConsentVendorRegistry> vendorProvider;

  public VendorDetailViewModelProvider(Provider<ApiEventQueue> apiEventsProvider, Provider<ConfigurationRepository> configurationProvider, Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider, Provider<LocalizedResources> resourcesProvider, Provider<ConsentSelection> userChoicesProvider, Provider<ConsentVendorRegistry> vendorProvider) {
    this.apiEventsProvider = apiEventsProvider;
    this.configurationProvider = configurationProvider;
    this.eventsProvider = eventsProvider;
    this.languagesProvider = languagesProvider;
    this.resourcesProvider = resourcesProvider;
    this.userChoicesProvider = userChoicesProvider;
    this.vendorProvider = vendorProvider;
  }

  /**
   * Returns a new provider each time and does nothing beyond the constructor.
   */
  public static VendorDetailViewModelProvider create(Provider<ApiEventQueue> apiEventsProvider, Provider<ConfigurationRepository> configurationProvider, Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider, Provider<LocalizedResources> resourcesProvider, Provider<ConsentSelection> userChoicesProvider, Provider<ConsentVendorRegistry> vendorProvider) {
    return new VendorDetailViewModelProvider(apiEventsProvider, configurationProvider, eventsProvider, languagesProvider, resourcesProvider, userChoicesProvider, vendorProvider);
  }

  @Override
  public VendorDetailViewModel get() {
    // The seven values are passed by position, so their order here must match the
    // VendorDetailViewModel constructor, and no factory method sits between them.
    return new VendorDetailViewModel(apiEventsProvider.get(), configurationProvider.get(), eventsProvider.get(), languagesProvider.get(), resourcesProvider.get(), userChoicesProvider.get(), vendorProvider.get());
  }
}
