package consent.ui;

import injection.internal.b_2;

import xm.a_2;

/**
 * Supplies the ConsentVisibilityController that ComponentFactory.createDisplayComponent makes from
 * the SdkConfig.
 */
public final class ConfigurationProvider implements a_2<ConsentVisibilityController> {
  private final ComponentFactory module;

  private final a_2<SdkConfig> configProvider;

  public ConfigurationProvider(ComponentFactory module,
      a_2<SdkConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConsentVisibilityController get() {
    // SdkConfig is fetched per call, and the module is asked to build the controller each time.
    return provideConfiguration(module, configProvider.get());
  }

  public static ConfigurationProvider create(ComponentFactory module,
      a_2<SdkConfig> configProvider) {
    return new ConfigurationProvider(module, configProvider);
  }

  public static ConsentVisibilityController provideConfiguration(ComponentFactory module,
      SdkConfig config) {
    return b_2.c(module.createDisplayComponent(config));
  }
}
