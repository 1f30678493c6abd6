// Stand-in for io.didomi.sdk.Purpose of the consent SDK (not served by the Maven registry): the members that
// consent/ reads and writes.
package io.didomi.sdk

import consent.ui.Purpose2
import io.didomi.sdk.purpose.common.model.PurposeCategory
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A purpose of data processing (an IAB purpose, a special feature or a custom purpose). Equality is by id, so
 * sets of purposes built from different lookups agree.
 */
@Parcelize
class Purpose @JvmOverloads constructor(
    @JvmField var id: String,
    var iabId: String? = null,
    @JvmField var name: String = "",
    var description: String = "",
    @JvmField var descriptionLegal: String = "",
    var isCustom: Boolean = false,
    var isSpecialFeature: Boolean = false,
    var isIncludedInConsent: Boolean = false,
) : Purpose2 {
    override fun getId(): String = id

    override fun getName(): String = name

    override fun getDescriptionLegal(): String = descriptionLegal

    override fun getTranslationKeyPrefix(): String = "purpose"

    /** Essential purposes are always on and can't be chosen. */
    var isEssential: Boolean = false

    /** The purpose is asked for consent (set when a vendor lists it among its consent purposes). */
    var isConsentNotEssential: Boolean = isIncludedInConsent
        private set

    /** The purpose is processed on legitimate interest (set when a vendor lists it so). */
    var isLegitimateInterest: Boolean = false

    var category: PurposeCategory? = null

    /** The translation key of the name: custom purposes carry their text, the others a key per id. */
    val translationKeyForName: String
        get() = if (isCustom) name else "purpose_${id}_name"

    fun setConsent(consent: Boolean) {
        isConsentNotEssential = consent
    }

    override fun equals(other: Any?): Boolean = other is Purpose && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Purpose($id)"
}
