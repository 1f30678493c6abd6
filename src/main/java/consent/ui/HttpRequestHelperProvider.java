package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an HttpRequestHelper from ServiceFactory, built around the UserAgent.
 */
public final class HttpRequestHelperProvider implements Provider<HttpRequestHelper> {
  private final ServiceFactory module;

  private final Provider<UserAgent> configProvider;

  public HttpRequestHelperProvider(ServiceFactory module,
      Provider<UserAgent> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public HttpRequestHelper get() {
    // The UserAgent is fetched on every call, so createHttpRequestHelper runs once per call.
    return provideHttpRequestHelper(module, configProvider.get());
  }

  public static HttpRequestHelperProvider create(ServiceFactory module,
      Provider<UserAgent> configProvider) {
    return new HttpRequestHelperProvider(module, configProvider);
  }

  public static HttpRequestHelper provideHttpRequestHelper(ServiceFactory module, UserAgent config) {
    return Preconditions.checkNotNullProvided(module.createHttpRequestHelper(config));
  }
}
