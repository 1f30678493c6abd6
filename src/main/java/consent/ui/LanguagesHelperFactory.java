/*
 * Produces LocalizedTexts from the configuration repository and the localized resources. get()
 * resolves both providers at call time and passes them to provideLanguagesHelper, which constructs
 * the object directly rather than through a module. In DidomiComponent this binding,
 * languagesHelper, feeds vendorRepository, consentRepository and most view models.
 */
package consent.ui;

import injection.internal.DoubleCheck;
import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for LocalizedTexts, built from the configuration repository and the localized
 * resources.
 */
public final class LanguagesHelperFactory implements Provider<LocalizedTexts> {
  /**
   * Resolved on each get(). The returned repository becomes the first constructor argument of
   * LocalizedTexts.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<LocalizedResources> resourcesHelperProvider;

  public LanguagesHelperFactory(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocalizedResources> resourcesHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.resourcesHelperProvider = resourcesHelperProvider;
  }

  /**
   * Builds a new LocalizedTexts on every call. DidomiComponent wraps this factory in DoubleCheck.of
   * before use.
   */
  @Override
  public LocalizedTexts get() {
    return provideLanguagesHelper(configurationRepositoryProvider.get(), resourcesHelperProvider.get());
  }

  public static LanguagesHelperFactory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<LocalizedResources> resourcesHelperProvider) {
    return new LanguagesHelperFactory(configurationRepositoryProvider, resourcesHelperProvider);
  }

  public static LocalizedTexts provideLanguagesHelper(
      ConfigurationRepository configurationRepository, LocalizedResources resourcesHelper) {
    // Built with new, so the result is never null and no Preconditions check is needed, unlike the
    // module-backed factories.
    return new LocalizedTexts(configurationRepository, resourcesHelper);
  }
}
