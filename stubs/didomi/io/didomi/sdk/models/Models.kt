// Stand-in for io.didomi.sdk.models of the consent SDK (not served by the Maven registry): the configuration
// models that consent/ reads (Gson fills them from the configuration files).
package io.didomi.sdk.models

import com.google.gson.annotations.SerializedName
import consent.ui.Purpose2
import kotlinx.parcelize.Parcelize

/** Enabled and disabled ids, as the API events carry them. */
data class ConsentStatus(val enabled: Set<String>, val disabled: Set<String>)

/** An IAB special feature: the SDK shows it as a purpose. */
data class SpecialFeature(
    val id: String = "",
    val iabId: String = "",
    val name: String = "",
    val description: String = "",
    val descriptionLegal: String = ""
)

@Parcelize
data class SpecialPurpose(
    @JvmField val id: String = "",
    val iabId: String = "",
    @JvmField val name: String = "",
    val description: String = "",
    @JvmField val descriptionLegal: String = ""
) : Purpose2 {
    override fun getId(): String = id
    override fun getName(): String = name
    override fun getDescriptionLegal(): String = descriptionLegal
    override fun getTranslationKeyPrefix(): String = "special_purpose"
}

@Parcelize
data class Feature(
    @JvmField val id: String = "",
    val iabId: String = "",
    @JvmField val name: String = "",
    val description: String = "",
    @JvmField val descriptionLegal: String = ""
) : Purpose2 {
    override fun getId(): String = id
    override fun getName(): String = name
    override fun getDescriptionLegal(): String = descriptionLegal
    override fun getTranslationKeyPrefix(): String = "feature"
}

/** The vendor's ids in other namespaces; iab2 links a vendor of the SDK's list to an IAB vendor. */
data class VendorNamespaces(
    var iab2: String? = null,
    var num: Int? = null
)

/** One cookie or other storage a vendor uses on the device. */
data class DeviceStorageDisclosure(
    val identifier: String? = null,
    val type: String? = null,
    val maxAgeSeconds: Long? = null,
    val cookieRefresh: Boolean? = null,
    val domain: String? = null,
    val purposes: List<String>? = null,
    val didomiPurposes: List<String>? = null
)

/** A vendor's device storage disclosures file; valid when it lists at least one disclosure with an identifier. */
data class DeviceStorageDisclosures(
    val disclosures: List<DeviceStorageDisclosure>? = null
) {
    val isValid: Boolean
        get() = disclosures?.all { !it.identifier.isNullOrBlank() } == true
}

/** Google's additional consent string, written when Google is accepted (positive) or not (negative). */
data class GoogleConfig(
    @SerializedName("additionalConsent") val additionalConsent: AdditionalConsent? = null
) {
    data class AdditionalConsent(val positive: String? = null, val negative: String? = null)
}
