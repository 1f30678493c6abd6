/*
 * Static setters that write directly into dependency fields of a Didomi instance, one setter per
 * field. Each assigns its argument with no check, so a null argument is stored as null.
 * DidomiComponent.injectDidomi calls every setter exactly once. This class is in consent.ui while
 * Didomi is in io.didomi.sdk, so the fields it writes must be public for these assignments to
 * compile.
 */
package consent.ui;

import android.content.SharedPreferences;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.DidomiInitializeParameters;

public final class DidomiFieldInjector {
  public static void setSharedPreferences(Didomi instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void setInitializeParameters(Didomi instance,
      DidomiInitializeParameters didomiInitializeParameters) {
    // The target field is named didomiInitializeParameters.
    instance.didomiInitializeParameters = didomiInitializeParameters;
  }

  public static void setCountryHelper(Didomi instance, CountryHelper countryHelper) {
    instance.countryHelper = countryHelper;
  }

  /**
   * The languageReceiver field takes a LocaleChangeReceiver. DidomiComponent supplies its
   * localeChangeReceiver binding.
   */
  public static void setLanguageReceiver(Didomi instance, LocaleChangeReceiver languageReceiver) {
    instance.languageReceiver = languageReceiver;
  }

  public static void setLanguagesHelper(Didomi instance, LocalizedTexts languagesHelper) {
    instance.languagesHelper = languagesHelper;
  }

  public static void setConfigurationRepository(Didomi instance,
      ConfigurationRepository configurationRepository) {
    instance.configurationRepository = configurationRepository;
  }

  public static void setConnectivityHelper(Didomi instance, ConnectivityReceiver connectivityHelper) {
    instance.connectivityHelper = connectivityHelper;
  }

  public static void setUiProvider(Didomi instance, ConsentVisibilityController uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void setUiStateRepository(Didomi instance, UIStateRepository uiStateRepository) {
    instance.uiStateRepository = uiStateRepository;
  }

  public static void setVendorRepository(Didomi instance, ConsentVendorRegistry vendorRepository) {
    instance.vendorRepository = vendorRepository;
  }

  public static void setApiEventsRepository(Didomi instance, ApiEventQueue apiEventsRepository) {
    // The apiEventsRepository field takes an ApiEventQueue, supplied from the apiEventQueue
    // binding.
    instance.apiEventsRepository = apiEventsRepository;
  }

  public static void setUserChoicesInfoProvider(Didomi instance,
      ConsentSelection userChoicesInfoProvider) {
    instance.userChoicesInfoProvider = userChoicesInfoProvider;
  }

  public static void setSyncRepository(Didomi instance, UserSyncManager syncRepository) {
    // The syncRepository field takes the UserSyncManager binding.
    instance.syncRepository = syncRepository;
  }

  public static void setHttpRequestHelper(Didomi instance, HttpRequestHelper httpRequestHelper) {
    instance.httpRequestHelper = httpRequestHelper;
  }

  public static void setConsentRepository(Didomi instance, ConsentManager consentRepository) {
    instance.consentRepository = consentRepository;
  }

  public static void setTcfRepository(Didomi instance, ConsentStringStore tcfRepository) {
    // Receives the ConsentStringStore that DidomiComponent also passes into consentRepository.
    instance.tcfRepository = tcfRepository;
  }

  public static void setUserRepository(Didomi instance, UserIdStore userRepository) {
    instance.userRepository = userRepository;
  }

  public static void setRemoteFilesHelper(Didomi instance, RemoteFileCache remoteFilesHelper) {
    instance.remoteFilesHelper = remoteFilesHelper;
  }

  /**
   * The field takes a VendorSyncer. DidomiComponent supplies it from vendorSyncer.
   */
  public static void setUserStatusRepository(Didomi instance, VendorSyncer userStatusRepository) {
    instance.userStatusRepository = userStatusRepository;
  }

  public static void setContextHelper(Didomi instance, SdkConfig contextHelper) {
    // The contextHelper field takes an SdkConfig.
    instance.contextHelper = contextHelper;
  }

  public static void setResourcesHelper(Didomi instance, LocalizedResources resourcesHelper) {
    instance.resourcesHelper = resourcesHelper;
  }
}
