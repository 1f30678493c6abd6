package consent.ui;

import injection.internal.b_2;

import xm.a_2;

/**
 * Supplies a ConsentStringStore made by ConsentViewFactory.createStrategy from the configuration
 * repository.
 */
public final class ConsentStringProvider implements a_2<ConsentStringStore> {
  private final ConsentViewFactory module;

  private final a_2<ConfigurationRepository> configProvider;

  public ConsentStringProvider(ConsentViewFactory module,
      a_2<ConfigurationRepository> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConsentStringStore get() {
    // The configuration is fetched again on every call, so each call reaches createStrategy once
    // more.
    return provideConsentString(module, configProvider.get());
  }

  public static ConsentStringProvider create(ConsentViewFactory module,
      a_2<ConfigurationRepository> configProvider) {
    return new ConsentStringProvider(module, configProvider);
  }

  /**
   * Static form for callers that already hold a ConfigurationRepository.
   */
  public static ConsentStringStore provideConsentString(ConsentViewFactory module,
      ConfigurationRepository config) {
    return b_2.c(module.createStrategy(config));
  }
}
