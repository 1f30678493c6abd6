/*
 * Builds a DataProcessingModel for injection from three other providers. get() pulls a
 * ConfigurationRepository, an EventDispatcher and a LocalizedTexts, in that order, and passes them
 * to the static provide method, which calls the constructor directly. No null check wraps the
 * result, since a constructor cannot return null.
 */
package consent.ui;

import javax.inject.Provider;

public final class DataProcessingModelProvider implements Provider<DataProcessingModel> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<EventDispatcher> eventDispatcherProvider;

  private final Provider<LocalizedTexts> localizedTextsProvider;

  public DataProcessingModelProvider(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<EventDispatcher> eventDispatcherProvider, Provider<LocalizedTexts> localizedTextsProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.localizedTextsProvider = localizedTextsProvider;
  }

  public static DataProcessingModel provideDataProcessingModel(
      ConfigurationRepository configurationRepository,
      EventDispatcher eventDispatcher, LocalizedTexts localizedTexts) {
    // Argument order matches the model's constructor. Swapping two providers of different types
    // would not compile, so wiring mistakes show up at build time.
    return new DataProcessingModel(configurationRepository,
        eventDispatcher, localizedTexts);
  }

  public static DataProcessingModelProvider create(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<EventDispatcher> eventDispatcherProvider, Provider<LocalizedTexts> localizedTextsProvider) {
    return new DataProcessingModelProvider(configurationRepositoryProvider, eventDispatcherProvider, localizedTextsProvider);
  }

  @Override
  public DataProcessingModel get() {
    // A new model is built on every call. Whether its three parts are shared depends only on the
    // providers passed in.
    return provideDataProcessingModel(configurationRepositoryProvider.get(), eventDispatcherProvider.get(), localizedTextsProvider.get());
  }
}
