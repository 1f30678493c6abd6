/*
 * Builds an HttpRequestHelper from a UserAgent supplied by its provider. It calls the module's
 * createHttpRequestHelper and checks the result with Preconditions.checkNotNullProvided. No helper
 * is cached here, so each get() resolves the user agent and asks the module again.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class HttpRequestHelperProvider implements Provider<HttpRequestHelper> {
  private final ServiceFactory module;

  private final Provider<UserAgent> userAgentProvider;

  public HttpRequestHelperProvider(ServiceFactory module,
      Provider<UserAgent> userAgentProvider) {
    this.module = module;
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public HttpRequestHelper get() {
    return provideHttpRequestHelper(module, userAgentProvider.get());
  }

  public static HttpRequestHelperProvider create(ServiceFactory module,
      Provider<UserAgent> userAgentProvider) {
    return new HttpRequestHelperProvider(module, userAgentProvider);
  }

  /**
   * Static form for callers that already hold a UserAgent.
   */
  public static HttpRequestHelper provideHttpRequestHelper(ServiceFactory module, UserAgent userAgent) {
    return Preconditions.checkNotNullProvided(module.createHttpRequestHelper(userAgent));
  }
}
