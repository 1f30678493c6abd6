/*
 * Supplies a ConsentStringStore by resolving a ConfigurationRepository from its provider and
 * passing it to the module's createStrategy. The result is routed through
 * Preconditions.checkNotNullProvided. No instance is kept, so each get() resolves the repository
 * and calls createStrategy anew.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class ConsentStringProvider implements Provider<ConsentStringStore> {
  private final ConsentViewFactory module;

  private final Provider<ConfigurationRepository> configProvider;

  public ConsentStringProvider(ConsentViewFactory module,
      Provider<ConfigurationRepository> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConsentStringStore get() {
    return provideConsentString(module, configProvider.get());
  }

  public static ConsentStringProvider create(ConsentViewFactory module,
      Provider<ConfigurationRepository> configProvider) {
    return new ConsentStringProvider(module, configProvider);
  }

  /**
   * Usable without an instance when the repository is already at hand.
   */
  public static ConsentStringStore provideConsentString(ConsentViewFactory module,
      ConfigurationRepository config) {
    return Preconditions.checkNotNullProvided(module.createStrategy(config));
  }
}
