/*
 * Supplies a RemoteFileCache for injection. get() pulls a Context, a ConnectivityReceiver, an
 * HttpRequestHelper and a CoroutineDispatcher from four providers, in that order. It then hands
 * them, with the stored ServiceFactory, to the static provide method. That method asks
 * createRemoteDataSource to build the cache and passes the result through checkNotNullProvided.
 * Nothing is cached, so each get() builds through the factory again.
 */
package consent.ui;

import android.content.Context;

import injection.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RemoteFileCacheProvider implements Provider<RemoteFileCache> {
  private final ServiceFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityReceiver> connectivityReceiverProvider;

  private final Provider<HttpRequestHelper> httpRequestHelperProvider;

  /**
   * The dispatcher arrives through a provider rather than being read from DispatcherProvider, so
   * whoever wires this class decides which dispatcher the cache runs on.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public RemoteFileCacheProvider(ServiceFactory module, Provider<Context> contextProvider,
      Provider<ConnectivityReceiver> connectivityReceiverProvider, Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.connectivityReceiverProvider = connectivityReceiverProvider;
    this.httpRequestHelperProvider = httpRequestHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static RemoteFileCacheProvider create(ServiceFactory module,
      Provider<Context> contextProvider, Provider<ConnectivityReceiver> connectivityReceiverProvider,
      Provider<HttpRequestHelper> httpRequestHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RemoteFileCacheProvider(module, contextProvider, connectivityReceiverProvider, httpRequestHelperProvider, dispatcherProvider);
  }

  public static RemoteFileCache provideRemoteFileCache(ServiceFactory module, Context context,
      ConnectivityReceiver connectivityReceiver, HttpRequestHelper httpRequestHelper,
      CoroutineDispatcher dispatcher) {
    // The four dependencies are forwarded in the same order the factory method declares them.
    return Preconditions.checkNotNullProvided(module.createRemoteDataSource(context, connectivityReceiver, httpRequestHelper, dispatcher));
  }

  @Override
  public RemoteFileCache get() {
    // Java evaluates the arguments left to right. If one provider throws, the providers after it
    // are never read and the factory is not called.
    return provideRemoteFileCache(module, contextProvider.get(), connectivityReceiverProvider.get(), httpRequestHelperProvider.get(), dispatcherProvider.get());
  }
}
