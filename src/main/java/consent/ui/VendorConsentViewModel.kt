/*
 * Backs a vendor-consent screen: it turns configuration, translations and the current user choices
 * into labels, colors, formatted vendor texts and toggle states, and writes toggle changes back
 * into the shared choice sets held by `userChoicesInfoProvider`. A typical flow calls
 * `updateSelectedVendor`, then `selectVendor` to seed the two toggle LiveData values, then
 * `saveVendorConsentAsync` when storage disclosures are still incomplete. Per-vendor changes go
 * through `applyConsentStatus`, `applyLegIntState` or `updateVendorConsent`, and bulk changes
 * through `setAllVendorsConsent` followed by `applyAllVendorsState`. Most derived values are lazy,
 * so each is computed once on first access and then reused for the life of the ViewModel.
 */
package consent.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * ViewModel for managing vendor details and consent states.
 */
open class VendorConsentViewModel(
    private val apiEventsRepository: ApiEventQueue,
    private val configurationRepository: ConfigurationRepository,
    private val eventsRepository: EventDispatcher,
    private val languagesHelper: LocalizedTexts,
    resourcesHelper: LocalizedResources,
    private val userChoicesInfoProvider: ConsentSelection,
    private val vendorRepository: ConsentVendorRegistry
) : ViewModel() {

    /**
     * Labels used in the UI.
     */
    inner class Labels : LocalizedModel(
        languagesHelper
    ) {
        /**
         * Every label below is lazy, so it is translated with the locale in effect on first
         * access; `resetLabelsIfNeeded` replaces the whole instance when that locale changes.
         */
        private val labelsSource by lazy {
            configurationRepository.getAppConfiguration().preferences.content
        }

        /**
         * The count comes from `sortedVendors`, so it covers every vendor in the registry,
         * including vendors with no purposes.
         */
        val allPartnersLabel by lazy { "${languagesHelper.getTranslation("all_partners")} (${sortedVendors.size})" }
        val switchAllLabel by lazy { languagesHelper.getTranslation("switch_all") }
        /**
         * The order is fixed as reset, disable, enable; the per-partner list below uses the same
         * order, while `consentOptions` uses disabled, enabled, unspecified.
         */
        val resetOptions by lazy {
            listOf(
                languagesHelper.getTranslation("reset_all_partners"),
                languagesHelper.getTranslation("disable_all_partners"),
                languagesHelper.getTranslation("enable_all_partners")
            )
        }
        val legIntOptions by lazy {
            listOf(
                languagesHelper.getTranslation("reset_this_partner"),
                languagesHelper.getTranslation("disable_this_partner"),
                languagesHelper.getTranslation("enable_this_partner")
            )
        }
        val partnersTitle by lazy { languagesHelper.getTranslation("open_partner_details") }
        val consentOptions by lazy {
            listOf(
                languagesHelper.getTranslation("disabled"),
                languagesHelper.getTranslation("enabled"),
                languagesHelper.getTranslation("unspecified")
            )
        }
        val selectPartnersLabel by lazy {
            PartnersLabelHelper.getPartnersLabel(configurationRepository, languagesHelper)
        }
        val selectLabel by lazy {
            languagesHelper.getTranslation("select_partners")
        }
        val saveLabel by lazy {
            languagesHelper.getCustomTranslationWithDefault(labelsSource.save, "save_11a80ec3")
        }
        val additionalDataProcessing by lazy {
            languagesHelper.getTranslation("additional_data_processing")
        }
        val dataProcessingConsent by lazy {
            languagesHelper.getTranslation("data_processing_based_consent")
        }
        val requiredDataProcessing by lazy {
            languagesHelper.getTranslation("required_data_processing")
        }
        val deviceStorageLabel by lazy {
            languagesHelper.getTranslation("device_storage")
        }
        val legIntLabel by lazy {
            languagesHelper.getTranslation("data_processing_based_legitimate_interest")
        }

        /**
         * Null when the configuration has no vendor text; otherwise the custom translation is
         * parsed as HTML.
         */
        val purposesText: Spanned? by lazy {
            labelsSource.textVendors?.let { languagesHelper.getCustomTranslation(it).fromHtml() }
        }
        val policyText: Spanned? by lazy {
            labelsSource.subTextVendors?.let { languagesHelper.getCustomTranslation(it).fromHtml() }
        }
        val userInformation: Accessibility by lazy {
            Accessibility(
                languagesHelper.getTranslation("user_information_title"),
                languagesHelper.getTranslation("access_user_information")
            )
        }
    }

    /**
     * True only during `selectVendor`, so observers that LiveData notifies synchronously from
     * `setValue` can tell seeded states from user changes.
     */
    private var isSelectionInProgress = false

    /**
     * Read once from the SDK singleton when the ViewModel is constructed.
     */
    val logoResourceId = Didomi.getInstance().logoResourceId

    var labels = Labels()
        private set

    val selectedVendorLiveData = MutableLiveData<Vendor>()
    val consentStateLiveData = MutableLiveData<DidomiToggle.State>()
    val legIntStateLiveData = MutableLiveData<DidomiToggle.State>()
    val deviceStorageCompleteLiveData = MutableLiveData<Boolean>()

    val isSelectionInProgressFlag get() = isSelectionInProgress

    /**
     * Case-insensitive name order; every loop that checks or applies choices to all vendors walks
     * this list.
     */
    val sortedVendors by lazy {
        vendorRepository.vendors.toList().sortedWith { vendor1, vendor2 ->
            vendor1.name.compareTo(vendor2.name, true)
        }
    }

    /**
     * Computed once over the registry, so later changes to the purposes flag or the vendor set are
     * not reflected.
     */
    private val hasAnyVendor by lazy { vendorRepository.vendors.any { hasAnyConsentOrLegInt(it) } }

    val theme by lazy {
        configurationRepository.getAppConfiguration().theme
    }
    val deviceStorageTitleColor by lazy {
        ThemeStyler.getDisabledColor(theme)
    }
    val backgroundDrawable: GradientDrawable by lazy {
        ThemeStyler.createBackgroundDrawable(resourcesHelper, theme)
    }

    val vendorsTitleColor by lazy {
        ThemeStyler.getTextColor(theme)
    }
    val legIntTitleColor by lazy {
        ThemeStyler.getAccentColor(theme)
    }

    val isSectionEnabled by lazy {
        ThemeStyler.hasHeaderColor(theme)
    }

    val isLegIntSectionVisible by lazy {
        configurationRepository.isLegIntSupported()
    }

    val isPurposesEnabled by lazy {
        configurationRepository.isFlagTwoEnabled()
    }

    private val isIabEnabled by lazy {
        configurationRepository.getAppConfiguration().app.vendors.iab.isActive
    }

    val isIabVendorsEnabled get() = hasAnyVendor

    /**
     * A null LiveData value counts as incomplete.
     */
    val isDeviceStorageComplete get() = deviceStorageCompleteLiveData.value == true

    fun setConsentState(selectedVendorConsentState: DidomiToggle.State) {
        consentStateLiveData.value = selectedVendorConsentState
    }

    /**
     * Loads the device storage disclosures of the vendor in a background thread
     * and then flags them as complete.
     */
    fun saveVendorConsentAsync(selectedVendor: Vendor) {
        // The load runs off the main thread, so the flag is set with `postValue`, which LiveData
        // permits from any thread, unlike `setValue`.
        BackgroundExecutor.execute {
            configurationRepository.loadDeviceStorageDisclosures(selectedVendor)
            deviceStorageCompleteLiveData.postValue(true)
        }
    }

    fun updateSelectedVendor(selectedVendor: Vendor) {
        selectedVendorLiveData.value = selectedVendor
        // Taken from the vendor itself, so a vendor whose disclosures are already loaded shows as
        // complete without a background load.
        deviceStorageCompleteLiveData.value = selectedVendor.isDeviceStorageDisclosureComplete
    }

    fun hasDeviceStorageDisclosures(vendor: Vendor): Boolean {
        // Returns false when the disclosure object, its list, or both are null, and when the list
        // is empty.
        return !vendor.deviceStorageDisclosures?.disclosures.isNullOrEmpty()
    }

    fun hasPurposes(vendor: Vendor): Boolean {
        // When the purposes flag is off, every vendor counts as having consent purposes; for
        // example, a vendor with an empty `purposeIds` still returns true.
        return !isPurposesEnabled || (vendor.purposeIds?.isNotEmpty() ?: false)
    }

    fun hasLegIntPurposes(vendor: Vendor): Boolean {
        // Unlike `hasPurposes`, this is false for every vendor while the purposes flag is off.
        return isPurposesEnabled && (vendor.legIntPurposeIds?.isNotEmpty() ?: false)
    }

    fun buildVendorName(
        context: Context,
        vendor: Vendor,
        iabTagMargin: Bitmap,
        iabTagBitmap: Bitmap
    ): CharSequence {

        val vendorName = vendor.name
        var name: CharSequence = vendorName

        // The tag is added only when the vendor is an IAB vendor and IAB support is active in the
        // configuration.
        if (vendor.isIABVendor && isIabEnabled) {
            val text = "$vendorName ${context.resources.getString(StringResourceIds.resourceIdSecondary)}"
            name = SpannableString(text).apply {
                // For a vendor name of length 4, the margin image covers the single space at index
                // 4 and the tag image covers index 5 to the end, replacing the resource text.
                setSpan(ImageSpan(context, iabTagMargin), vendorName.length, vendorName.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ImageSpan(context, iabTagBitmap), vendorName.length + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return name
    }

    fun hasAnyConsentOrLegInt(vendor: Vendor): Boolean {
        return hasPurposes(vendor) || hasLegIntPurposes(vendor)
    }

    fun canShowStorageInfo(vendor: Vendor): Boolean {
        // Reads the flag from the repository on each call instead of using the cached
        // `isPurposesEnabled`.
        return configurationRepository.isFlagTwoEnabled() && vendorRepository.consentItemsOf(vendor).isNotEmpty()
    }

    fun trackEvent(event: Event) {
        eventsRepository.publish(event)
    }

    fun refreshVendors() {
        apiEventsRepository.trackVendorChanged()
    }

    fun resetAllChoices() {
        apiEventsRepository.trackShownVendors()
    }

    /**
     * Both setters use `setValue`, so this must run on the main thread; observers fire while the
     * flag is still true.
     */
    fun selectVendor(selectedVendor: Vendor) {
        isSelectionInProgress = true

        // Set initial leg int state of the currently selected vendor
        setLegIntState(
            if (userChoicesInfoProvider.disabledLegitimateVendors.contains(selectedVendor))
                DidomiToggle.State.DISABLED else
                DidomiToggle.State.ENABLED
        )

        // Set initial consent state of the currently selected vendor
        setConsentState(
            if (userChoicesInfoProvider.disabledVendors.contains(selectedVendor))
                DidomiToggle.State.DISABLED else if (userChoicesInfoProvider.enabledVendors.contains(
                    selectedVendor
                )
            )
                DidomiToggle.State.ENABLED else
                DidomiToggle.State.UNKNOWN
        )

        isSelectionInProgress = false
    }

    /**
     * Get purposes.
     */
    fun getPurposes(vendor: Vendor): List<Purpose> {
        // Ids the registry cannot resolve are dropped, so the list can be shorter than
        // `purposeIds`.
        return vendor.purposeIds.mapNotNull { findPurpose(it) }
    }

    /**
     * Get leg int purposes.
     */
    fun getLegIntPurposes(vendor: Vendor): List<Purpose> {
        return vendor.legIntPurposeIds.mapNotNull { findPurpose(it) }
    }

    fun getVendorPurposesText(vendor: Vendor): String {
        val dataProcessingList = vendorRepository.consentItemsOf(vendor)
        return BulletListFormatter.joinDataProcessingNames(languagesHelper, dataProcessingList)
    }

    /**
     * Returns null when no purpose resolves; otherwise a two-element array holding the heading
     * label and the joined purpose names.
     */
    fun getPurposesDisclosure(vendor: Vendor): Array<String>? {
        val purposes = getPurposes(vendor)
        if (purposes.isEmpty()) {
            return null
        }
        val primaries = BulletListFormatter.joinDataProcessingNames(languagesHelper, purposes)
        return arrayOf(labels.dataProcessingConsent, primaries)
    }

    fun getStorageDurationText(vendor: Vendor): String? {
        val params = hashMapOf<String, String>()
        params["{vendorName}"] = vendor.name

        // Null means no cookie duration is known, zero or negative means session-only storage, and
        // a positive value is a duration in seconds.
        val duration: Long? = vendor.cookieMaxAgeSeconds

        var text: String? = null
        if (vendor.usesNonCookieAccess) {
            text = languagesHelper.getTranslatedText("other_means_of_storage")
        }

        // With no duration, the result is just the other-storage sentence, or null when the vendor
        // uses only cookies.
        if (duration == null) {
            return text
        }

        // A positive duration such as 3600 fills the humanized macro and gets a trailing period;
        // zero or a negative value uses the session sentence without one.
        var result = if (duration > 0) {
            params["{humanizedStorageDuration}"] = TimeUtils.formatQuantity(languagesHelper, duration)
            languagesHelper.getTranslatedText("vendor_storage_duration", TextCase.NONE, params) + "."
        } else {
            languagesHelper.getTranslatedText("browsing_session_storage_duration", TextCase.NONE, params)
        }

        if (text != null) {
            // The other-storage sentence is appended after a space, so both facts end up in one
            // string.
            result = String.format("%s %s", result, text)
        }

        return result
    }

    fun getVendorLegIntText(vendor: Vendor): String {
        val essentialList = vendorRepository.essentialPurposesOf(vendor)
        return BulletListFormatter.joinDataProcessingNames(languagesHelper, essentialList)
    }

    /**
     * Same shape as `getPurposesDisclosure`, with the legitimate-interest heading instead of the
     * consent heading.
     */
    fun getLegIntDisclosure(vendor: Vendor): Array<String>? {
        val purposes = getLegIntPurposes(vendor)
        if (purposes.isEmpty()) {
            return null
        }
        val primaries = BulletListFormatter.joinDataProcessingNames(languagesHelper, purposes)
        return arrayOf(labels.legIntLabel, primaries)
    }

    fun getVendorDisclaimer(vendor: Vendor): String {
        // The disclaimer key and the extra policy macro both depend on this combined test, so
        // non-IAB vendors never receive the IAB macro.
        val isIabVendor = vendor.isIABVendor && isIabEnabled
        val translationId = if (isIabVendor) {
            "iab_vendor_disclaimer"
        } else {
            "non_iab_vendor_disclaimer"
        }
        val params = hashMapOf<String, String>()
        params["{name}"] = vendor.name
        params["{policyUrl}"] = vendor.privacyPolicyUrl
        // The IAB policy macro is added only for IAB vendors while IAB is active.
        if (isIabVendor) {
            params["{IABPolicyUrl}"] = "https://iabeurope.eu/transparency-consent-framework/"
        }
        return languagesHelper.getTranslation(translationId, macrosOverride = params)
    }

    /**
     * Gets the consent state of a vendor
     *
     * @param vendor - Vendor in question
     */
    fun getVendorConsentState(vendor: Vendor): DidomiToggle.State {
        // The first branch applies when anything is not fully enabled: consent purposes without an
        // explicit enable, or legitimate-interest purposes explicitly disabled.
        return when {
            (
                !userChoicesInfoProvider.enabledVendors.contains(vendor) &&
                    hasPurposes(vendor)
                ) ||
                (
                    userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor) &&
                        hasLegIntPurposes(vendor)
                    ) -> {
                // Inside that branch, any consent not explicitly disabled or any legitimate
                // interest not disabled gives UNKNOWN; for example, consent enabled with
                // legitimate interest disabled yields UNKNOWN, and only a vendor with every
                // existing choice disabled yields DISABLED.
                when {
                    (
                        !userChoicesInfoProvider.disabledVendors.contains(vendor) &&
                            hasPurposes(vendor)
                        ) ||
                        (
                            !userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor) &&
                                hasLegIntPurposes(vendor)
                            ) -> DidomiToggle.State.UNKNOWN
                    else -> DidomiToggle.State.DISABLED
                }
            }
            else -> DidomiToggle.State.ENABLED
        }
    }

    /**
     * Only the consent choice changes; legitimate interest is left as it is, and clearing to
     * UNKNOWN tracks no event.
     */
    fun applyConsentStatus(vendor: Vendor, consentStatus: DidomiToggle.State) {
        when (consentStatus) {
            DidomiToggle.State.DISABLED -> {
                userChoicesInfoProvider.disableVendor(vendor)
                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            DidomiToggle.State.ENABLED -> {
                userChoicesInfoProvider.enableVendor(vendor)
                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            DidomiToggle.State.UNKNOWN -> userChoicesInfoProvider.removeVendor(vendor)
            else -> {}
        }
    }

    /**
     * Any state other than DISABLED or ENABLED leaves the choice untouched and tracks nothing.
     */
    fun applyLegIntState(vendor: Vendor, legIntState: DidomiToggle.State) {
        when (legIntState) {
            DidomiToggle.State.DISABLED -> {
                userChoicesInfoProvider.disableLegitimateVendor(vendor)
                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            DidomiToggle.State.ENABLED -> {
                userChoicesInfoProvider.enableLegitimateVendor(vendor)
                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            else -> {}
        }
    }

    /**
     * Legitimate interest passes unless explicitly disabled, while consent must be explicitly
     * enabled; an empty vendor list returns true.
     */
    fun areAllConsentsEnabled(): Boolean {
        // Check that all consents and all leg int, for all vendors, are either enabled, or non-existent
        for (vendor in sortedVendors) {
            if ((hasPurposes(vendor) && !userChoicesInfoProvider.enabledVendors.contains(vendor)) ||
                (hasLegIntPurposes(vendor) && userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor))
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Both kinds must be explicitly disabled here; when no vendor has any purposes, this and
     * `areAllConsentsEnabled` both return true.
     */
    fun areAllConsentsDisabled(): Boolean {
        // Check that all consents and all leg int, for all vendors, are either disabled, or non-existent
        for (vendor in sortedVendors) {
            if ((hasPurposes(vendor) && !userChoicesInfoProvider.disabledVendors.contains(vendor)) ||
                (hasLegIntPurposes(vendor) && !userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor))
            ) {
                return false
            }
        }
        return true
    }

    fun setAllVendorsConsent(status: DidomiToggle.State) {
        // All four sets are cleared first, so every earlier per-vendor choice is discarded before
        // the bulk state is applied.
        with(userChoicesInfoProvider) {
            // Init
            enabledVendors.clear()
            disabledVendors.clear()
            enabledLegitimateVendors.clear()
            disabledLegitimateVendors.clear()

            // Apply changes
            for (vendor in sortedVendors) {
                if (hasPurposes(vendor)) {
                    // With UNKNOWN, consent is left unset for every vendor, since neither consent
                    // set receives it.
                    if (status == DidomiToggle.State.DISABLED) {
                        disabledVendors.add(vendor)
                    } else if (status == DidomiToggle.State.ENABLED) {
                        enabledVendors.add(vendor)
                    }
                }
                if (hasLegIntPurposes(vendor)) {
                    // Any status other than DISABLED, UNKNOWN included, enables legitimate
                    // interest.
                    if (status == DidomiToggle.State.DISABLED) {
                        disabledLegitimateVendors.add(vendor)
                    } else {
                        enabledLegitimateVendors.add(vendor)
                    }
                }
            }
        }
    }

    fun setLegIntState(selectedVendorLegIntState: DidomiToggle.State) {
        legIntStateLiveData.value = selectedVendorLegIntState
    }

    fun resetLabelsIfNeeded() {
        // A new instance discards every cached lazy label, so the next reads use the new locale.
        if (labels.isLocaleChanged()) {
            labels = Labels()
        }
    }

    fun applyAllVendorsState(state: DidomiToggle.State) {
        // Only tracks events and notifies the API queue; the choice sets must already have been
        // changed, for example by `setAllVendorsConsent`.
        when (state) {
            DidomiToggle.State.DISABLED -> trackEvent(PreferencesClickDisagreeToAllVendorsEvent())
            DidomiToggle.State.ENABLED -> trackEvent(PreferencesClickAgreeToAllVendorsEvent())
            else -> {
            }
        }

        // Runs for every state, including ones that track no click event.
        refreshVendors()
    }

    fun hasEssentialPurposes(vendor: Vendor): Boolean {
        // Null ids count as no essential purposes.
        return vendor.essentialPurposeIds?.isNotEmpty() ?: false
    }

    private fun disableUserChoice(vendor: Vendor) {
        userChoicesInfoProvider.disableVendor(vendor)
    }

    private fun revokeUserChoice(vendor: Vendor) {
        // Calls `enableVendor`, adding the vendor to the enabled consent choices.
        userChoicesInfoProvider.enableVendor(vendor)
    }

    private fun resetUserChoice(vendor: Vendor) {
        userChoicesInfoProvider.removeVendor(vendor)
    }

    private fun enableLegIntChoice(vendor: Vendor) {
        userChoicesInfoProvider.enableLegitimateVendor(vendor)
    }

    private fun disableLegIntChoice(vendor: Vendor) {
        userChoicesInfoProvider.disableLegitimateVendor(vendor)
    }

    private fun findPurpose(id: String): Purpose? {
        return vendorRepository.findPurpose(id)
    }

    fun updateVendorConsent(vendor: Vendor, state: DidomiToggle.State) {
        // Unlike `applyConsentStatus`, this updates both consent and legitimate interest, each
        // only when the vendor has that kind of purpose.
        when (state) {
            DidomiToggle.State.DISABLED -> {
                if (hasPurposes(vendor)) {
                    disableUserChoice(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    disableLegIntChoice(vendor)
                }
                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            DidomiToggle.State.ENABLED -> {
                if (hasPurposes(vendor)) {
                    revokeUserChoice(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    enableLegIntChoice(vendor)
                }
                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            // UNKNOWN clears consent but enables legitimate interest; the agree event is tracked
            // only for a vendor with legitimate-interest purposes and no consent purposes, and a
            // vendor with both is tracked for neither.
            DidomiToggle.State.UNKNOWN -> {
                val hasPurposes = hasPurposes(vendor)
                if (hasPurposes) {
                    resetUserChoice(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    enableLegIntChoice(vendor)
                    if (!hasPurposes) {
                        trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
                    }
                }
            }
            else -> {}
        }
    }
}
