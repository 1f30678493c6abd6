package consent.ui;

import android.content.Context;

import io.didomi.sdk.DidomiInitializeParameters;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ConfigurationRepository through ConfigurationRepositoryFactory by combining the
 * Context, SdkConfig, initialize parameters and a RemoteFileCache.
 */
public final class ConfigurationRepositoryProvider implements Provider<ConfigurationRepository> {
  private final ConfigurationRepositoryFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<SdkConfig> configProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  /**
   * Named consentProvider, but it supplies the RemoteFileCache.
   */
  private final Provider<RemoteFileCache> consentProvider;

  public ConfigurationRepositoryProvider(ConfigurationRepositoryFactory module,
      Provider<Context> contextProvider, Provider<SdkConfig> configProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFileCache> consentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.parametersProvider = parametersProvider;
    this.consentProvider = consentProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // Each call fetches all four values and asks the factory for a repository again, in the order
    // the factory method declares them.
    return provideConfig(module, contextProvider.get(), configProvider.get(), parametersProvider.get(), consentProvider.get());
  }

  public static ConfigurationRepositoryProvider create(ConfigurationRepositoryFactory module,
      Provider<Context> contextProvider, Provider<SdkConfig> configProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFileCache> consentProvider) {
    return new ConfigurationRepositoryProvider(module, contextProvider, configProvider, parametersProvider, consentProvider);
  }

  public static ConfigurationRepository provideConfig(ConfigurationRepositoryFactory module,
      Context context, SdkConfig config, DidomiInitializeParameters parameters,
      RemoteFileCache consent) {
    return Preconditions.checkNotNullProvided(module.createConfigurationRepository(context, config, parameters, consent));
  }
}
