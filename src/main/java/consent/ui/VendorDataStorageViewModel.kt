/*
 * Holds the presentation state for one vendor's device storage disclosures. setVendor must be
 * called before anything reads vendorName or disclosures. selectIndex, next and previous move a
 * cursor over the disclosure list. Theme-derived values are computed on first use and then cached.
 * The label methods return translated texts, some with macros filled in from the disclosure.
 */
package consent.ui

import android.graphics.drawable.GradientDrawable
import consent.config.AppConfiguration
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageDisclosures
import androidx.lifecycle.ViewModel

/**
 * Encapsulates the presentation state for vendor device storage details.
 */
open class VendorDataStorageViewModel(
    private val configurationRepository: ConfigurationRepository,
    private val languagesHelper: LocalizedTexts,
    private val resourcesHelper: LocalizedResources,
    private val vendorRepository: ConsentVendorRegistry,
) : ViewModel() {
    /**
     * A lateinit property that is set only through setVendor; reading it earlier throws.
     */
    lateinit var vendorName: String
        private set

    lateinit var disclosures: DeviceStorageDisclosures

    /**
     * The configuration is read on first access and then cached, so later configuration changes
     * are not seen.
     */
    private val themeConfigLazy = lazy { configurationRepository.getAppConfiguration().theme }
    /**
     * Forces themeConfigLazy on first use, so the theme is loaded only when a styled value is
     * first needed.
     */
    private val backgroundLazy = lazy {
        ThemeStyler.createBackgroundDrawable(resourcesHelper, themeConfig)
    }
    private val textColorLazy = lazy { ThemeStyler.getTextColor(themeConfig) }
    private val headerColorLazy = lazy { ThemeStyler.getDisabledColor(themeConfig) }
    /**
     * Read once, when the view model is constructed.
     */
    private val logoResourceId = Didomi.getInstance().logoResourceId

    private val themeConfig: AppConfiguration.Theme
        get() = themeConfigLazy.value

    fun getBackground(): GradientDrawable = backgroundLazy.value

    fun getTextColor(): Int = textColorLazy.value

    fun getHeaderColor(): Int = headerColorLazy.value

    fun setVendor(
        vendorName: String,
        disclosures: DeviceStorageDisclosures,
    ) {
        this.vendorName = vendorName
        this.disclosures = disclosures
    }

    var selectedDisclosure: DeviceStorageDisclosure? = null
        private set

    var currentIndex = 0
        private set

    /**
     * A disclosure list that is null counts as 0.
     */
    fun getDisclosureCount(): Int = disclosures.disclosures?.size ?: 0

    fun getDisclosureAt(index: Int): DeviceStorageDisclosure? = disclosures.disclosures?.getOrNull(index)

    /**
     * The index is not bounds-checked. With 3 disclosures, calling next() at index 2 stores index
     * 3 and a null selection, so hasSelection() returns false. Calling previous() at 0 gives -1 in
     * the same way, because getOrNull returns null for negative indices.
     */
    fun selectIndex(index: Int) {
        selectedDisclosure = getDisclosureAt(index)
        currentIndex = index
    }

    fun next() {
        selectIndex(currentIndex + 1)
    }

    fun previous() {
        selectIndex(currentIndex - 1)
    }

    fun hasSelection(): Boolean = selectedDisclosure != null

    val vendorsDataStorageTitle: String
        get() =
            languagesHelper.getTranslatedText(
                "vendors_data_storage",
                macrosOverride = mapOf("{vendorName}" to vendorName),
            )

    fun getNameLabel(): String = languagesHelper.getTranslatedText("name")

    fun getTypeLabel(): String = languagesHelper.getTranslatedText("type")

    fun getDomainLabel(): String = languagesHelper.getTranslatedText("domain")

    fun getExpirationLabel(): String = languagesHelper.getTranslatedText("expiration")

    fun getDomain(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.domain
    }

    fun getIdentifier(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.identifier
    }

    fun getLogoResourceId(): Int = logoResourceId

    fun getHeaderText(): String = NoticeTextResolver.resolveText(configurationRepository, languagesHelper)

    /**
     * Any type other than the three listed, including null, yields null instead of a label.
     */
    fun getStorageTypeLabel(disclosure: DeviceStorageDisclosure): String? {
        val type = disclosure.type
        val translationKey =
            when (type) {
                "cookie" -> "cookie_storage"
                "app" -> "app_storage"
                "web" -> "web_storage"
                else -> null
            }
        return translationKey?.let { languagesHelper.getTranslatedText(it) }
    }

    fun getPreviousStorageLabel(): String = languagesHelper.getTranslatedText("previous_storage")

    fun getNextStorageLabel(): String = languagesHelper.getTranslatedText("next_storage")

    /**
     * Joins the domain and the humanized max age with ", ", skipping an empty domain and an age of
     * 0 or below. When both are skipped, the result is an empty string.
     */
    open fun formatDisclosureDetails(disclosure: DeviceStorageDisclosure): String {
        val parts =
            buildList<CharSequence> {
                disclosure.domain?.takeIf { it.isNotEmpty() }?.let(::add)
                disclosure.maxAgeSeconds?.takeIf { it > 0 }?.let { maxAge ->
                    add(TimeUtils.formatQuantity(languagesHelper, maxAge))
                }
            }
        return parts.joinToString()
    }

    fun getUsedForPurposesLabel(): String = languagesHelper.getTranslatedText("used_for_purposes")

    open fun getPurposesText(disclosure: DeviceStorageDisclosure): String {
        val purposes = getDisclosurePurposes(disclosure)
        return BulletListFormatter.joinDataProcessingNames(languagesHelper, purposes)
    }

    /**
     * Returns null when the age is null or not positive, so the caller can omit the line.
     */
    fun getMaxAgeLabel(disclosure: DeviceStorageDisclosure): String? {
        val maxAge = disclosure.maxAgeSeconds?.takeIf { it > 0 } ?: return null
        val map =
            mapOf(
                "{humanizedStorageDuration}" to
                    TimeUtils.formatQuantity(languagesHelper, maxAge),
            )
        return languagesHelper.getTranslatedText("period_after_data_is_stored", macrosOverride = map)
    }

    fun getDisclosures(): List<DeviceStorageDisclosure>? = disclosures.disclosures

    /**
     * IAB purpose ids that do not resolve are dropped by mapNotNull. Configured ids are
     * deduplicated with toSet before the lookup. IAB purposes come first in the result, and a
     * purpose found in both lists is not merged.
     */
    protected fun getDisclosurePurposes(disclosure: DeviceStorageDisclosure): List<Purpose> {
        val iabPurposes =
            disclosure.purposes?.mapNotNull { purposeId ->
                vendorRepository.findPurposeByIabId(purposeId)
            } ?: emptyList()
        val configuredPurposes =
            disclosure.didomiPurposes?.let { vendorRepository.purposesByIds(it.toSet()) }
                ?: emptyList()
        return iabPurposes + configuredPurposes
    }
}
