package consent.ui;

import javax.inject.Provider;

/**
 * Builds a PurposeDetailViewModel straight from its constructor, with no module involved.
 */
public final class PurposeDetailViewModelProvider implements Provider<PurposeDetailViewModel> {
  private final Provider<ConfigurationRepository> configProvider;

  private final Provider<EventDispatcher> storageProvider;

  private final Provider<LocalizedTexts> settingsProvider;

  /**
   * storageProvider supplies the EventDispatcher and settingsProvider supplies the LocalizedTexts.
   */
  public PurposeDetailViewModelProvider(Provider<ConfigurationRepository> configProvider,
      Provider<EventDispatcher> storageProvider, Provider<LocalizedTexts> settingsProvider) {
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PurposeDetailViewModel get() {
    // A new view model is built on every call.
    return providePurposeDetailViewModel(configProvider.get(), storageProvider.get(), settingsProvider.get());
  }

  public static PurposeDetailViewModelProvider create(Provider<ConfigurationRepository> configProvider,
      Provider<EventDispatcher> storageProvider, Provider<LocalizedTexts> settingsProvider) {
    return new PurposeDetailViewModelProvider(configProvider, storageProvider, settingsProvider);
  }

  public static PurposeDetailViewModel providePurposeDetailViewModel(ConfigurationRepository config,
      EventDispatcher storage, LocalizedTexts settings) {
    return new PurposeDetailViewModel(config, storage, settings);
  }
}
