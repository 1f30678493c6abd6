/*
 * Builds a PurposeDetailViewModel from three injected providers. get() resolves the configuration,
 * event and language providers in that order and passes the values to the static
 * providePurposeDetailViewModel, which calls the constructor. The constructor and create only
 * store the providers, so nothing is resolved until get() runs.
 */
package consent.ui;

import javax.inject.Provider;

/**
 * Builds a PurposeDetailViewModel straight from its constructor, with no module involved.
 */
public final class PurposeDetailViewModelProvider implements Provider<PurposeDetailViewModel> {
  private final Provider<ConfigurationRepository> configProvider;

  private final Provider<EventDispatcher> eventsProvider;

  private final Provider<LocalizedTexts> languagesProvider;

  public PurposeDetailViewModelProvider(Provider<ConfigurationRepository> configProvider,
      Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider) {
    this.configProvider = configProvider;
    this.eventsProvider = eventsProvider;
    this.languagesProvider = languagesProvider;
  }

  @Override
  public PurposeDetailViewModel get() {
    // A new view model is built on every call.
    return providePurposeDetailViewModel(configProvider.get(), eventsProvider.get(), languagesProvider.get());
  }

  public static PurposeDetailViewModelProvider create(Provider<ConfigurationRepository> configProvider,
      Provider<EventDispatcher> eventsProvider, Provider<LocalizedTexts> languagesProvider) {
    return new PurposeDetailViewModelProvider(configProvider, eventsProvider, languagesProvider);
  }

  /**
   * Static form for callers that already hold the three values. No provider is involved, and the
   * arguments go to the PurposeDetailViewModel constructor in the order they arrive.
   */
  public static PurposeDetailViewModel providePurposeDetailViewModel(ConfigurationRepository config,
      EventDispatcher events, LocalizedTexts languages) {
    return new PurposeDetailViewModel(config, events, languages);
  }
}
