package consent.ui;

import android.content.SharedPreferences;

import injection.internal.b_2;

import xm.a_2;

/**
 * Factory for ConsentRepository. It holds providers for the five inputs plus the module that
 * builds the repository.
 */
public final class ConsentRepositoryFactory2 implements a_2 {
  private final ConsentRepositoryFactory module;

  private final a_2<SharedPreferences> sharedPreferencesProvider;

  private final a_2<VendorRepository> vendorRepositoryProvider;

  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<ConsentStringWriter> consentStringWriterProvider;

  private final a_2<LanguagesHelper> languagesHelperProvider;

  public ConsentRepositoryFactory2(ConsentRepositoryFactory module,
      a_2<SharedPreferences> sharedPreferencesProvider,
      a_2<VendorRepository> vendorRepositoryProvider,
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<ConsentStringWriter> consentStringWriterProvider,
      a_2<LanguagesHelper> languagesHelperProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentStringWriterProvider = consentStringWriterProvider;
    this.languagesHelperProvider = languagesHelperProvider;
  }

  /**
   * Every call resolves all five providers and asks the module again. Whether that yields a fresh
   * repository depends on the module and on how the component wraps this factory.
   */
  @Override
  public ConsentRepository get() {
    return provideConsentRepository(module, sharedPreferencesProvider.get(), vendorRepositoryProvider.get(), configurationRepositoryProvider.get(), consentStringWriterProvider.get(), languagesHelperProvider.get());
  }

  public static ConsentRepositoryFactory2 create(ConsentRepositoryFactory module,
      a_2<SharedPreferences> sharedPreferencesProvider,
      a_2<VendorRepository> vendorRepositoryProvider,
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<ConsentStringWriter> consentStringWriterProvider,
      a_2<LanguagesHelper> languagesHelperProvider) {
    return new ConsentRepositoryFactory2(module, sharedPreferencesProvider, vendorRepositoryProvider, configurationRepositoryProvider, consentStringWriterProvider, languagesHelperProvider);
  }

  /**
   * Static entry point for callers that already hold the inputs. The module's result passes
   * through b_2.c before it is returned.
   */
  public static ConsentRepository provideConsentRepository(ConsentRepositoryFactory module,
      SharedPreferences sharedPreferences, VendorRepository vendorRepository,
      ConfigurationRepository configurationRepository,
      ConsentStringWriter consentStringWriter,
      LanguagesHelper languagesHelper) {
    return b_2.c(module.createConsentRepository(sharedPreferences, vendorRepository, configurationRepository, consentStringWriter, languagesHelper));
  }
}
