package consent.ui;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity;

/**
 * Each target class has its own method with its own name rather than an overload of one name, so a
 * new target needs a new method.
 */
public interface DidomiInjector {
    void injectTvSettings(ConsentPopupFragment tvSettings);

    void injectLogger(VendorDetailFragment logger);

    void injectRepository(PurposesDialogFragment repository);

    void injectApiClient(ReadMoreFragment apiClient);

    /**
     * This target is the Didomi entry object itself, not a fragment or dialog.
     */
    void injectDidomi(Didomi sdk);

    void injectDataStore(AdditionalDataProcessingDialog dataStore);

    void injectCookieStore(StorageDisclosureFragment cookieStore);

    void injectNetworkClient(VendorsBottomSheet networkClient);

    void injectVendorView(DetailFragment vendorView);

    void injectConsentView(UserInfoDialog consentView);

    void injectActivityLauncher(VendorListFragment activityLauncher);

    void injectBannerDialog(VendorsFragment bannerDialog);

    void injectTimer(DisclosuresFragment timer);

    void injectUiHelper(ConsentView uiHelper);

    void injectPreferenceDialog(ConsentBottomSheet preferenceDialog);

    void injectNoticeView(PurposeDetailFragment noticeView);

    void injectLifecycle(TvDataProcessingFragment lifecycle);

    void injectResourceLoader(LogoFragment resourceLoader);

    void injectPreferenceStore(TvRequiredLegalTypeFragment preferenceStore);

    void injectLanguageSelector(LegIntConsentFragment languageSelector);

    void injectEventBus(ConsentItemFragment eventBus);

    void injectSettings(ConsentNoticeDialog settings);

    void injectPurposeView(DataProcessingFragment purposeView);

    void injectEventDispatcher(TvConsentFragment eventDispatcher);

    /**
     * TVPreferencesDialogActivity comes from io.didomi.sdk.vendors.ctv, outside this package.
     */
    void injectTvPreferences(TVPreferencesDialogActivity tvPreferences);

    void injectConfigHolder(CategoryDetailDialog configHolder);

    void injectTracker(AdditionalVendorsFragment tracker);

    void injectFragmentManager(PurposeDetailDialog fragmentManager);

    void injectStateHolder(DeviceStorageDisclosureDialog stateHolder);
}
