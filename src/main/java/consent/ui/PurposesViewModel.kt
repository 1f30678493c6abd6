/*
 * Holds the state and actions behind a consent preferences screen. It reads purposes, vendors and
 * categories from the injected repositories, keeps the user's enabled and disabled purposes,
 * legitimate-interest purposes and vendors in userChoicesInfoProvider, and turns them into display
 * items and toggle states. Many branches depend on isFlagTwoEnabled: with the flag on, consent
 * purposes come from consentNotEssentialPurposes and legitimate-interest purposes and vendors are
 * tracked; with it off, allPurposes is used and the legitimate-interest sets stay empty. User
 * actions change the shared choice sets and publish events through eventsRepository and
 * apiEventsRepository, and persistChoices sends all eight sets to consentRepository. Snapshots
 * taken by saveInitialState and savePendingState let the screen roll the purpose sets back, and
 * the MutableLiveData fields carry the selection and toggle states to observers.
 */
package consent.ui

import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import consent.config.AppConfiguration
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Open so that subclasses can override applyCurrentChoices, selectAllChoices, restorePendingState,
 * updatePurposes, getEssentialPurposeLabel and prepareCategories. Field initializers run in
 * declaration order, and several of them read vendorRepository, configurationRepository and Didomi
 * during construction, so these must be usable when the instance is created.
 */
open class PurposesViewModel(
    private val apiEventsRepository: ApiEventQueue,
    @JvmField val configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentManager,
    private val contextHelper: SdkConfig,
    private val eventsRepository: EventDispatcher,
    @JvmField val languagesHelper: LocalizedTexts,
    private val resourcesHelper: LocalizedResources,
    @JvmField val userChoicesInfoProvider: ConsentSelection,
    private val userStatusRepository: VendorSyncer,
    private val uiProvider: ConsentVisibilityController,
    private val vendorRepository: ConsentVendorRegistry
) : ViewModel() {

    /**
     * The instance is fetched on first use, but logoResId below calls getDidomi() in its
     * initializer, so that first use happens during construction.
     */
    private val didomi = lazy { Didomi.getInstance() }

    /**
     * This is the working purpose pool. getPurpose, getSortedPurposes and every non-flag-two
     * branch search it, and updatePurposes replaces it as a whole.
     */
    protected var allPurposes: Set<Purpose> = vendorRepository.purposes.toMutableSet()

    /**
     * This is a snapshot taken at construction. getPurposeCategory searches it, while
     * getCategories reads the configuration again on every call.
     */
    private var purposeCategories = getPurposeCategories(configurationRepository.getAppConfiguration().preferences)

    /**
     * Non-essential consent purposes. They act as the full pool that
     * areAllNonEssentialPurposesEnabled, areAllNonEssentialPurposesDisabled, isPurposeLocked and
     * the flag-two branch of areAllPurposesDecided measure against.
     */
    @JvmField val defaultPurposes = vendorRepository.consentNotEssentialPurposes()

    /**
     * Legitimate-interest purposes, filled only when flag two is on. isLegitimatePurpose checks
     * membership here, so enableLegitimatePurpose and disableLegitimatePurpose record nothing for
     * purposes outside this set.
     */
    @JvmField val consentPurposes = if (configurationRepository.isFlagTwoEnabled()) {
        vendorRepository.legitimateInterestPurposes().toSet()
    } else emptySet()

    /**
     * Vendors with legitimate-interest purposes, empty unless flag two is on.
     * requireLegitimateVendors and disableLegitimateInterestVendors iterate over it.
     */
    private val legIntVendors = if (configurationRepository.isFlagTwoEnabled()) {
        vendorRepository.vendorsWithLegIntPurposes()
    } else emptySet()

    /**
     * Written only by setHasScrolled; isSaveButtonDisabled reads it.
     */
    private var hasScrolled = false

    /**
     * Set by checkCategoryIcon once some category assigned in getSortedPurposes has an icon that
     * contextHelper resolves to a non-zero id. getSortedPurposes resets it to false before it
     * reassigns categories, and hasCategoryIcons returns it.
     */
    private var legIntOnCategory = false

    /**
     * The purpose open in the detail view, or null when none is open. isPurposeLocked,
     * isSelectedPurposeEssential, isSpecialFeature, getLegalDescription and revertToPendingState
     * read it.
     */
    val selectedPurposeData = MutableLiveData<Purpose?>()

    /**
     * Written by selectCategory and exposed through getSelectedCategory; clearSelection does not
     * reset it.
     */
    val selectedCategoryData = MutableLiveData<PurposeCategory?>()

    /**
     * Every colour and drawable lazy below goes through getTheme, so the theme is read from the
     * configuration once per instance.
     */
    private val purposeConfig = lazy { getConfigurationRepository().getAppConfiguration().theme }

    /**
     * Holds the disableButtonsUntilScroll preference, read on first access;
     * isDisableButtonsUntilScroll returns it.
     */
    private val bulkActionEnabled = lazy { getConfigurationRepository().getAppConfiguration().preferences.disableButtonsUntilScroll }

    /**
     * Each of these lazies is evaluated once per ViewModel, so a configuration change after first
     * access is not reflected by this instance.
     */
    private val colorPrimary = lazy { ThemeStyler.getBackgroundColor(getTheme()) }

    private val colorSecondary = lazy { ThemeStyler.getSecondaryBackgroundColor(getTheme()) }

    /**
     * Holds ThemeStyler's disabled colour. getDisabledColor returns it, and every purpose and
     * category item receives it.
     */
    private val colorAccent = lazy { ThemeStyler.getDisabledColor(getTheme()) }

    /**
     * Built with the primary colour, so reading it also forces colorPrimary.
     */
    val backgroundDrawable = lazy { ThemeStyler.createBackgroundDrawable(resourcesHelper, getTheme(), getPrimaryColor()) }

    /**
     * Holds ThemeStyler's text colour; getStrokeColor returns it.
     */
    val strokeColor = lazy { ThemeStyler.getTextColor(getTheme()) }

    /**
     * Built with the secondary colour, so reading it also forces colorSecondary; getStrokeDrawable
     * returns it.
     */
    val strokeDrawable = lazy { ThemeStyler.createSecondaryDrawable(resourcesHelper, getTheme(), getSecondaryColor()) }

    /**
     * Holds ThemeStyler's accent colour; getTextColor returns it.
     */
    val textColor = lazy { ThemeStyler.getAccentColor(getTheme()) }

    /**
     * Holds ThemeStyler's secondary text colour. getIconColor returns it, and the preferences
     * header item receives it.
     */
    private val iconColor = lazy { ThemeStyler.getSecondaryTextColor(getTheme()) }

    init {
        lazy { ThemeStyler.hasHeaderColor(getTheme()) }
    }

    /**
     * Carries the three-way consent state of the selected purpose. It is written by
     * updatePurposeConsent, updateToggleStates, setLegIntToggle and revertToPendingState, and
     * nulled by clearSelection.
     */
    private val legIntToggle = MutableLiveData<DidomiToggle.State?>()

    /**
     * Written through setPurposeToggle with the legitimate-interest state: by updateToggleStates
     * from disabledLegitimatePurposes and by updatePurposeLegIntConsent from the user's choice.
     */
    private val purposeToggle = MutableLiveData<DidomiToggle.State?>()

    /**
     * Written only by setSelectedCategoryState; clearSelection leaves it untouched.
     */
    private val categoryToggle = MutableLiveData<DidomiToggle.State?>()

    init {
        lazy { getConfigurationRepository().getAppConfiguration().preferences.canCloseWhenConsentIsMissing }
    }

    /**
     * Holds the showWhenConsentIsMissing preference. isLegIntAvailable returns it, and
     * onPurposesViewed skips tracking when it is true.
     */
    private val legIntAvailable = lazy { getConfigurationRepository().getAppConfiguration().preferences.showWhenConsentIsMissing }

    /**
     * True only for showWhenConsentIsMissing=true together with
     * canCloseWhenConsentIsMissing=false; every other combination gives false.
     */
    private val legIntOnly = lazy { with(getConfigurationRepository().getAppConfiguration().preferences) { showWhenConsentIsMissing && !canCloseWhenConsentIsMissing } }

    /**
     * Filled by saveInitialState. While it is null, revertToInitialState only clears the
     * selection.
     */
    private var initialState: InitialPurposesHolder? = null

    /**
     * Filled by savePendingState. While it is null, revertToPendingState leaves the choice sets as
     * they are.
     */
    private var pendingState: InitialPurposesHolder? = null

    /**
     * Read once from Didomi while the object is constructed; getLogoResId returns this cached
     * value.
     */
    private val logoResId = getDidomi().logoResourceId

    /**
     * Maps a purpose to a list row and returns null for a null purpose. The row id is the purpose
     * id's hashCode widened to Long, so two ids with equal hash codes produce equal row ids. An
     * icon id is looked up from the purpose's category only when hasCategoryIcons is true;
     * otherwise -1 is passed.
     */
    private fun createPurposeItem(purpose: Purpose?): PurposeDisplayItem? = purpose?.let {
        PurposeDisplayItem(
            it.id.hashCode().toLong(),
            EventMarker.ItemType.Purpose,
            it.id,
            getDisabledColor(),
            if (hasCategoryIcons()) {
                contextHelper.getLogoResId(
                    it.category?.icon
                )
            } else -1,
            getPurposeName(it),
            getEssentialPurposeLabel(),
            it.isEssential,
            getKnowMoreLabel(),
            getPurposeToggleState(it),
            getPurposeAccessibilityActions(),
            getToggleStateLabels(),
            false
        )
    }

    /**
     * Attaches the category whose purposeId equals the purpose id; a purpose with a blank id is
     * never attached. Each successful link also goes through checkCategoryIcon, which can switch
     * the icon flag on.
     */
    private fun assignCategory(purpose: Purpose, category: PurposeCategory) {
        if (purpose.id.isNotBlank() && purpose.id == category.purposeId) {
            purpose.category = category
            checkCategoryIcon(category)
        }
    }

    /**
     * Same shape as createPurposeItem, but keyed by the category id. The essential flag comes from
     * isCategoryEssential and the toggle state from getCategoryState, both of which look only at
     * the category's direct children.
     */
    private fun createCategoryItem(category: PurposeCategory?): PurposeDisplayItem? = category?.let { theCategory ->
        PurposeDisplayItem(
            theCategory.id.hashCode().toLong(),
            EventMarker.ItemType.Category,
            theCategory.id,
            getDisabledColor(),
            if (hasCategoryIcons()) {
                contextHelper.getLogoResId(
                    theCategory.icon
                )
            } else -1,
            getCategoryName(theCategory),
            getEssentialPurposeLabel(),
            isCategoryEssential(theCategory),
            getKnowMoreLabel(),
            getCategoryState(theCategory),
            getPurposeAccessibilityActions(),
            getToggleStateLabels(),
            false
        )
    }

    private fun getSwitchAllLabel(): String = languagesHelper.getTranslatedText("switch_all")

    private fun disableVendor(vendor: Vendor) {
        userChoicesInfoProvider.disableVendor(vendor)
    }

    /**
     * Only categories of type Purpose resolve, by looking up their purposeId in allPurposes. Other
     * types and unknown ids give null, which callers drop with mapNotNull.
     */
    private fun getPurposeFromCategory(category: PurposeCategory): Purpose? =
        if (category.getCategoryType() == PurposeCategory.Type.Purpose) getPurpose(category.purposeId) else null

    /**
     * Reads the consent sets only. The disabled set is checked first, so a purpose present in both
     * sets reads DISABLED.
     */
    private fun getPurposeConsentState(purpose: Purpose): DidomiToggle.State = when {
        purpose in userChoicesInfoProvider.disabledPurposes ->
            DidomiToggle.State.DISABLED

        purpose in userChoicesInfoProvider.enabledPurposes ->
            DidomiToggle.State.ENABLED

        else -> DidomiToggle.State.UNKNOWN
    }

    /**
     * This counts against allPurposes without flag two, with essential ones removed, unlike
     * areAllNonEssentialPurposesDisabled.
     */
    private fun areAllPurposesDisabled(): Boolean =
        consentRepository.removeEssentialPurposes(
            HashSet(if (configurationRepository.isFlagTwoEnabled()) vendorRepository.consentNotEssentialPurposes() else allPurposes)
        ).size == userChoicesInfoProvider.disabledPurposes.size &&
            consentPurposes.size == userChoicesInfoProvider.disabledLegitimatePurposes.size

    /**
     * Ids of the purposes directly under a category, with duplicates removed. Child categories and
     * unknown ids are dropped, so an empty set means the category has no purpose to show.
     */
    private fun getChildPurposeIds(category: PurposeCategory) =
        category.children
            .mapNotNull { getPurposeFromCategory(it)?.id }
            .toSet()

    /**
     * Hiding is best effort: when the SDK is not ready, the exception is printed and the caller
     * goes on, so saveChoices, agreeToAll and disagreeToAll still finish their remaining steps.
     */
    private fun hideNotice() {
        try {
            getDidomi().hideNotice()
        } catch (ex: DidomiNotReadyException) {
            ex.printStackTrace()
        }
    }

    /**
     * Keeps the purposes that allPurposes contains according to Purpose equality. updatePurposes
     * uses it to drop token entries that are missing from the new pool.
     */
    private fun filterKnownPurposes(purposes: Collection<Purpose>): Set<Purpose> =
        purposes.filter { allPurposes.contains(it) }.toSet()

    /**
     * Uses the same best-effort pattern as hideNotice; dismissPreferences and closePreferences
     * both end up here.
     */
    private fun hidePreferences() {
        try {
            getDidomi().hidePreferences()
        } catch (ex: DidomiNotReadyException) {
            ex.printStackTrace()
        }
    }

    private fun getPrimaryColor(): Int = colorPrimary.value

    private fun enableVendor(vendor: Vendor) {
        userChoicesInfoProvider.enableVendor(vendor)
    }

    // Remembers whether at least one category icon can be resolved
    private fun checkCategoryIcon(category: PurposeCategory) {
        if (legIntOnCategory) return

        // A returned id of 0 counts as no icon, and the flag stays false.
        legIntOnCategory = contextHelper.getLogoResId(category.icon) != 0
    }

    /**
     * Compares sizes, not contents. After essentials are removed from defaultPurposes and
     * consentPurposes, the result is true when the disabled sets are the same size. For example, 4
     * non-essential consent purposes and 2 legitimate ones need exactly 4 disabled purposes and 2
     * disabled legitimate purposes. With flag two off, consentPurposes is empty, so the legitimate
     * side needs an empty disabled set.
     */
    private fun areAllNonEssentialPurposesDisabled(): Boolean {
        val essentialConsentPurposes = consentRepository.removeEssentialPurposes(HashSet(defaultPurposes))
        val essentialLegitimatePurposes = consentRepository.removeEssentialPurposes(HashSet(consentPurposes))

        return essentialConsentPurposes.size == userChoicesInfoProvider.disabledPurposes.size &&
            essentialLegitimatePurposes.size == userChoicesInfoProvider.disabledLegitimatePurposes.size
    }

    private fun isLegitimatePurpose(purpose: Purpose): Boolean = consentPurposes.contains(purpose)

    /**
     * Disables each side the purpose has: consent when hasConsentChoice holds, legitimate interest
     * when hasLegIntChoice holds. Under flag two, a purpose with both sides ends up in both
     * disabled sets.
     */
    private fun disablePurposeChoices(purpose: Purpose) {
        if (hasConsentChoice(purpose)) {
            disablePurpose(purpose)
        }
        if (hasLegIntChoice(purpose)) {
            disableLegitimatePurpose(purpose)
        }
    }

    /**
     * Reads the configuration on every call, so it can differ from the purposeCategories snapshot.
     */
    private fun getCategories(): List<PurposeCategory> =
        getPurposeCategories(configurationRepository.getAppConfiguration().preferences)

    /**
     * The two sides reset differently: the consent choice is removed through resetPurpose, while
     * the legitimate-interest side is switched back to enabled.
     */
    private fun resetPurposeChoices(purpose: Purpose) {
        if (hasConsentChoice(purpose)) {
            resetPurpose(purpose)
        }
        if (hasLegIntChoice(purpose)) {
            enableLegitimatePurpose(purpose)
        }
    }

    private fun getTheme(): AppConfiguration.Theme = purposeConfig.value

    private fun getKnowMoreLabel(): String = languagesHelper.getTranslatedText("know_more_about_this_purpose")

    private fun getSecondaryColor(): Int = colorSecondary.value

    private fun getDisabledColor(): Int = colorAccent.value

    /**
     * Labels in the order reset, disable, enable; getBulkAccessibilityActions uses the same order.
     */
    private fun getPurposeAccessibilityActions(): List<String> = listOf(
        languagesHelper.getTranslatedText("reset_this_purpose"),
        languagesHelper.getTranslatedText("disable_this_purpose"),
        languagesHelper.getTranslatedText("enable_this_purpose")
    )

    /**
     * Appends each translation to builder, separated by ", ", and records the range each one
     * covers. Spans can only be set once the final string exists, so each range is stored as a
     * Point (x = start, y = end) and applied to the SpannableString afterwards. Example: a builder
     * holding "Intro " (6 chars) with items A and BC gives "Intro A, BC" with spans 6..7 and
     * 9..11. The caller's builder is changed in place, and getAdditionalDataProcessingText reads
     * its length afterwards.
     */
    private fun buildDataProcessingSpannable(
        builder: StringBuilder,
        dataProcessingList: List<Purpose2>,
        dataProcessingTranslations: Map<Purpose2, String>,
        callback: PurposeListAdapter2.Listener
    ): Spannable {
        val positionMap = HashMap<ClickableSpan, Point>()
        var first = true

        dataProcessingList.forEach { dataProcess ->
            if (first) first = false else builder.append(", ")

            val translation = dataProcessingTranslations[dataProcess]
            val start = builder.length
            builder.append(translation)

            // Each span captures its own item, so a click reports the entry that was tapped.
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback.onLinkClicked(dataProcess)
                }
            }
            positionMap[span] = Point(start, builder.length)
        }

        return SpannableString(builder.toString()).apply {
            positionMap.forEach {
                setSpan(it.key, it.value.x, it.value.y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Same reset, disable, enable order as getPurposeAccessibilityActions.
     */
    private fun getBulkAccessibilityActions(): List<String> = listOf(
        languagesHelper.getTranslatedText("reset_all_data_processing"),
        languagesHelper.getTranslatedText("disable_all_data_processing"),
        languagesHelper.getTranslatedText("enable_all_data_processing")
    )

    /**
     * DISABLED disables the non-essential consent purposes, and resetChoices then denies
     * legitimate interest. UNKNOWN clears both consent sets and enables legitimate interest.
     * ENABLED enables both sides. Any other value changes nothing.
     */
    private fun applyStateToAllPurposes(selectedState: DidomiToggle.State) {
        when (selectedState) {
            DidomiToggle.State.DISABLED -> {
                disableAllNonEssentialPurposes()
                resetChoices()
            }

            DidomiToggle.State.UNKNOWN -> {
                resetAllPurposes()
                enableAllLegitimatePurposes()
            }

            DidomiToggle.State.ENABLED -> {
                enableAllNonEssentialPurposes()
                enableAllLegitimatePurposes()
            }

            else -> Unit
        }
    }

    /**
     * Labels in the order disabled, enabled, unspecified, which differs from the order of the
     * accessibility actions.
     */
    private fun getToggleStateLabels(): List<String> = listOf(
        languagesHelper.getTranslatedText("disabled"),
        languagesHelper.getTranslatedText("enabled"),
        languagesHelper.getTranslatedText("unspecified")
    )

    /**
     * The screen-wide bulk toggle: it carries no essential label and takes its state from
     * getDefaultConsentState.
     */
    private fun createBulkAction(enableAll: Boolean): PurposeDisplayBulkAction {
        return PurposeDisplayBulkAction(
            null,
            getBulkActionDescription(),
            getSwitchAllLabel(),
            getDefaultConsentState(),
            getBulkAccessibilityActions(),
            getToggleStateLabels(),
            enableAll
        )
    }

    /**
     * Enables each side the purpose has; it mirrors disablePurposeChoices.
     */
    private fun enablePurposeChoices(purpose: Purpose) {
        if (hasConsentChoice(purpose)) {
            enablePurpose(purpose)
        }
        if (hasLegIntChoice(purpose)) {
            enableLegitimatePurpose(purpose)
        }
    }

    /**
     * When toggleState is true, meaning isCategoryEssential held for the caller, the essential
     * label is passed as the first argument; otherwise null is passed.
     */
    private fun createCategoryBulkAction(toggleState: Boolean, state: DidomiToggle.State, enableAll: Boolean): PurposeDisplayBulkAction {
        val indicatorStartIcon = if (toggleState) getEssentialPurposeLabel() else null
        return PurposeDisplayBulkAction(
            indicatorStartIcon,
            getBulkActionDescription(),
            getSwitchAllLabel(),
            state,
            getBulkAccessibilityActions(),
            getToggleStateLabels(),
            enableAll
        )
    }

    /**
     * The vendor and purpose getters return copies made by toSet, so callers cannot change the
     * provider's sets through them.
     */
    fun getDisabledVendors() = userChoicesInfoProvider.disabledVendors.toSet()

    /**
     * Ignored unless flag two is on and the purpose is in consentPurposes.
     */
    fun disableLegitimatePurpose(purpose: Purpose) {
        if (configurationRepository.isFlagTwoEnabled() && isLegitimatePurpose(purpose)) {
            userChoicesInfoProvider.disableLegitimatePurpose(purpose)
        }
    }

    fun getVendorRepository(): ConsentVendorRegistry = vendorRepository

    /**
     * Copies all four purpose sets, so later changes to the provider do not alter the snapshot;
     * vendor sets are not captured.
     */
    fun saveInitialState() {
        initialState = InitialPurposesHolder(
            userChoicesInfoProvider.enabledPurposes.toSet(),
            userChoicesInfoProvider.disabledPurposes.toSet(),
            userChoicesInfoProvider.enabledLegitimatePurposes.toSet(),
            userChoicesInfoProvider.disabledLegitimatePurposes.toSet()
        )
    }

    fun getDisabledLegitimateVendors() = userChoicesInfoProvider.disabledLegitimateVendors.toSet()

    /**
     * Changes only the consent side and publishes no event; any other state value is ignored.
     */
    fun applyPurposeConsent(purpose: Purpose, consentStatus: DidomiToggle.State) {
        when (consentStatus) {
            DidomiToggle.State.DISABLED -> disablePurpose(purpose)
            DidomiToggle.State.UNKNOWN -> resetPurpose(purpose)
            DidomiToggle.State.ENABLED -> enablePurpose(purpose)
            else -> Unit
        }
    }

    /**
     * Denies legitimate interest. With flag two, every consentPurposes entry becomes disabled;
     * without it, both sets are emptied.
     */
    protected fun resetChoices() {
        if (configurationRepository.isFlagTwoEnabled()) {
            userChoicesInfoProvider.enabledLegitimatePurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = consentPurposes.toMutableSet()
        } else {
            userChoicesInfoProvider.enabledLegitimatePurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = LinkedHashSet()
        }
    }

    fun getViewPartnersLabel(): String = languagesHelper.getTranslatedText("view_our_partners", TextCase.UPPER_CASE)

    /**
     * The order matters: restorePendingState rewrites the choice sets before persistChoices sends
     * them. Only then is the event published and both screens hidden.
     */
    fun disagreeToAll() {
        restorePendingState()
        persistChoices()
        trackEvent(PreferencesClickDisagreeToAllEvent())
        hideNotice()
        hidePreferences()
    }

    fun getSaveButtonLabel(): String = languagesHelper.getCustomTranslationWithDefault(
        configurationRepository.getAppConfiguration().preferences.content.save,
        "save_11a80ec3"
    )

    fun getBulkActionDescription(): String = languagesHelper.getTranslatedText("bulk_action_on_purposes_mobile")

    fun getDisagreeAllLabel(): String = languagesHelper.getCustomTranslationWithDefault(
        configurationRepository.getAppConfiguration().preferences.content.disagreeToAll,
        "disagree_to_all_c0355616"
    )

    /**
     * Every UI event in this class is published through this method.
     */
    fun trackEvent(event: Event) {
        eventsRepository.publish(event)
    }

    /**
     * True when anything is enabled on either side; disabled entries alone do not count.
     */
    fun hasSelectedPurposes() =
        userChoicesInfoProvider.enabledPurposes.isNotEmpty() ||
            userChoicesInfoProvider.enabledLegitimatePurposes.isNotEmpty()

    fun dismissPreferences() {
        hidePreferences()
    }

    /**
     * An agree or disagree event is published only for DISABLED and ENABLED; UNKNOWN still resets
     * the children without a category event. Essential children are skipped, and each remaining
     * child goes through applyPurposeChoice, which publishes its own per-purpose event and a
     * purpose-changed call.
     */
    fun applyCategoryConsent(category: PurposeCategory, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> trackEvent(PreferencesClickCategoryDisagreeEvent(category.id))
            DidomiToggle.State.ENABLED -> trackEvent(PreferencesClickCategoryAgreeEvent(category.id))
            else -> Unit
        }

        val relatedPurposes = category.children
            .mapNotNull { getPurposeFromCategory(it) }
            .filter { !it.isEssential }
        relatedPurposes.forEach { applyPurposeChoice(it, state) }
    }

    /**
     * The ENABLED check runs first, so when both checks hold the result is ENABLED. For example,
     * with no non-essential purposes and all sets empty, every size is 0 and ENABLED is returned.
     */
    fun getDefaultConsentState(): DidomiToggle.State = when {
        areAllNonEssentialPurposesEnabled() -> DidomiToggle.State.ENABLED
        areAllNonEssentialPurposesDisabled() -> DidomiToggle.State.DISABLED
        else -> DidomiToggle.State.UNKNOWN
    }

    fun getEnabledLegitimatePurposes(): Set<Purpose> = userChoicesInfoProvider.enabledLegitimatePurposes.toSet()

    /**
     * The event is published before the state is applied; an unmatched state publishes nothing and
     * is passed on anyway.
     */
    fun applyAllPurposesConsent(state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> trackEvent(PreferencesClickDisagreeToAllPurposesEvent())
            DidomiToggle.State.UNKNOWN -> trackEvent(PreferencesClickResetAllPurposesEvent())
            DidomiToggle.State.ENABLED -> trackEvent(PreferencesClickAgreeToAllPurposesEvent())
            else -> Unit
        }
        applyStateToAllPurposes(state)
    }

    /**
     * Marks as disabled only the vendors that the user has not enabled. For example, vendors A and
     * B with A enabled add only B to disabledLegitimateVendors. It writes straight into the
     * provider's set, and with flag two off legIntVendors is empty, so nothing changes.
     */
    fun disableLegitimateInterestVendors() {
        legIntVendors.forEach { legitimateInterestVendor ->
            if (!getUserChoicesInfoProvider().enabledLegitimateVendors.contains(legitimateInterestVendor)) {
                getUserChoicesInfoProvider().disabledLegitimateVendors.add(legitimateInterestVendor)
            }
        }
    }

    /**
     * With no selection the result is false. Otherwise the purpose counts as locked once it has
     * any consent choice, or when it is not in defaultPurposes.
     */
    fun isPurposeLocked(): Boolean {
        val purpose = selectedPurposeData.value ?: return false
        return purpose in getEnabledPurposes() ||
            purpose in getDisabledPurposes() ||
            purpose !in defaultPurposes
    }

    /**
     * When a pending snapshot exists, all four purpose sets are replaced with copies of it; the
     * selection is cleared in every case.
     */
    fun revertToPendingState() {
        pendingState?.let { state ->
            getUserChoicesInfoProvider().enabledPurposes = state.enabledPurposes.toMutableSet()
            getUserChoicesInfoProvider().disabledPurposes = state.disabledPurposes.toMutableSet()
            getUserChoicesInfoProvider().enabledLegitimatePurposes = state.enabledLegitimatePurposes.toMutableSet()
            getUserChoicesInfoProvider().disabledLegitimatePurposes = state.disabledLegitimatePurposes.toMutableSet()
        }
        selectedPurposeData.value?.let { purpose ->
            legIntToggle.value = getPurposeConsentState(purpose)
        }
        clearSelection()
    }

    fun getDisableScrollLabel(): String = languagesHelper.getTranslatedText("disable_buttons_until_scroll_indicator", TextCase.UPPER_CASE)

    protected fun getConfigurationRepository(): ConfigurationRepository = configurationRepository

    fun getEnabledPurposes(): Set<Purpose> = userChoicesInfoProvider.enabledPurposes.toSet()

    fun getPurposeDescription(purpose: Purpose) = languagesHelper.getTranslatedText(purpose.description)

    fun isSelectedPurposeEssential(): Boolean = selectedPurposeData.value?.isEssential == true

    /**
     * Same copy as saveInitialState but stored in pendingState, so the two snapshots are kept
     * independently.
     */
    fun savePendingState() {
        pendingState = InitialPurposesHolder(
            userChoicesInfoProvider.enabledPurposes.toSet(),
            userChoicesInfoProvider.disabledPurposes.toSet(),
            userChoicesInfoProvider.enabledLegitimatePurposes.toSet(),
            userChoicesInfoProvider.disabledLegitimatePurposes.toSet()
        )
    }

    // True when every child purpose is chosen, essential or outside the default purposes
    fun areAllCategoryPurposesSet(category: PurposeCategory?): Boolean {
        // A null category gives false.
        if (category != null) {
            val ids = getChildPurposeIds(category)
            // A child counts as set when it resolves to a purpose that is enabled, disabled,
            // essential or outside defaultPurposes; unknown ids are already dropped by
            // getChildPurposeIds.
            val count = ids.count { id ->
                val purpose = getPurpose(id)
                purpose != null && (
                    getEnabledPurposes().contains(purpose) ||
                        getDisabledPurposes().contains(purpose) ||
                        purpose.isEssential ||
                        !getDefaultPurposes().contains(purpose)
                    )
            }
            // A category without purpose children has count 0 and size 0, so it returns true.
            if (count == ids.size) {
                return true
            }
        }
        return false
    }

    fun getEnabledVendors() = userChoicesInfoProvider.enabledVendors.toSet()

    fun getTextColor(): Int = textColor.value

    /**
     * Passes the provider the vendors that getRequiredVendors selects for the current flag.
     */
    fun requireConsentVendors() {
        userChoicesInfoProvider.requireConsentVendors(getRequiredVendors())
    }

    protected fun trackPurposeChanged() {
        apiEventsRepository.trackPurposeChanged()
    }

    /**
     * Vendors are settled before the choices are persisted. If every purpose counts as disabled,
     * the required vendors go to requireConsentVendors. Otherwise, if anything is enabled,
     * required vendors not explicitly disabled are enabled; with nothing enabled and not
     * everything disabled, consent vendors are left unchanged. Legitimate vendors are required in
     * every case before persistChoices runs.
     */
    open fun applyCurrentChoices() {
        if (areAllPurposesDisabled()) {
            requireConsentVendors()
        } else if (hasSelectedPurposes()) {
            enableRemainingVendors()
        }
        requireLegitimateVendors()
        persistChoices()
    }

    fun getSelectedCategory(): MutableLiveData<PurposeCategory?> = selectedCategoryData

    fun getEnabledLegitimateVendors() = userChoicesInfoProvider.enabledLegitimateVendors.toSet()

    fun getPurposeName(purpose: Purpose) = languagesHelper.getTranslatedText(purpose.name)

    /**
     * Returns before any tracking when the showWhenConsentIsMissing preference is set.
     */
    fun onPurposesViewed() {
        if (isLegIntAvailable()) return

        apiEventsRepository.trackShownPurposes()
    }

    /**
     * Builds the intro text, a space and the item list, then bolds everything after the intro. The
     * bold range is measured after buildDataProcessingSpannable has appended to the same builder,
     * so it covers exactly the list. For example, a 10-char intro puts the bold span at 11..end.
     */
    fun getAdditionalDataProcessingText(callback: PurposeListAdapter2.Listener): Spannable {
        val additionalDataProcessingDescriptionBuilder = StringBuilder(
            languagesHelper.getTranslatedText("list_of_additional_data_processing_on_purposes")
        )

        additionalDataProcessingDescriptionBuilder.append(" ")

        // Captured before any item is appended, so this marks the first character of the list.
        val additionalDataProcessingDescriptionStart = additionalDataProcessingDescriptionBuilder.length

        // Translations are built once from these items and reused for both sorting and display.
        val dataCategories = vendorRepository.allConsentItems()
        val dataProcessingTranslations = getDataProcessingTranslations(dataCategories)
        val dataProcessingList = sortDataProcessing(dataCategories, dataProcessingTranslations)
        val spannableDataProcessing = buildDataProcessingSpannable(additionalDataProcessingDescriptionBuilder, dataProcessingList, dataProcessingTranslations, callback)
        spannableDataProcessing.setSpan(
            StyleSpan(Typeface.BOLD),
            additionalDataProcessingDescriptionStart,
            additionalDataProcessingDescriptionBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableDataProcessing
    }

    open fun getEssentialPurposeLabel(): String = languagesHelper.getTranslatedText("essential_purpose_label", TextCase.UPPER_CASE)

    /**
     * Linear search of allPurposes by id; returns null when no purpose matches.
     */
    fun getPurpose(id: String): Purpose? = allPurposes.firstOrNull { it.id == id }

    /**
     * An empty child list gives false. Otherwise the result is true when none of the resolved
     * child purposes is non-essential, which includes the case where no child resolves to a
     * purpose.
     */
    fun isCategoryEssential(purposeCategory: PurposeCategory): Boolean = purposeCategory.children
        .takeIf(Collection<*>::isNotEmpty)
        ?.mapNotNull(::getPurposeFromCategory)
        ?.any { !it.isEssential }
        ?.not() ?: false

    /**
     * Current choices are applied and persisted first, then the save event is published, then the
     * notice is hidden before the preferences screen.
     */
    fun saveChoices() {
        applyCurrentChoices()
        trackEvent(PreferencesClickSaveChoicesEvent())
        hideNotice()
        hidePreferences()
    }

    fun getCategoryToggle(): MutableLiveData<DidomiToggle.State?> = categoryToggle

    fun getBackgroundDrawable(): GradientDrawable = backgroundDrawable.value

    fun disablePurpose(purpose: Purpose) {
        userChoicesInfoProvider.disablePurpose(purpose)
    }

    /**
     * With flag two off, only the consent sets are read. With flag two on, a purpose is ENABLED
     * when every side it has is enabled, DISABLED when every side it has is disabled, and UNKNOWN
     * for mixed or unset sides. Example: a purpose with both sides, enabled for consent but
     * disabled for legitimate interest, is notFullyEnabled, fails the all-disabled test and stays
     * UNKNOWN. A purpose with neither side is never notFullyEnabled, so it reads ENABLED.
     */
    fun getPurposeToggleState(purpose: Purpose): DidomiToggle.State {
        var state = DidomiToggle.State.UNKNOWN
        if (configurationRepository.isFlagTwoEnabled()) {
            // && binds tighter than ||, so each side is tested as its own pair: "not enabled here
            // and this side exists".
            val notFullyEnabled =
                purpose !in userChoicesInfoProvider.enabledPurposes && hasConsentChoice(purpose) ||
                    purpose !in userChoicesInfoProvider.enabledLegitimatePurposes && hasLegIntChoice(purpose)
            if (notFullyEnabled) {
                if ((purpose in userChoicesInfoProvider.disabledPurposes || !hasConsentChoice(purpose)) &&
                    (purpose in userChoicesInfoProvider.disabledLegitimatePurposes || !hasLegIntChoice(purpose))
                ) {
                    state = DidomiToggle.State.DISABLED
                }
            } else {
                state = DidomiToggle.State.ENABLED
            }
        } else if (purpose in userChoicesInfoProvider.enabledPurposes) {
            state = DidomiToggle.State.ENABLED
        } else if (purpose in userChoicesInfoProvider.disabledPurposes) {
            state = DidomiToggle.State.DISABLED
        }
        return state
    }

    fun closePreferences() {
        hidePreferences()
    }

    /**
     * Applies the consent change, publishes an agree or disagree event (none for UNKNOWN), copies
     * the state into legIntToggle and reports the change to apiEventsRepository.
     */
    fun updatePurposeConsent(purpose: Purpose, state: DidomiToggle.State) {
        applyPurposeConsent(purpose, state)
        when (state) {
            DidomiToggle.State.DISABLED -> trackEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            DidomiToggle.State.ENABLED -> trackEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            else -> Unit
        }
        legIntToggle.value = state
        apiEventsRepository.trackPurposeChanged()
    }

    fun selectCategory(item: PurposeCategory) {
        selectedCategoryData.value = item
    }

    /**
     * Sorts a copy of allPurposes with PurposeNameComparator. The list is new, but it holds the
     * same Purpose objects, so category assignments change the purposes inside allPurposes. With
     * no categories it returns early and leaves the icon flag and earlier assignments as they
     * were. Otherwise prepareCategories runs, the flag is reset, and every purpose is checked
     * against every category.
     */
    fun getSortedPurposes(): List<Purpose> {
        val purposeItems = allPurposes.toMutableList()

        purposeItems.sortWith(PurposeNameComparator(languagesHelper))

        val itemCategories = getCategories()

        if (itemCategories.isEmpty()) return purposeItems

        prepareCategories(purposeItems, itemCategories)

        legIntOnCategory = false
        purposeItems.forEach { purpose ->
            itemCategories.forEach { category ->
                assignCategory(purpose, category)
            }
        }

        return purposeItems
    }

    fun getSelectedPurpose(): MutableLiveData<Purpose?> = selectedPurposeData

    fun getStrokeColor(): Int = strokeColor.value

    fun setSelectedCategoryState(selectedCategoryState: DidomiToggle.State) {
        categoryToggle.value = selectedCategoryState
    }

    /**
     * Enables the whole pool without removing essentials and empties the disabled set;
     * enableAllNonEssentialPurposes is the variant that removes essentials.
     */
    fun enableAllPurposes() {
        val purposes = if (configurationRepository.isFlagTwoEnabled()) vendorRepository.consentNotEssentialPurposes() else allPurposes
        userChoicesInfoProvider.enabledPurposes = purposes.toMutableSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    /**
     * Clears the selected purpose and both purpose toggles; the selected category and
     * categoryToggle are kept.
     */
    fun clearSelection() {
        selectedPurposeData.value = null
        legIntToggle.value = null
        purposeToggle.value = null
    }

    /**
     * purposeToggle receives the legitimate-interest view: DISABLED only when the purpose is in
     * disabledLegitimatePurposes, otherwise ENABLED, never UNKNOWN. legIntToggle receives the
     * three-way consent state.
     */
    fun updateToggleStates(selectedPurpose: Purpose) {
        setPurposeToggle(
            if (selectedPurpose in userChoicesInfoProvider.disabledLegitimatePurposes) {
                DidomiToggle.State.DISABLED
            } else {
                DidomiToggle.State.ENABLED
            }
        )

        legIntToggle.value = getPurposeConsentState(selectedPurpose)
    }

    protected fun getLanguagesHelper(): LocalizedTexts = languagesHelper

    fun setHasScrolled(scrolled: Boolean) {
        hasScrolled = scrolled
    }

    fun getLegIntToggle(): MutableLiveData<DidomiToggle.State?> = legIntToggle

    /**
     * Sends copies of all eight choice sets along with both event repositories. Nothing is
     * filtered here, so the sets must already hold the intended choices.
     */
    fun persistChoices() {
        consentRepository.updateConsentAndNotify(
            getEnabledPurposes(),
            getDisabledPurposes(),
            getEnabledLegitimatePurposes(),
            getDisabledLegitimatePurposes(),
            getEnabledVendors(),
            getDisabledVendors(),
            getEnabledLegitimateVendors(),
            getDisabledLegitimateVendors(),
            true,
            "click",
            apiEventsRepository,
            eventsRepository
        )
    }

    /**
     * Removes essentials from the pool before enabling it and empties the disabled set.
     */
    fun enableAllNonEssentialPurposes() {
        val purposes = if (configurationRepository.isFlagTwoEnabled()) vendorRepository.consentNotEssentialPurposes() else allPurposes
        userChoicesInfoProvider.enabledPurposes = consentRepository.removeEssentialPurposes(purposes).toMutableSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    fun getLegitimateInterestLabel(): String = languagesHelper.getTranslation("legitimate_interest")

    /**
     * The list holds a header, then the category bulk toggle with enableAll false, then one row
     * per child purpose. distinct drops rows that compare equal.
     */
    fun getCategoryDetailItems(category: PurposeCategory): List<EventMarker> {
        val items = ArrayList<EventMarker>()
        items.add(PurposeDisplayCategoryHeader(getCategoryName(category), getCategoryDescription(category)))
        items.add(createCategoryBulkAction(isCategoryEssential(category), getCategoryState(category), false))
        items.addAll(category.children.mapNotNull { getPurposeFromCategory(it) }.mapNotNull { createPurposeItem(it) }.distinct())
        return items
    }

    fun getPurposeToggle(): MutableLiveData<DidomiToggle.State?> = purposeToggle

    /**
     * Vendors are handled first (remaining required vendors enabled, legitimate vendors required),
     * then all consent and legitimate-interest purposes are enabled.
     */
    protected open fun selectAllChoices() {
        enableRemainingVendors()
        requireLegitimateVendors()
        enableAllPurposes()
        enableAllLegitimatePurposes()
    }

    /**
     * With flag two, every consentPurposes entry is enabled; without it, both sets are emptied,
     * because only flag two tracks legitimate interest.
     */
    fun enableAllLegitimatePurposes() {
        if (configurationRepository.isFlagTwoEnabled()) {
            userChoicesInfoProvider.enabledLegitimatePurposes = consentPurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = LinkedHashSet()
        } else {
            userChoicesInfoProvider.enabledLegitimatePurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegitimatePurposes = LinkedHashSet()
        }
    }

    fun getIconColor(): Int = iconColor.value

    fun isLegitimatePurposeEnabled(purpose: Purpose?): Boolean = userChoicesInfoProvider.enabledLegitimatePurposes.contains(purpose)

    /**
     * The deny path used by disagreeToAll: consent vendors are required and the consent pool is
     * disabled. If denyAppliesToLI is set, legitimate interest is denied through resetChoices and
     * its vendors are marked disabled; otherwise legitimate interest is enabled and its vendors
     * are required.
     */
    protected open fun restorePendingState() {
        requireConsentVendors()
        disableAllPurposes()
        if (configurationRepository.getAppConfiguration().preferences.denyAppliesToLI) {
            resetChoices()
            disableLegitimateInterestVendors()
        } else {
            enableAllLegitimatePurposes()
            requireLegitimateVendors()
        }
    }

    /**
     * The legitimate-interest counterpart of updatePurposeConsent: it writes purposeToggle instead
     * of legIntToggle, and applyLegIntConsent publishes the events.
     */
    fun updatePurposeLegIntConsent(purpose: Purpose, state: DidomiToggle.State) {
        applyLegIntConsent(purpose, state)
        setPurposeToggle(state)
        apiEventsRepository.trackPurposeChanged()
    }

    fun hasCategoryIcons(): Boolean = legIntOnCategory

    fun getLogoResId(): Int = logoResId

    fun setLegIntToggle(value: DidomiToggle.State) {
        legIntToggle.value = value
    }

    fun requireLegitimateVendors() {
        userChoicesInfoProvider.requireLegitimateVendors(legIntVendors)
    }

    /**
     * True only with flag two on and at least one data category; getPreferencesListItems adds the
     * additional section based on this.
     */
    fun hasAdditionalDataProcessing(): Boolean =
        configurationRepository.isFlagTwoEnabled() && vendorRepository.dataCategories.isNotEmpty()

    /**
     * Mirrors areAllNonEssentialPurposesDisabled on the enabled sets and likewise compares sizes
     * only. For example, 3 non-essential purposes and 0 legitimate ones need 3 enabled purposes
     * and an empty enabled legitimate set.
     */
    fun areAllNonEssentialPurposesEnabled(): Boolean {
        val essentialConsentPurposes = consentRepository.removeEssentialPurposes(HashSet(defaultPurposes))
        val essentialLegitimatePurposes = consentRepository.removeEssentialPurposes(HashSet(consentPurposes))

        return essentialConsentPurposes.size == userChoicesInfoProvider.enabledPurposes.size &&
            essentialLegitimatePurposes.size == userChoicesInfoProvider.enabledLegitimatePurposes.size
    }

    /**
     * Disables the purpose's sides and publishes a disagree event; applyPurposeChoice then reports
     * the change.
     */
    protected fun onPurposeDisabled(purpose: Purpose) {
        disablePurposeChoices(purpose)
        trackEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
    }

    /**
     * alwaysShow wins. Otherwise the screen is shown only when consent is missing and
     * showWhenConsentIsMissing is set.
     */
    fun shouldDisplay(consentIsMissing: Boolean): Boolean {
        val configuration = configurationRepository.getAppConfiguration()

        return configuration.app.alwaysShow ||
            (consentIsMissing && configuration.preferences.showWhenConsentIsMissing)
    }

    fun isLegIntOnly(): Boolean = legIntOnly.value

    fun hasLegalDescription(): Boolean = getLegalDescription().isNotBlank()

    protected fun getConsentPurposes(): Set<Purpose> = consentPurposes

    /**
     * Adds the required vendors minus those the user disabled. Vendors already enabled stay
     * enabled, and nothing is removed.
     */
    fun enableRemainingVendors() {
        val vendors = getRequiredVendors().toMutableSet()
        vendors.removeAll(userChoicesInfoProvider.disabledVendors)
        userChoicesInfoProvider.enabledVendors.addAll(vendors)
    }

    /**
     * Requires a selected purpose: when selectedPurposeData holds null, the cast throws, and
     * hasLegalDescription shares this requirement.
     */
    fun getLegalDescription(): String =
        languagesHelper.getTranslatedText((selectedPurposeData.value as Purpose).descriptionLegal)

    fun getCategoryDescription(category: PurposeCategory): String = languagesHelper.getCustomTranslation(category.description)

    /**
     * Enables the purpose's sides and publishes an agree event; applyPurposeChoice then reports
     * the change.
     */
    protected fun onPurposeEnabled(purpose: Purpose) {
        enablePurposeChoices(purpose)
        trackEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
    }

    /**
     * Closing is allowed when the preference permits it; otherwise it is allowed only once Didomi
     * reports that the user status is not partial.
     */
    fun canClose(): Boolean =
        configurationRepository.getAppConfiguration().preferences.canCloseWhenConsentIsMissing ||
            !getDidomi().isUserStatusPartial()

    /**
     * Categories come first, in configuration order. A category of type Purpose becomes a plain
     * purpose row, and any other category becomes a category row when it has child purposes. Every
     * id covered this way goes into itemKeys, and the remaining purposes follow in sorted order.
     * Example: categories [purpose p1, group of p2 and p3] with purposes p1 to p4 give p1, group,
     * p4.
     */
    fun getPurposeItems(): List<PurposeDisplayItem> {
        val items = arrayListOf<PurposeDisplayItem?>()
        val sortedPurposes = getSortedPurposes()
        val categories = getCategories()
        val itemKeys = mutableSetOf<String>()
        categories.forEach { category ->
            val item = if (category.getCategoryType() == PurposeCategory.Type.Purpose) {
                getPurpose(category.purposeId)?.let { purpose ->
                    val purposeItem = createPurposeItem(purpose)
                    // The id is recorded only when the purpose exists, so an unknown purposeId
                    // does not hide any row.
                    itemKeys += category.purposeId
                    purposeItem
                }
            } else {
                // Children that are categories themselves are not expanded; only direct purpose
                // children count.
                val keys = getChildPurposeIds(category)

                if (keys.isNotEmpty()) {
                    itemKeys += keys
                    createCategoryItem(category)
                } else null
            }
            item?.let { items += it }
        }
        // getSortedPurposes also reassigns categories and recomputes hasCategoryIcons. It runs
        // first, so the items built above read the updated flag.
        sortedPurposes.forEach { purpose ->
            if (purpose.id !in itemKeys) {
                items += createPurposeItem(purpose)
            }
        }

        // createPurposeItem returns a nullable row, so nulls are removed here.
        return items.filterNotNull()
    }

    fun isLegIntAvailable(): Boolean = legIntAvailable.value

    fun getPreferencesMessage(): String =
        languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().preferences.content.text, "preferences_message")

    /**
     * The bulk action always comes first, followed by the rows from getPurposeItems.
     */
    fun getListItems(enableAll: Boolean): List<EventMarker> {
        val items = ArrayList<EventMarker>()
        items.add(createBulkAction(enableAll))
        items.addAll(getPurposeItems())
        return items.toList()
    }

    /**
     * The save button is disabled only when all four conditions hold: the scroll gate is
     * configured, the user has not scrolled, not every purpose is decided, and hasNoChoices is
     * true.
     */
    fun isSaveButtonDisabled() = isDisableButtonsUntilScroll() && !hasScrolled && !areAllPurposesDecided() && hasNoChoices()

    /**
     * With flag two, the consent and legitimate sets must match defaultPurposes and
     * consentPurposes by size. Without it, enabled plus disabled plus essential ids must equal the
     * size of allPurposes; for example, 10 purposes with 2 essential ids need 8 decided purposes.
     */
    fun areAllPurposesDecided(): Boolean = if (configurationRepository.isFlagTwoEnabled()) {
        getEnabledPurposes().size + getDisabledPurposes().size == defaultPurposes.size &&
            getEnabledLegitimatePurposes().size + getDisabledLegitimatePurposes().size == consentPurposes.size
    } else {
        getEnabledPurposes().size + getDisabledPurposes().size + consentRepository.essentialPurposeIds.size == allPurposes.size
    }

    fun getStrokeDrawable(): GradientDrawable = strokeDrawable.value

    /**
     * Ignored unless flag two is on and the purpose is in consentPurposes.
     */
    fun enableLegitimatePurpose(purpose: Purpose) {
        if (configurationRepository.isFlagTwoEnabled() && isLegitimatePurpose(purpose)) {
            userChoicesInfoProvider.enableLegitimatePurpose(purpose)
        }
    }

    fun isFlagTwoEnabled(): Boolean = configurationRepository.isFlagTwoEnabled()

    /**
     * The per-purpose event is published even when enableLegitimatePurpose or
     * disableLegitimatePurpose ignores the purpose because the flag is off or the purpose is not
     * legitimate; UNKNOWN does nothing.
     */
    fun applyLegIntConsent(purpose: Purpose, legIntState: DidomiToggle.State) {
        when (legIntState) {
            DidomiToggle.State.DISABLED -> {
                disableLegitimatePurpose(purpose)
                trackEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }

            DidomiToggle.State.ENABLED -> {
                enableLegitimatePurpose(purpose)
                trackEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }

            else -> Unit
        }
    }

    fun setPurposeToggle(state: DidomiToggle.State) {
        purposeToggle.value = state
    }

    fun selectPurpose(item: Purpose) {
        selectedPurposeData.value = item
    }

    protected fun getDefaultPurposes(): Set<Purpose> = defaultPurposes

    /**
     * Rebuilds the provider's sets from the consent token, passing the flag and both purpose
     * pools.
     */
    fun loadChoicesFromToken() {
        userChoicesInfoProvider.loadFromToken(
            consentRepository.consentToken,
            configurationRepository.isFlagTwoEnabled(),
            allPurposes,
            consentPurposes
        )
    }

    /**
     * With flag two, this is the union of vendors with consent purposes and vendors with
     * legitimate-interest purposes; otherwise it is every vendor.
     */
    protected fun getRequiredVendors(): Set<Vendor> =
        if (configurationRepository.isFlagTwoEnabled()) vendorRepository.vendorsWithPurposes() + vendorRepository.vendorsWithLegIntPurposes() else vendorRepository.vendors

    fun isSpecialFeature(): Boolean = selectedPurposeData.value?.isSpecialFeature == true

    fun getCategoryName(category: PurposeCategory): String = languagesHelper.getCustomTranslation(category.name)

    /**
     * Special features get the opt_in label; every other purpose, and the no-selection case, gets
     * consent.
     */
    fun getConsentLabel(): String = if (isSpecialFeature()) {
        languagesHelper.getTranslation("opt_in")
    } else {
        languagesHelper.getTranslation("consent")
    }

    /**
     * Disables the whole pool without removing essentials; disableAllNonEssentialPurposes is the
     * variant that removes them.
     */
    fun disableAllPurposes() {
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()
        val purposes = if (configurationRepository.isFlagTwoEnabled()) vendorRepository.consentNotEssentialPurposes() else allPurposes
        userChoicesInfoProvider.disabledPurposes = purposes.toMutableSet()
    }

    fun hasBothChoices(purpose: Purpose): Boolean = hasConsentChoice(purpose) && hasLegIntChoice(purpose)

    /**
     * Only required vendors are considered. Membership in globalConsent.enabled is checked before
     * consent.disabled, and a vendor in neither list keeps its current choice.
     */
    fun loadVendorsFromUserStatus() {
        val vendorsStatus = userStatusRepository.getUserStatus().vendors
        getRequiredVendors().forEach { vendor ->
            if (vendor.id in vendorsStatus.globalConsent.enabled) {
                enableVendor(vendor)
            } else if (vendor.id in vendorsStatus.consent.disabled) {
                disableVendor(vendor)
            }
        }
    }

    fun enablePurpose(purpose: Purpose) {
        userChoicesInfoProvider.enablePurpose(purpose)
    }

    fun getPrivacyLabel(): String = UiProvider.getPrivacyLabel(configurationRepository, languagesHelper)

    fun getDidomi(): Didomi = didomi.value

    /**
     * Searches the snapshot taken at construction, not the configuration's current categories.
     */
    fun getPurposeCategory(id: String): PurposeCategory? = purposeCategories.firstOrNull { it.id == id }

    /**
     * Applies both sides through the choice helpers and always reports a change, including for
     * UNKNOWN and any other state value.
     */
    fun applyPurposeChoice(purpose: Purpose, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> onPurposeDisabled(purpose)
            DidomiToggle.State.UNKNOWN -> resetPurposeChoices(purpose)
            DidomiToggle.State.ENABLED -> onPurposeEnabled(purpose)
            else -> Unit
        }
        trackPurposeChanged()
    }

    /**
     * Clears both consent sets; the legitimate-interest sets are left as they are.
     */
    fun resetAllPurposes() {
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    /**
     * Like getCategoryDetailItems but without the header, and enableAll is passed through to the
     * bulk action.
     */
    fun getCategoryListItems(purposeCategory: PurposeCategory, enableAll: Boolean): List<EventMarker> {
        val items = ArrayList<EventMarker>()
        items.add(createCategoryBulkAction(isCategoryEssential(purposeCategory), getCategoryState(purposeCategory), enableAll))
        items.addAll(purposeCategory.children.mapNotNull { getPurposeFromCategory(it) }.mapNotNull { createPurposeItem(it) }.distinct())
        return items.toList()
    }

    /**
     * With flag two off, every purpose has a consent side; with it on, only purposes with
     * isConsentNotEssential do.
     */
    fun hasConsentChoice(purpose: Purpose): Boolean = !isFlagTwoEnabled() || purpose.isConsentNotEssential

    fun isDisableButtonsUntilScroll(): Boolean = bulkActionEnabled.value

    /**
     * Replaces allPurposes, then rebuilds the consent sets from the token, keeping only purposes
     * in the new pool. Legitimate-interest sets and vendors are left untouched. The returned list
     * comes from getSortedPurposes, which also relinks categories.
     */
    open fun updatePurposes(newPurposes: Set<Purpose>): List<Purpose> {
        this.allPurposes = newPurposes.toMutableSet()
        userChoicesInfoProvider.enabledPurposes =
            filterKnownPurposes(consentRepository.consentToken.enabledPurposes.values).toMutableSet()
        userChoicesInfoProvider.disabledPurposes =
            filterKnownPurposes(consentRepository.consentToken.disabledPurposes.values).toMutableSet()
        return getSortedPurposes()
    }

    fun getUiProvider(): ConsentVisibilityController = uiProvider

    /**
     * With flag two on, the enabled legitimate set counts as no choice both when it is empty and
     * when it has as many entries as consentPurposes. For example, with 3 legitimate purposes, 0
     * or 3 enabled pass, while 1 or 2 do not.
     */
    fun hasNoChoices(): Boolean = if (configurationRepository.isFlagTwoEnabled()) {
        getEnabledPurposes().isEmpty() &&
            getDisabledPurposes().isEmpty() &&
            (getEnabledLegitimatePurposes().isEmpty() || getEnabledLegitimatePurposes().size == consentPurposes.size) &&
            getDisabledLegitimatePurposes().isEmpty()
    } else getEnabledPurposes().isEmpty() && getDisabledPurposes().isEmpty()

    /**
     * Orders the items by their translations with String.compareTo, which compares UTF-16 code
     * units; an item without a translation falls back to the empty string.
     */
    protected fun sortDataProcessing(
        dataProcessing: Set<Purpose2>,
        dataProcessingTranslations: Map<Purpose2, String>
    ): List<Purpose2> = dataProcessing.toList().sortedWith { dataProcess1, dataProcess2 ->
        val translation1 = dataProcessingTranslations[dataProcess1] ?: ""
        val translation2 = dataProcessingTranslations[dataProcess2] ?: ""
        translation1.compareTo(translation2)
    }

    fun getLegIntVendors(): Set<Vendor> = legIntVendors

    fun getDisabledLegitimatePurposes(): Set<Purpose> = userChoicesInfoProvider.disabledLegitimatePurposes.toSet()

    /**
     * The list holds a header, the bulk action (enableAll false), the purpose rows, the optional
     * additional-processing section and the partners footer, in that order.
     */
    fun getPreferencesListItems(callback: PurposeListAdapter2.Listener): List<EventMarker> {
        val items = ArrayList<EventMarker>()

        items.add(PurposeDisplayHeader(getPreferencesMessage(), getIconColor()))
        items.add(createBulkAction(false))
        items.addAll(getPurposeItems())
        if (hasAdditionalDataProcessing()) {
            items.add(PurposeDisplayAdditionalDataProcessing(getAdditionalDataProcessingText(callback)))
        }
        items.add(PurposeDisplayFooter(getViewPartnersLabel()))

        return items
    }

    /**
     * Essential children are ignored. If the remaining children share one state, that state is
     * returned; otherwise the result is UNKNOWN, including when no non-essential child remains.
     * For example, ENABLED and ENABLED give ENABLED, while ENABLED and DISABLED give UNKNOWN.
     */
    fun getCategoryState(category: PurposeCategory): DidomiToggle.State {
        val states = category.children
            .mapNotNull { getPurposeFromCategory(it) }
            .filter { !it.isEssential }
            .map { getPurposeToggleState(it) }
            .distinct()

        return if (states.size == 1) states.first() else DidomiToggle.State.UNKNOWN
    }

    /**
     * Legitimate-interest choices exist only when flag two is on.
     */
    fun hasLegIntChoice(purpose: Purpose): Boolean = isFlagTwoEnabled() && purpose.isLegitimateInterest

    /**
     * Selects everything, persists, publishes the event, then hides preferences before the notice,
     * the reverse of the hiding order in saveChoices.
     */
    fun agreeToAll() {
        selectAllChoices()
        persistChoices()
        trackEvent(PreferencesClickAgreeToAllEvent())
        hidePreferences()
        hideNotice()
    }

    /**
     * One translation lookup per item, keyed by the item; getAdditionalDataProcessingText reuses
     * the map for sorting and for the text.
     */
    protected fun getDataProcessingTranslations(dataProcessingList: Collection<Purpose2>): Map<Purpose2, String> {
        val dataProcessingTranslations = HashMap<Purpose2, String>()

        dataProcessingList.forEach {
            dataProcessingTranslations[it] = languagesHelper.getTranslatedText(it.translatedName())
        }
        return dataProcessingTranslations
    }

    /**
     * Empties the enabled set and disables the pool with essentials removed.
     */
    fun disableAllNonEssentialPurposes() {
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()

        val purposes =
            if (configurationRepository.isFlagTwoEnabled()) vendorRepository.consentNotEssentialPurposes() else allPurposes

        userChoicesInfoProvider.disabledPurposes = consentRepository.removeEssentialPurposes(
                    purposes
                )
                .toMutableSet()
    }

    protected fun getUserChoicesInfoProvider(): ConsentSelection = userChoicesInfoProvider

    fun getDisabledPurposes(): Set<Purpose> = userChoicesInfoProvider.disabledPurposes.toSet()

    fun getAgreeAllLabel(): String = languagesHelper.getCustomTranslationWithDefault(
        configurationRepository.getAppConfiguration().preferences.content.agreeToAll,
        "agree_to_all_5b7ca45d"
    )

    /**
     * When an initial snapshot exists, all four purpose sets are replaced with copies of it; the
     * selection is cleared in every case.
     */
    fun revertToInitialState() {
        initialState?.let { state ->
            getUserChoicesInfoProvider().enabledPurposes = state.enabledPurposes.toMutableSet()
            getUserChoicesInfoProvider().disabledPurposes = state.disabledPurposes.toMutableSet()
            getUserChoicesInfoProvider().enabledLegitimatePurposes = state.enabledLegitimatePurposes.toMutableSet()
            getUserChoicesInfoProvider().disabledLegitimatePurposes = state.disabledLegitimatePurposes.toMutableSet()
        }
        clearSelection()
    }

    fun getDisabledSaveButtonDescription(): String = languagesHelper.getTranslatedText("disabled_save_button_description")

    fun resetPurpose(purpose: Purpose) {
        userChoicesInfoProvider.removePurpose(purpose)
    }

    /**
     * getSortedPurposes calls this before linking categories to the sorted list; here it does
     * nothing.
     */
    protected open fun prepareCategories(purposes: MutableList<Purpose>, categories: List<PurposeCategory>) = Unit
}
