/*
 * Hands out the initialize parameters on request. Each get() asks InitDependencies for them again
 * and passes the result through checkNotNullProvided. The module is fixed at construction, and
 * create is a static route to the constructor.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider for the initialize parameters held by InitDependencies.
 */
public final class ParametersProvider implements Provider<io.didomi.sdk.DidomiInitializeParameters> {
  private final InitDependencies module;

  public ParametersProvider(InitDependencies module) {
    this.module = module;
  }

  public static ParametersProvider create(InitDependencies module) {
    return new ParametersProvider(module);
  }

  @Override
  public io.didomi.sdk.DidomiInitializeParameters get() {
    return Preconditions.checkNotNullProvided(module.getParameters());
  }
}
