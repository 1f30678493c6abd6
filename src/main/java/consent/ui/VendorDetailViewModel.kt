/*
 * Backs the vendor detail screen by turning the vendor held in selectedVendorLiveData into
 * translated labels, purpose texts and QR codes. It also turns toggle changes into consent and
 * legitimate-interest states. Each getter that reads the selected vendor returns an empty string
 * or null when none is selected. Toggle setters set the state first and then call refreshVendors.
 * Purpose texts are sorted with PurposeNameComparator before they are rendered.
 */
package consent.ui

import android.graphics.Bitmap
import io.didomi.sdk.Vendor
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.mobile.DidomiToggle
import java.util.Collections

class VendorDetailViewModel(
    apiEventsRepository: ApiEventQueue,
    private val configurationRepository: ConfigurationRepository,
    eventsRepository: EventDispatcher,
    private val languagesHelper: LocalizedTexts,
    resourcesHelper: LocalizedResources,
    private val userChoicesInfoProvider: ConsentSelection,
    private val vendorRepository: ConsentVendorRegistry
) : VendorConsentViewModel(apiEventsRepository, configurationRepository, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, vendorRepository) {

    internal var disclosureIndex = 0
    internal var cursorPosition = 0
    internal var keyNavigationUsed = false

    /**
     * Maps true to ENABLED and false to DISABLED, and only then calls refreshVendors.
     */
    fun setConsentEnabled(enable: Boolean) {
        if (enable) {
            setConsentState(DidomiToggle.State.ENABLED)
        } else {
            setConsentState(DidomiToggle.State.DISABLED)
        }
        refreshVendors()
    }

    /**
     * Inverted: turning the objection on sets legitimate interest to DISABLED, and turning it off
     * sets ENABLED.
     */
    fun setLegIntObjection(enable: Boolean) {
        if (enable) {
            setLegIntState(DidomiToggle.State.DISABLED)
        } else {
            setLegIntState(DidomiToggle.State.ENABLED)
        }
        refreshVendors()
    }

    /**
     * Both parts must hold: the vendor is enabled or has no consent purposes, and it is not in the
     * disabled legitimate-interest set or has no legitimate-interest purposes. Example: a vendor
     * with consent purposes that is missing from enabledVendors gives false, whatever its
     * legitimate-interest state.
     */
    fun shouldShowVendor(item: Vendor) =
        (
            item in userChoicesInfoProvider.enabledVendors || item.purposeIds.isEmpty()
            ) &&
            (
                item !in userChoicesInfoProvider.disabledLegitimateVendors || item.legIntPurposeIds.isEmpty()
                )

    fun vendorPrivacyPolicyButtonTitle(vendor: Vendor) =
        languagesHelper.getTranslatedText(
            "vendor_privacy_policy_button_title",
            macrosOverride = mapOf("{vendorName}" to vendor.name)
        )

    fun objectToLegitimateInterest(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest")
    }

    fun objectToLegitimateInterestStatusOff(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off")
    }

    fun objectToLegitimateInterestStatusOn(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on")
    }

    /**
     * This is computed on each access, from the vendor selected at that time.
     * It is empty when no vendor or URL is set.
     */
    val privacyPolicyLinkDescription: String get() = run {
        val url = selectedVendorLiveData.value?.privacyPolicyUrl
        if (url == null) {
            ""
        } else {
            languagesHelper.getTranslatedText("external_link_description", macrosOverride = mapOf("{url}" to url))
        }
    }

    /** The caption of the privacy QR code: the selected vendor's address, read each time it shows. */
    fun getSubtitle(): String = selectedVendorLiveData.value?.privacyPolicyUrl?.let { url ->
        languagesHelper.getTranslatedText("external_link_description", macrosOverride = mapOf("{url}" to url))
    } ?: ""

    fun purposesOff(): String {
        return languagesHelper.getTranslatedText("purposes_off")
    }

    fun purposesOn(): String {
        return languagesHelper.getTranslatedText("purposes_on")
    }

    fun vendorPrivacyPolicyScreenTitle() =
        languagesHelper.getTranslatedText("vendor_privacy_policy_screen_title", TextCase.UPPER_CASE)

    fun readMore(): String {
        return languagesHelper.getTranslatedText("read_more")
    }

    fun ourPartnersTitle(): String {
        return languagesHelper.getTranslatedText("our_partners_title", TextCase.UPPER_CASE)
    }

    fun ourPartnersDescription(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().preferences.content.ourPartnersLabel,
            "our_partners_title"
        )
    }

    /**
     * Encodes the constant IAB_URL at the requested size; the result is nullable, so callers must
     * handle a missing bitmap.
     */
    fun iabQrCode(size: Int): Bitmap? = QrCodeBitmap
        .createQrBitmap(IAB_URL, size)

    fun privacyPolicyQrCode(size: Int): Bitmap? {
        // Returns null before any encoding when no vendor is selected or the vendor has no privacy
        // policy URL.
        val url = selectedVendorLiveData.value?.privacyPolicyUrl ?: return null
        return QrCodeBitmap.createQrBitmap(url, size)
    }

    fun consentLabel(): String {
        return languagesHelper.getTranslatedText("consent")
    }

    fun consentOnLabel(): String {
        return languagesHelper.getTranslatedText("consent_on")
    }

    fun consentOffLabel(): String {
        return languagesHelper.getTranslatedText("consent_off")
    }

    /**
     * Cached after first access, which works because it embeds only the constant IAB_URL;
     * privacyPolicyLinkDescription is recomputed on each read instead.
     */
    val externalLinkDescription by lazy {
        languagesHelper.getTranslatedText("external_link_description", macrosOverride = mapOf("{url}" to IAB_URL))
    }

    fun iabTransparencyButtonTitle(): String {
        return languagesHelper.getTranslatedText("vendor_iab_transparency_button_title")
    }

    /**
     * Each branch renders the matching list for the selected vendor and yields an empty string
     * when no vendor is selected or the list is empty.
     */
    fun legalTypeText(vendorLegalType: TVVendorLegalType): String {
        return when (vendorLegalType) {
            TVVendorLegalType.LEGINT -> legIntPurposesText()
            TVVendorLegalType.CONSENT -> consentPurposesText()
            TVVendorLegalType.ADDITIONAL -> consentItemsText()
            TVVendorLegalType.REQUIRED -> essentialPurposesText()
        }
    }

    private fun consentItemsText(): String {
        val vendor = selectedVendorLiveData.value ?: return ""
        val consentItems = vendorRepository.consentItemsOf(vendor)
        if (consentItems.isEmpty()) return ""

        // Copied because buildPurposesText sorts its argument in place; the copy is mutable and
        // leaves the repository's list in its own order.
        val sortedConsentItems = ArrayList(consentItems)
        return buildPurposesText(sortedConsentItems)
    }

    private fun consentPurposesText(): String {
        val vendor = selectedVendorLiveData.value ?: return ""
        // mapNotNull drops ids with no matching purpose and returns a new list, so the later
        // in-place sort touches nothing shared and needs no copy.
        val purposes = vendor.purposeIds.mapNotNull(vendorRepository::findPurpose)
        if (purposes.isNullOrEmpty()) return ""

        return buildPurposesText(purposes)
    }

    private fun essentialPurposesText(): String {
        val vendor = selectedVendorLiveData.value ?: return ""
        val essentialPurposes = vendorRepository.essentialPurposesOf(vendor)
        if (essentialPurposes.isEmpty()) return ""

        // Same mutable copy as in consentItemsText, for the in-place sort.
        val sortedEssentialPurposes = ArrayList(essentialPurposes)
        return buildPurposesText(sortedEssentialPurposes)
    }

    private fun legIntPurposesText(): String {
        val vendor = selectedVendorLiveData.value ?: return ""
        // Unknown ids are dropped here too, and the fresh list is sorted without a copy.
        val legitimateInterestPurposes = vendor.legIntPurposeIds.mapNotNull(vendorRepository::findPurpose)
        if (legitimateInterestPurposes.isNullOrEmpty()) return ""

        return buildPurposesText(legitimateInterestPurposes)
    }

    private fun buildPurposesText(dataProcessingList: List<Purpose2>): String {
        // Sorts the given list in place before rendering it
        Collections.sort(dataProcessingList, PurposeNameComparator(languagesHelper))
        // Each item becomes: newline, upper-cased name, blank line, legal description, newline; a
        // name translated as Ads gives \nADS\n\n, then the description and \n, with blocks simply
        // concatenated.
        return buildString {
            dataProcessingList
                .forEach {
                    append("\n")
                    append(languagesHelper.getTranslation(it.name, TextCase.UPPER_CASE))
                    append("\n\n")
                    append(languagesHelper.getTranslation(it.descriptionLegal))
                    append("\n")
                }
        }
    }

    fun vendorLegIntText(): String? {
        return selectedVendorLiveData.value?.let { getVendorLegIntText(it) }
    }

    /**
     * Null only when no vendor is selected; ids without a found purpose are dropped, so an empty
     * list still reaches the formatter.
     */
    fun legIntPurposeNames(): String? {
        return selectedVendorLiveData.value?.legIntPurposeIds?.mapNotNull(vendorRepository::findPurpose)?.let {
            BulletListFormatter.joinDataProcessingNames(languagesHelper, it)
        }
    }

    fun purposeNames(): String? {
        return selectedVendorLiveData.value?.purposeIds?.mapNotNull(vendorRepository::findPurpose)?.let {
            BulletListFormatter.joinDataProcessingNames(languagesHelper, it)
        }
    }

    /**
     * Unlike consentItemsText, an empty consent item list is passed to the formatter rather than
     * turned into an empty string.
     */
    fun consentItemsNames(): String? {
        return selectedVendorLiveData.value?.let { selectedVendor ->
            vendorRepository.consentItemsOf(selectedVendor).let {
                BulletListFormatter.joinDataProcessingNames(languagesHelper, it)
            }
        }
    }

    /**
     * Titles come from the shared labels, upper-cased with the current locale of languagesHelper
     * so casing follows that language's rules.
     */
    fun legalTypeTitle(vendorLegalType: TVVendorLegalType): String {
        return when (vendorLegalType) {
            TVVendorLegalType.CONSENT ->
                labels.dataProcessingConsent.uppercase(languagesHelper.currentLocale)

            TVVendorLegalType.LEGINT ->
                labels.legIntLabel.uppercase(languagesHelper.currentLocale)

            TVVendorLegalType.ADDITIONAL ->
                labels.additionalDataProcessing.uppercase(languagesHelper.currentLocale)

            TVVendorLegalType.REQUIRED ->
                labels.requiredDataProcessing.uppercase(languagesHelper.currentLocale)
        }
    }

    /**
     * Applies one state to every vendor in two steps: setAllVendorsConsent first, then
     * applyAllVendorsState with the same value.
     */
    fun applyAllConsent(value: Boolean) {
        val state = if (value) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
        setAllVendorsConsent(state)
        applyAllVendorsState(state)
    }

    /**
     * After this, every getter here that reads the selected vendor returns an empty string or
     * null.
     */
    fun clearSelectedVendor() {
        selectedVendorLiveData.value = null
    }

    fun bulkActionOnVendorsText(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().preferences.content.bulkActionOnVendorsLabel,
            "bulk_action_on_vendors"
        )
    }

    fun bulkActionSectionTitle(): String {
        return languagesHelper.getTranslatedText("bulk_action_section_title", TextCase.UPPER_CASE)
    }

    fun settingsTitle(): String {
        return languagesHelper.getTranslatedText("settings", TextCase.UPPER_CASE)
    }

    companion object {
        /**
         * Shared by iabQrCode and externalLinkDescription, so the QR code and the link description
         * name the same address.
         */
        private const val IAB_URL = "https://iabtcf.com"
    }
}
