package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the ConsentVisibilityController that ComponentFactory.createDisplayComponent makes from
 * the SdkConfig.
 */
public final class ConfigurationProvider implements Provider<ConsentVisibilityController> {
  private final ComponentFactory module;

  private final Provider<SdkConfig> configProvider;

  public ConfigurationProvider(ComponentFactory module,
      Provider<SdkConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConsentVisibilityController get() {
    // SdkConfig is fetched per call, and the module is asked to build the controller each time.
    return provideConfiguration(module, configProvider.get());
  }

  public static ConfigurationProvider create(ComponentFactory module,
      Provider<SdkConfig> configProvider) {
    return new ConfigurationProvider(module, configProvider);
  }

  public static ConsentVisibilityController provideConfiguration(ComponentFactory module,
      SdkConfig config) {
    return Preconditions.checkNotNullProvided(module.createDisplayComponent(config));
  }
}
