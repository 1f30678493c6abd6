/*
 * Backs the purposes preferences screen, building on PurposesViewModel. The toggle handlers enable
 * or disable a purpose or its legitimate interest and then record a purpose change. The bulk
 * actions instead swap whole vendor sets on the user-choice provider for fresh sets. A pair of
 * counters steps through the visible additional data processing items. Each label property reads
 * its translation again on every access and keeps no cached copy.
 */
package consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle
import java.util.Collections
import java.util.LinkedHashSet

class PurposesPreferencesViewModel(
    apiEventsRepository: ApiEventQueue,
    configurationRepository: ConfigurationRepository,
    consentRepository: ConsentManager,
    contextHelper: SdkConfig,
    eventsRepository: EventDispatcher,
    languagesHelper: LocalizedTexts,
    resourcesHelper: LocalizedResources,
    userChoicesInfoProvider: ConsentSelection,
    userStatusRepository: VendorSyncer,
    uiProvider: ConsentVisibilityController,
    vendorRepository: ConsentVendorRegistry,
) : PurposesViewModel(
    apiEventsRepository,
    configurationRepository,
    consentRepository,
    contextHelper,
    eventsRepository,
    languagesHelper,
    resourcesHelper,
    userChoicesInfoProvider,
    userStatusRepository,
    uiProvider,
    vendorRepository
) {

    var isBulkEnabled = false
    /**
     * purposeIndex starts at -1, one before the first item, and moves in step with
     * purposePosition, so the gap between the two stays fixed.
     */
    var purposePosition = 0
    var purposeIndex = -1

    override fun prepareCategories(
        purposes: MutableList<Purpose>,
        categories: List<PurposeCategory>
    ) {
        // The caller's list is sorted in place by category order; no new list is returned.
        Collections.sort(purposes, PurposeCategoryComparator(categories))
    }

    val bulkActionOnPurposesText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().preferences.content.bulkActionLabel,
            "bulk_action_on_purposes"
        )

    val bulkActionSectionTitle: String
        get() = languagesHelper.getTranslatedText("bulk_action_section_title", TextCase.UPPER_CASE)

    /**
     * persistChoices runs last, after the vendor sets have been applied.
     */
    override fun applyCurrentChoices() {
        // Purpose requirements are recorded before the vendor requirements.
        userChoicesInfoProvider.requireConsentPurposes(defaultPurposes)
        userChoicesInfoProvider.requireLegitimatePurposes(consentPurposes)
        requireConsentVendors()
        requireLegitimateVendors()
        persistChoices()
    }

    fun moveToNextPurpose(): Boolean {
        // The list is rebuilt and sorted on each access. With 3 items the index goes -1→0→1→2, and
        // the next call returns false. With an empty list the bound is -1, so the call returns
        // false at once.
        if (purposeIndex < visibleAdditionalDataProcessings.size - 1) {
            purposePosition++
            purposeIndex++
            return true
        }
        return false
    }

    fun moveToPreviousPurpose(): Boolean {
        // The index stops at 0, so moving back never returns to the starting value of -1.
        if (purposeIndex > 0) {
            purposeIndex--
            purposePosition--
            return true
        }
        return false
    }

    override fun getEssentialPurposeLabel(): String {
        return languagesHelper.getTranslation("essential_purpose_label")
    }

    fun viewPurposesClick() {
        trackEvent(PreferencesClickViewPurposesEvent())
    }

    fun viewVendorsClick() {
        trackEvent(PreferencesClickViewVendorsEvent())
    }

    fun setPurposeConsent(purpose: Purpose, isEnabled: Boolean) {
        if (isEnabled) {
            onPurposeEnabled(purpose)
        } else {
            onPurposeDisabled(purpose)
        }

        // The change is tracked whichever branch ran.
        trackPurposeChanged()
    }

    fun setAllPurposesConsent(isEnabled: Boolean) {
        if (isEnabled) {
            agreeToAllPurposes()
        } else {
            disagreeToAllPurposes()
        }

        // This runs even if the bulk helper caught DidomiNotReadyException, when its own click
        // event was skipped.
        trackPurposeChanged()
    }

    fun setSelectedPurposeConsent(isEnabled: Boolean) {
        val selectedPurpose = selectedPurposeData.getValue()
        // With no selected purpose in the live data, nothing changes and nothing is tracked.
        if (selectedPurpose == null) {
            return
        }
        // The consent toggle also drives the legitimate-interest toggle, so both show the same
        // state after a change.
        if (isEnabled) {
            enablePurpose(selectedPurpose)
            setLegIntToggle(DidomiToggle.State.ENABLED)
        } else {
            disablePurpose(selectedPurpose)
            setLegIntToggle(DidomiToggle.State.DISABLED)
        }

        trackPurposeChanged()
    }

    override fun selectAllChoices() {
        // Whole vendor sets are replaced first: all required vendors and all legitimate-interest
        // vendors end up in the enabled sets. Then every purpose and legitimate purpose is
        // enabled.
        agreeAllPurposesConsent()
        objectAllLegitimateInterests()
        enableAllPurposes()
        enableAllLegitimatePurposes()
    }

    fun setSelectedPurposeObjection(isEnabled: Boolean) {
        val selectedPurpose = selectedPurposeData.getValue()
        if (selectedPurpose == null) {
            return
        }
        // true means objecting: the legitimate purpose is disabled and the consent toggle is set
        // to DISABLED; false does the reverse.
        if (isEnabled) {
            disableLegitimatePurpose(selectedPurpose)
            setPurposeToggle(DidomiToggle.State.DISABLED)
        } else {
            enableLegitimatePurpose(selectedPurpose)
            setPurposeToggle(DidomiToggle.State.ENABLED)
        }

        trackPurposeChanged()
    }

    override fun restorePendingState() {
        // Consent vendors and purposes are always cleared. The denyAppliesToLI setting then
        // decides whether legitimate interest is also cleared or fully enabled.
        resetConsentPurposes()
        disableAllPurposes()
        if (configurationRepository.getAppConfiguration().preferences.denyAppliesToLI) {
            resetChoices()
            resetLegitimateInterestPurposes()
        } else {
            enableAllLegitimatePurposes()
            objectAllLegitimateInterests()
        }
    }

    private fun resetConsentPurposes() {
        // Fresh sets replace the old ones, so all required vendors move to the disabled set and
        // none stay enabled.
        userChoicesInfoProvider.enabledVendors = LinkedHashSet()
        userChoicesInfoProvider.disabledVendors = getRequiredVendors().toMutableSet()
    }

    private fun agreeAllPurposesConsent() {
        userChoicesInfoProvider.enabledVendors = getRequiredVendors().toMutableSet()
        userChoicesInfoProvider.disabledVendors = LinkedHashSet()
    }

    private fun resetLegitimateInterestPurposes() {
        userChoicesInfoProvider.enabledLegitimateVendors = LinkedHashSet()
        userChoicesInfoProvider.disabledLegitimateVendors = getLegIntVendors().toMutableSet()
    }

    private fun objectAllLegitimateInterests() {
        // Every legitimate-interest vendor goes into the enabled set and the disabled set is
        // emptied.
        userChoicesInfoProvider.enabledLegitimateVendors = getLegIntVendors().toMutableSet()
        userChoicesInfoProvider.disabledLegitimateVendors = LinkedHashSet()
    }

    private fun agreeToAllPurposes() {
        // If enableAllPurposes throws DidomiNotReadyException, the click event is skipped and the
        // exception is only printed.
        try {
            enableAllPurposes()
            trackEvent(PreferencesClickAgreeToAllPurposesEvent())
        } catch (exception: DidomiNotReadyException) {
            exception.printStackTrace()
        }
    }

    private fun disagreeToAllPurposes() {
        try {
            disableAllPurposes()
            trackEvent(PreferencesClickDisagreeToAllPurposesEvent())
        } catch (exception: DidomiNotReadyException) {
            exception.printStackTrace()
        }
    }

    val visibleAdditionalDataProcessings: List<Purpose2>
        get() = sortDataProcessing(
            getVendorRepository().allConsentItems(), additionalDataProcessingMap
        )

    val additionalDataProcessingLabel: String
        get() = languagesHelper.getTranslation("additional_data_processing", TextCase.UPPER_CASE)

    val listOfAdditionalDataProcessingLabel: String
        get() = languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")

    val additionalDataProcessingMap: Map<Purpose2, String>
        get() = getDataProcessingTranslations(getVendorRepository().allConsentItems())

    val viewAllPurposesLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.getAppConfiguration().preferences.content.purposesTitleLabel,
            "view_all_purposes",
            TextCase.UPPER_CASE
        )

    val consentOffLabel: String
        get() = languagesHelper.getTranslatedText("consent_off")

    val consentOnLabel: String
        get() = languagesHelper.getTranslatedText("consent_on")

    val objectToLegitimateInterestLabel: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest")

    val objectToLegitimateInterestStatusOffLabel: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off")

    val objectToLegitimateInterestStatusOnLabel: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on")

    val purposeLegalDescriptionLabel: String
        get() = languagesHelper.getTranslatedText("purpose_legal_description", TextCase.UPPER_CASE)

    val purposesOffLabel: String
        get() = languagesHelper.getTranslatedText("purposes_off")

    fun isPurposeEnabled(purpose: Purpose): Boolean {
        // With the flag on, a purpose counts as enabled when it's in the enabled set or isn't
        // among the consent purposes. With the flag off, only the enabled set is checked.
        return if (configurationRepository.isFlagTwoEnabled()) {
            getEnabledPurposes().contains(purpose)
                    || !getConsentPurposes().contains(purpose)
                    || !getDisabledPurposes().contains(purpose)
                    && !getConsentPurposes().contains(purpose)
        } else {
            getEnabledPurposes().contains(purpose)
        }
    }

    override fun updatePurposes(newPurposes: Set<Purpose>): List<Purpose> {
        // A copy of newPurposes replaces allPurposes, so later changes to the caller's set don't
        // reach this model.
        allPurposes = newPurposes.toMutableSet()
        return getSortedPurposes()
    }

    val purposesOnLabel: String
        get() = languagesHelper.getTranslatedText("purposes_on")

    val readMoreLabel: String
        get() = languagesHelper.getTranslatedText("read_more")

    val settingsLabel: String
        get() = languagesHelper.getTranslatedText("settings", TextCase.UPPER_CASE)

    val sectionTitleOnPurposesLabel: String
        get() = languagesHelper.getTranslatedText("section_title_on_purposes", TextCase.UPPER_CASE)
}
