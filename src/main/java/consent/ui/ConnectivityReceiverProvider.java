/*
 * Supplies a ConnectivityReceiver for injection. get() pulls a Context from its provider and hands
 * it, with the stored ServiceFactory, to the static provide method, which asks the factory to
 * build the receiver.
 */
package consent.ui;

import android.content.Context;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectivityReceiverProvider implements Provider<ConnectivityReceiver> {
  private final ServiceFactory module;

  private final Provider<Context> contextProvider;

  public ConnectivityReceiverProvider(ServiceFactory module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConnectivityReceiver provideConnectivityReceiver(ServiceFactory module,
      Context context) {
    // The receiver comes from createConnectivityHelper and passes through checkNotNullProvided
    // before it is returned, as in the other module-based providers here.
    return Preconditions.checkNotNullProvided(module.createConnectivityHelper(context));
  }

  public static ConnectivityReceiverProvider create(ServiceFactory module,
      Provider<Context> contextProvider) {
    return new ConnectivityReceiverProvider(module, contextProvider);
  }

  @Override
  public ConnectivityReceiver get() {
    // The context is read afresh on every call and nothing is kept, so each get() goes back to the
    // factory.
    return provideConnectivityReceiver(module, contextProvider.get());
  }
}
