/*
 * Produces a ConsentVisibilityController by taking an SdkConfig from its provider and passing it
 * to the module's createDisplayComponent, then through Preconditions.checkNotNullProvided. The
 * provider stores only the module and the config provider. Each get() call therefore resolves the
 * config and runs the factory again, and any sharing of instances must come from the module or the
 * caller.
 */
package consent.ui;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class ConsentVisibilityControllerProvider implements Provider<ConsentVisibilityController> {
  private final ComponentFactory module;

  private final Provider<SdkConfig> configProvider;

  public ConsentVisibilityControllerProvider(ComponentFactory module,
      Provider<SdkConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public ConsentVisibilityController get() {
    return provideConsentVisibilityController(module, configProvider.get());
  }

  public static ConsentVisibilityControllerProvider create(ComponentFactory module,
      Provider<SdkConfig> configProvider) {
    return new ConsentVisibilityControllerProvider(module, configProvider);
  }

  public static ConsentVisibilityController provideConsentVisibilityController(ComponentFactory module,
      SdkConfig config) {
    return Preconditions.checkNotNullProvided(module.createDisplayComponent(config));
  }
}
