package consent.ui;

import android.content.Context;

import io.didomi.sdk.DidomiInitializeParameters;

import injection.internal.b_2;

import xm.a_2;

/**
 * Supplies ConfigurationRepository through ConfigurationRepositoryFactory by combining the
 * Context, SdkConfig, initialize parameters and a RemoteFileCache.
 */
public final class ConfigurationRepositoryProvider implements a_2<ConfigurationRepository> {
  private final ConfigurationRepositoryFactory module;

  private final a_2<Context> contextProvider;

  private final a_2<SdkConfig> configProvider;

  private final a_2<DidomiInitializeParameters> parametersProvider;

  /**
   * Named consentProvider, but it supplies the RemoteFileCache.
   */
  private final a_2<RemoteFileCache> consentProvider;

  public ConfigurationRepositoryProvider(ConfigurationRepositoryFactory module,
      a_2<Context> contextProvider, a_2<SdkConfig> configProvider,
      a_2<DidomiInitializeParameters> parametersProvider,
      a_2<RemoteFileCache> consentProvider) {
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
      a_2<Context> contextProvider, a_2<SdkConfig> configProvider,
      a_2<DidomiInitializeParameters> parametersProvider,
      a_2<RemoteFileCache> consentProvider) {
    return new ConfigurationRepositoryProvider(module, contextProvider, configProvider, parametersProvider, consentProvider);
  }

  public static ConfigurationRepository provideConfig(ConfigurationRepositoryFactory module,
      Context context, SdkConfig config, DidomiInitializeParameters parameters,
      RemoteFileCache consent) {
    return b_2.c(module.createConfigurationRepository(context, config, parameters, consent));
  }
}
