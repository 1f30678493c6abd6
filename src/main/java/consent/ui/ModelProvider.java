package consent.ui;

import injection.internal.b_2;

import xm.a_2;

/**
 * Supplies an HttpRequestHelper from ServiceFactory, built around the UserAgent.
 */
public final class ModelProvider implements a_2<HttpRequestHelper> {
  private final ServiceFactory module;

  private final a_2<UserAgent> configProvider;

  public ModelProvider(ServiceFactory module,
      a_2<UserAgent> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public HttpRequestHelper get() {
    // The UserAgent is fetched on every call, so createHttpRequestHelper runs once per call.
    return provideModel(module, configProvider.get());
  }

  public static ModelProvider create(ServiceFactory module,
      a_2<UserAgent> configProvider) {
    return new ModelProvider(module, configProvider);
  }

  public static HttpRequestHelper provideModel(ServiceFactory module, UserAgent config) {
    return b_2.c(module.createHttpRequestHelper(config));
  }
}
