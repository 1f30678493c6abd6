/*
 * Produces a ConsentManager on demand. get() resolves each of the five input providers at call
 * time and hands the values, with the ConsentRepositoryFactory module, to the static
 * provideConsentRepository. That method asks the module's createConsentRepository to do the actual
 * construction. Nothing is cached here, so two get() calls ask the module twice. DidomiComponent
 * wraps the factory made by create in DoubleCheck.of and stores it as consentRepository.
 */
package consent.ui;

import android.content.SharedPreferences;

import injection.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for ConsentManager. It holds providers for the five inputs plus the module that
 * builds the repository.
 */
public final class ConsentManagerProvider implements Provider<ConsentManager> {
  /**
   * Held as the module object itself rather than behind a Provider; every get() calls
   * createConsentRepository on this same object.
   */
  private final ConsentRepositoryFactory module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ConsentVendorRegistry> vendorRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  /**
   * Supplies the ConsentStringStore passed as the fourth repository input. DidomiComponent binds
   * it to its tcfRepository provider.
   */
  private final Provider<ConsentStringStore> consentStringWriterProvider;

  /**
   * Supplies the LocalizedTexts input. In DidomiComponent this is languagesHelper, which
   * vendorRepository also depends on.
   */
  private final Provider<LocalizedTexts> languagesHelperProvider;

  public ConsentManagerProvider(ConsentRepositoryFactory module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ConsentVendorRegistry> vendorRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentStringStore> consentStringWriterProvider,
      Provider<LocalizedTexts> languagesHelperProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentStringWriterProvider = consentStringWriterProvider;
    this.languagesHelperProvider = languagesHelperProvider;
  }

  @Override
  public ConsentManager get() {
    // Each provider is resolved here rather than in the constructor, so no input is requested
    // until a ConsentManager is first asked for.
    return provideConsentRepository(module, sharedPreferencesProvider.get(), vendorRepositoryProvider.get(), configurationRepositoryProvider.get(), consentStringWriterProvider.get(), languagesHelperProvider.get());
  }

  public static ConsentManagerProvider create(ConsentRepositoryFactory module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ConsentVendorRegistry> vendorRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentStringStore> consentStringWriterProvider,
      Provider<LocalizedTexts> languagesHelperProvider) {
    // Static equivalent of the constructor. DidomiComponent builds its consentRepository binding
    // through this method.
    return new ConsentManagerProvider(module, sharedPreferencesProvider, vendorRepositoryProvider, configurationRepositoryProvider, consentStringWriterProvider, languagesHelperProvider);
  }

  /**
   * Static entry point for callers that already hold the inputs. The module's result passes
   * through Preconditions.checkNotNullProvided before it is returned.
   */
  public static ConsentManager provideConsentRepository(ConsentRepositoryFactory module,
      SharedPreferences sharedPreferences, ConsentVendorRegistry vendorRepository,
      ConfigurationRepository configurationRepository,
      ConsentStringStore consentStringWriter,
      LocalizedTexts languagesHelper) {
    // The five inputs reach the module unchanged and in the same order as this method's
    // parameters.
    return Preconditions.checkNotNullProvided(module.createConsentRepository(sharedPreferences, vendorRepository, configurationRepository, consentStringWriter, languagesHelper));
  }
}
