package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the LocaleChangeReceiver returned by ConsentEnvironment.createStorage.
 */
public final class HttpClientFactory implements Provider<LocaleChangeReceiver> {
  private final ConsentEnvironment module;

  public HttpClientFactory(ConsentEnvironment module) {
    this.module = module;
  }

  public static HttpClientFactory create(ConsentEnvironment module) {
    return new HttpClientFactory(module);
  }

  /**
   * The module is called again on each call, and its result passes through checkNotNullProvided.
   */
  public static LocaleChangeReceiver provideHttpClient(ConsentEnvironment module) {
    return Preconditions.checkNotNullProvided(module.createStorage());
  }

  @Override
  public LocaleChangeReceiver get() {
    return provideHttpClient(module);
  }
}
