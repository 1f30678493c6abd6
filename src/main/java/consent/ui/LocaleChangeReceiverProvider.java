/*
 * Supplies a LocaleChangeReceiver from the stored ConsentEnvironment by calling its createStorage
 * method on every get(), without caching.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class LocaleChangeReceiverProvider implements Provider<LocaleChangeReceiver> {
  private final ConsentEnvironment module;

  public LocaleChangeReceiverProvider(ConsentEnvironment module) {
    this.module = module;
  }

  public static LocaleChangeReceiverProvider create(ConsentEnvironment module) {
    return new LocaleChangeReceiverProvider(module);
  }

  public static LocaleChangeReceiver provideLocaleChangeReceiver(ConsentEnvironment module) {
    // createStorage must return a type assignable to LocaleChangeReceiver. Its result passes
    // through checkNotNullProvided before it is handed out.
    return Preconditions.checkNotNullProvided(module.createStorage());
  }

  @Override
  public LocaleChangeReceiver get() {
    return provideLocaleChangeReceiver(module);
  }
}
