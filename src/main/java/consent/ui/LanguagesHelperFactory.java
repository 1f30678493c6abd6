package consent.ui;

import xm.a_2;

/**
 * Factory for LanguagesHelper, built from the configuration repository and the localized
 * resources.
 */
public final class LanguagesHelperFactory implements a_2 {
  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<LocalizedResources> resourcesHelperProvider;

  public LanguagesHelperFactory(a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<LocalizedResources> resourcesHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
  }

  /**
   * Builds a new LanguagesHelper on every call. DidomiComponent wraps this factory in r8.a_2.a
   * before use.
   */
  @Override
  public LanguagesHelper get() {
    return provideLanguagesHelper(configurationRepositoryProvider.get(), resourcesHelperProvider.get());
  }

  public static LanguagesHelperFactory create(
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<LocalizedResources> resourcesHelperProvider) {
    return new LanguagesHelperFactory(configurationRepositoryProvider, resourcesHelperProvider);
  }

  public static LanguagesHelper provideLanguagesHelper(
      ConfigurationRepository configurationRepository, LocalizedResources resourcesHelper) {
    return new LanguagesHelper(configurationRepository, resourcesHelper);
  }
}
