/*
 * Holds the TCF v2 configuration that Gson parses using the serialized names on the constructor
 * fields, and exposes non-null views of it. Each public list is built lazily, once, on first read,
 * and falls back to an empty value when its field was absent. Equality, hashing and toString use
 * only the raw parsed fields, not the derived views or the name maps.
 */
package consent.ui

import com.google.gson.annotations.SerializedName

import io.didomi.sdk.models.SpecialFeature

class TcfV2Configuration(
    @SerializedName("purposesV2") private val internalPurposes: List<InternalPurpose>? = null,
    @SerializedName("vendors") private val internalVendors: List<InternalVendor>? = null,
    @SerializedName("specialFeatures") private val internalSpecialFeatures: List<SpecialFeature>? = null,
    @SerializedName("languages") private val internalLanguages: ConsentConfig2.Languages? = null,
    @SerializedName("gdprCountryCodes") private val internalGdprCountryCodes: List<String>? = null,
) : ConsentConfig2 {

    /**
     * These maps start empty and are not part of equals or hashCode, so filling them does not
     * change equality.
     */
    override val purposeNames = mutableMapOf<String, String>()
    override val specialFeatureNames = mutableMapOf<String, String>()

    override val purposes by lazy {
        // The mapping to purposes runs once, and later reads reuse the cached list.
        internalPurposes?.toPurposes() ?: emptyList()
    }

    override val vendors by lazy {
        internalVendors?.toVendors() ?: emptyList()
    }

    override val specialFeatures by lazy {
        internalSpecialFeatures ?: emptyList()
    }

    override val languages by lazy {
        internalLanguages ?: ConsentConfig2.Languages()
    }

    /**
     * This list is backed by the values serialized under gdprCountryCodes.
     */
    override val purposeIds by lazy {
        internalGdprCountryCodes ?: emptyList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcfV2Configuration) return false

        if (internalPurposes != other.internalPurposes) return false
        if (internalVendors != other.internalVendors) return false
        if (internalSpecialFeatures != other.internalSpecialFeatures) return false
        if (internalLanguages != other.internalLanguages) return false
        if (internalGdprCountryCodes != other.internalGdprCountryCodes) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, so a configuration with every field absent hashes to 0.
        var result = internalPurposes?.hashCode() ?: 0
        result = 31 * result + (internalVendors?.hashCode() ?: 0)
        result = 31 * result + (internalSpecialFeatures?.hashCode() ?: 0)
        result = 31 * result + (internalLanguages?.hashCode() ?: 0)
        result = 31 * result + (internalGdprCountryCodes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SDKConfigurationTCFV2(internalPurposes=$internalPurposes, " +
                "internalVendors=$internalVendors, " +
                "internalSpecialFeatures=$internalSpecialFeatures, " +
                "internalLanguages=$internalLanguages, " +
                "internalGdprCountryCodes=$internalGdprCountryCodes)"
    }
}
