/*
 * Builds the localized texts for one device storage disclosure: its title, the comma-separated
 * purpose names and a list of labelled detail lines. Each detail line is added only when its value
 * is present.
 */
package consent.ui

import io.didomi.sdk.models.DeviceStorageDisclosure

class DeviceStorageDescription(
    configurationRepository: ConfigurationRepository,
    languagesHelper: LocalizedTexts,
    resourcesHelper: LocalizedResources,
    vendorRepository: ConsentVendorRegistry
) : VendorDataStorageViewModel(
    configurationRepository,
    languagesHelper,
    resourcesHelper,
    vendorRepository
) {

    /**
     * Stored as a property because a plain constructor parameter is visible only during
     * initialization, not in these methods.
     */
    private val languagesHelper: LocalizedTexts = languagesHelper

    override fun getPurposesText(disclosure: DeviceStorageDisclosure): String {
        // Purposes are translated before sorting, so the order follows the displayed names, e.g.
        // "Measure" and "Ads" give "Ads, Measure".
        return getDisclosurePurposes(disclosure)
            .map { purpose -> languagesHelper.getTranslation(purpose.translationKeyForName) }
            .sorted()
            .joinToString(", ")
    }

    fun titleText(): String {
        return languagesHelper.getTranslation("device_storage", TextCase.UPPER_CASE) + ": " +
                selectedDisclosure?.identifier
    }

    override fun formatDisclosureDetails(disclosure: DeviceStorageDisclosure): String {
        val lines = mutableListOf<String>()

        disclosure.identifier?.takeIf { it.isNotEmpty() }?.let {
            lines += "${languagesHelper.getTranslatedText("name")}: $it"
        }

        getStorageTypeLabel(disclosure)?.takeIf { it.isNotEmpty() }?.let {
            lines += "${languagesHelper.getTranslatedText("type")}: $it"
        }

        disclosure.domain?.takeIf { it.isNotEmpty() }?.let {
            lines += "${languagesHelper.getTranslatedText("domain")}: $it"
        }

        // Unlike the other fields, the expiration line is kept for any non-null label, even an
        // empty one.
        getMaxAgeLabel(disclosure)?.let {
            lines += "${languagesHelper.getTranslatedText("expiration")}: $it"
        }

        getPurposesText(disclosure).takeIf { it.isNotEmpty() }?.let {
            lines += "${languagesHelper.getTranslatedText("used_for_purposes")}: $it"
        }

        return BulletListFormatter.joinWithPrefix(lines)
    }
}
