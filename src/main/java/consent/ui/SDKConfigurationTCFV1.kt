package consent.ui

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

/**
 * Configuration model read from keys named by SerializedName. Every field may be absent, so each getter
 * substitutes an empty list or default LanguageConfig instead of exposing null.
 */
data class SDKConfigurationTCFV1(
        @SerializedName("purposes") private val internalPurposes: List<InternalPurpose>? = null,
        @SerializedName("vendors") private val internalVendors: List<Vendor>? = null,
        @SerializedName("languages") private val internalLanguages: ConsentConfig2.Languages? = null,
        @SerializedName("gdprCountryCodes") private val internalGdprCountryCodes: List<String>? = null
) : ConsentConfig2 {

    override val vendors by lazy { internalVendors ?: emptyList() }

    override val purposeNames: MutableMap<String, String> = mutableMapOf()

    override val specialFeatureNames: MutableMap<String, String> = mutableMapOf()

    /**
     * Lazy, so the fallback is built once on first read and the same instance is returned
     * afterwards.
     */
    override val languages: ConsentConfig2.Languages by lazy {
        internalLanguages ?: ConsentConfig2.Languages()
    }

    override val purposeIds: List<String> by lazy {
        internalGdprCountryCodes ?: emptyList()
    }

    override val purposes: List<Purpose> by lazy {
        internalPurposes?.toPurposes() ?: emptyList()
    }

    override val specialFeatures: List<SpecialFeature> by lazy {
        emptyList<SpecialFeature>()
    }
}
