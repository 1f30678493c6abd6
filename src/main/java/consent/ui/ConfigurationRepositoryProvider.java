/*
 * Builds a ConfigurationRepository on demand from four dependency providers and a factory module.
 * get() pulls a Context, SdkConfig, DidomiInitializeParameters and RemoteFileCache from their
 * providers, then hands them to provideConfig. provideConfig calls the module's
 * createConfigurationRepository and passes the result through Preconditions.checkNotNullProvided.
 * Nothing is cached here, so each get() call asks every provider again and invokes the factory
 * again.
 */
package consent.ui;

import android.content.Context;

import io.didomi.sdk.DidomiInitializeParameters;

import injection.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigurationRepositoryProvider implements Provider<ConfigurationRepository> {
  private final ConfigurationRepositoryFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<SdkConfig> configProvider;

  private final Provider<DidomiInitializeParameters> parametersProvider;

  private final Provider<RemoteFileCache> remoteFileCacheProvider;

  public ConfigurationRepositoryProvider(ConfigurationRepositoryFactory module,
      Provider<Context> contextProvider, Provider<SdkConfig> configProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFileCache> remoteFileCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.parametersProvider = parametersProvider;
    this.remoteFileCacheProvider = remoteFileCacheProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // The provider order matches provideConfig's parameter order, and all four values are resolved
    // before the factory runs.
    return provideConfig(module, contextProvider.get(), configProvider.get(), parametersProvider.get(), remoteFileCacheProvider.get());
  }

  public static ConfigurationRepositoryProvider create(ConfigurationRepositoryFactory module,
      Provider<Context> contextProvider, Provider<SdkConfig> configProvider,
      Provider<DidomiInitializeParameters> parametersProvider,
      Provider<RemoteFileCache> remoteFileCacheProvider) {
    return new ConfigurationRepositoryProvider(module, contextProvider, configProvider, parametersProvider, remoteFileCacheProvider);
  }

  /**
   * Static so that callers already holding the dependencies can build the repository without
   * wrapping them in providers.
   */
  public static ConfigurationRepository provideConfig(ConfigurationRepositoryFactory module,
      Context context, SdkConfig config, DidomiInitializeParameters parameters,
      RemoteFileCache remoteFileCache) {
    return Preconditions.checkNotNullProvided(module.createConfigurationRepository(context, config, parameters, remoteFileCache));
  }
}
