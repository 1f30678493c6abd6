/*
 * Declares the injection entry points for the SDK's fragments, dialogs, bottom sheets, a TV
 * activity and the Didomi object itself. A caller passes an instance to the matching inject
 * overload so that its dependency fields are filled.
 */
package consent.ui;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity;

/**
 * Each target class has its own overload of inject, so a new target needs a new method.
 */
public interface DidomiInjector {
    void inject(ConsentPopupFragment fragment);

    void inject(VendorDetailFragment fragment);

    void inject(PurposesDialogFragment fragment);

    void inject(ReadMoreFragment fragment);

    /**
     * The SDK entry object is injected through the same interface as the UI classes.
     */
    void inject(Didomi didomi);

    void inject(AdditionalDataProcessingDialog fragment);

    void inject(StorageDisclosureFragment fragment);

    void inject(VendorsBottomSheet fragment);

    void inject(DetailFragment fragment);

    void inject(UserInfoDialog fragment);

    void inject(VendorListFragment fragment);

    void inject(VendorsFragment fragment);

    void inject(DisclosuresFragment fragment);

    void inject(ConsentView view);

    void inject(ConsentBottomSheet fragment);

    void inject(PurposeDetailFragment fragment);

    void inject(TvDataProcessingFragment fragment);

    void inject(LogoFragment fragment);

    void inject(TvRequiredLegalTypeFragment fragment);

    void inject(LegIntConsentFragment fragment);

    void inject(ConsentItemFragment fragment);

    void inject(ConsentNoticeDialog fragment);

    void inject(DataProcessingFragment fragment);

    void inject(TvConsentFragment fragment);

    /**
     * The only Activity target, taken from the TV vendors package rather than this one.
     */
    void inject(TVPreferencesDialogActivity activity);

    void inject(CategoryDetailDialog fragment);

    void inject(AdditionalVendorsFragment fragment);

    void inject(PurposeDetailDialog fragment);

    void inject(DeviceStorageDisclosureDialog fragment);
}
