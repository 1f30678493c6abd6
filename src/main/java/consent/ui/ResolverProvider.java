package consent.ui;

import xm.a_2;

/**
 * Builds a PurposeDetailViewModel straight from its constructor, with no module involved.
 */
public final class ResolverProvider implements a_2<PurposeDetailViewModel> {
  private final a_2<ConfigurationRepository> configProvider;

  private final a_2<EventDispatcher> storageProvider;

  private final a_2<LocalizedTexts> settingsProvider;

  /**
   * storageProvider supplies the EventDispatcher and settingsProvider supplies the LocalizedTexts.
   */
  public ResolverProvider(a_2<ConfigurationRepository> configProvider,
      a_2<EventDispatcher> storageProvider, a_2<LocalizedTexts> settingsProvider) {
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PurposeDetailViewModel get() {
    // A new view model is built on every call.
    return provideResolver(configProvider.get(), storageProvider.get(), settingsProvider.get());
  }

  public static ResolverProvider create(a_2<ConfigurationRepository> configProvider,
      a_2<EventDispatcher> storageProvider, a_2<LocalizedTexts> settingsProvider) {
    return new ResolverProvider(configProvider, storageProvider, settingsProvider);
  }

  public static PurposeDetailViewModel provideResolver(ConfigurationRepository config,
      EventDispatcher storage, LocalizedTexts settings) {
    return new PurposeDetailViewModel(config, storage, settings);
  }
}
