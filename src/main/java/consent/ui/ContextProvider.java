/*
 * Exposes the Context held by a ConsentEnvironment as a Provider. Each get() asks the environment
 * again and routes the result through Preconditions.checkNotNullProvided.
 */
package consent.ui;

import android.content.Context;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class ContextProvider implements Provider<Context> {
  private final ConsentEnvironment module;

  public ContextProvider(ConsentEnvironment module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextProvider create(ConsentEnvironment module) {
    return new ContextProvider(module);
  }

  public static Context provideContext(ConsentEnvironment module) {
    return Preconditions.checkNotNullProvided(module.getContext());
  }
}
