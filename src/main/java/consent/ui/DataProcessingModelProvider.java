package consent.ui;

import javax.inject.Provider;

/**
 * Provider for DataProcessingModel. It keeps no instance, so each get() builds a new model.
 */
public final class DataProcessingModelProvider implements Provider<DataProcessingModel> {
  private final Provider<ConfigurationRepository> scopeProvider;

  private final Provider<EventDispatcher> configProvider;

  private final Provider<LocalizedTexts> clockProvider;

  public DataProcessingModelProvider(Provider<ConfigurationRepository> scopeProvider,
      Provider<EventDispatcher> configProvider, Provider<LocalizedTexts> clockProvider) {
    this.scopeProvider = scopeProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
  }

  /**
   * Builds the model with arguments in its constructor's order: repository, dispatcher, texts.
   */
  public static DataProcessingModel provideDataProcessingModel(
      ConfigurationRepository configurationRepository,
      EventDispatcher eventDispatcher, LocalizedTexts localizedTexts) {
    return new DataProcessingModel(configurationRepository,
        eventDispatcher, localizedTexts);
  }

  public static DataProcessingModelProvider create(Provider<ConfigurationRepository> scopeProvider,
      Provider<EventDispatcher> configProvider, Provider<LocalizedTexts> clockProvider) {
    return new DataProcessingModelProvider(scopeProvider, configProvider, clockProvider);
  }

  /**
   * Resolves all three providers on every call, in constructor order.
   */
  @Override
  public DataProcessingModel get() {
    return provideDataProcessingModel(scopeProvider.get(), configProvider.get(), clockProvider.get());
  }
}
