/*
 * Supplies ApiEventQueue by delegating to the ConnectivityAwareEventsFactory module. get resolves
 * five providers, passes their values to module.create, and runs the result through
 * checkNotNullProvided, so a null from the module fails at once instead of reaching the class it
 * is injected into. Nothing is cached, so each get calls the module again.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the ApiEventQueue that ConnectivityAwareEventsFactory.create builds and registers for connectivity changes.
 */
public final class ApiEventQueueFactory implements Provider<ApiEventQueue> {
  private final ConnectivityAwareEventsFactory module;

  private final Provider<ApiEventFactory> apiEventFactoryProvider;

  private final Provider<ConnectivityReceiver> connectivityProvider;

  private final Provider<SdkConfig> contextHelperProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  private final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

  /**
   * The module is stored as an instance, not as a Provider, so the same module object serves every
   * get.
   */
  public ApiEventQueueFactory(ConnectivityAwareEventsFactory module, Provider<ApiEventFactory> apiEventFactoryProvider, Provider<ConnectivityReceiver> connectivityProvider, Provider<SdkConfig> contextHelperProvider, Provider<HttpRequestHelper> httpRequestHelperProvider, Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.apiEventFactoryProvider = apiEventFactoryProvider;
    this.connectivityProvider = connectivityProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static ApiEventQueueFactory create(ConnectivityAwareEventsFactory module, Provider<ApiEventFactory> apiEventFactoryProvider, Provider<ConnectivityReceiver> connectivityProvider, Provider<SdkConfig> contextHelperProvider, Provider<HttpRequestHelper> httpRequestHelperProvider, Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
    return new ApiEventQueueFactory(module, apiEventFactoryProvider, connectivityProvider, contextHelperProvider, httpRequestHelperProvider, dispatcherProvider);
  }

  @Override
  public ApiEventQueue get() {
    // The argument order must match the module's create signature: event factory, connectivity
    // receiver, SDK config, HTTP helper, dispatcher.
    return Preconditions.checkNotNullProvided(module.create(apiEventFactoryProvider.get(), connectivityProvider.get(), contextHelperProvider.get(), httpRequestHelperProvider.get(), dispatcherProvider.get()));
  }
}
