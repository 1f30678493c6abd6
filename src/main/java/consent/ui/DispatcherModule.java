package consent.ui;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatcher on which the SDK's network and file work runs: Dispatchers.IO.
 */
public final class DispatcherModule implements Provider<CoroutineDispatcher> {
  private static final DispatcherModule INSTANCE = new DispatcherModule();

  public static DispatcherModule create() {
    return INSTANCE;
  }

  public static CoroutineDispatcher provideDispatcher() {
    return Dispatchers.getIO();
  }

  @Override
  public CoroutineDispatcher get() {
    return provideDispatcher();
  }
}
