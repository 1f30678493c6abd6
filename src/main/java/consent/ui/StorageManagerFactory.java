package consent.ui;

import android.content.Context;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the ConnectivityReceiver made by ServiceFactory.createConnectivityHelper. The
 * module is called again on each get().
 */
public final class StorageManagerFactory implements Provider<ConnectivityReceiver> {
  private final ServiceFactory module;

  private final Provider<Context> contextProvider;

  public StorageManagerFactory(ServiceFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The module result passes through checkNotNullProvided before it is returned.
   */
  public static ConnectivityReceiver provideStorageManager(ServiceFactory module,
      Context context) {
    return Preconditions.checkNotNullProvided(module.createConnectivityHelper(context));
  }

  public static StorageManagerFactory create(ServiceFactory module,
      Provider<Context> contextProvider) {
    return new StorageManagerFactory(module, contextProvider);
  }

  @Override
  public ConnectivityReceiver get() {
    return provideStorageManager(module, contextProvider.get());
  }
}
