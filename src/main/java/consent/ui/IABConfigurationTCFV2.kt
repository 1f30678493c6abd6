/*
 * Holds the vendor list configuration that Gson reads from the JSON keys named in the annotations,
 * and exposes it through ConsentConfig with non-null fallbacks. Each nullable backing field is
 * wrapped in a lazy property, so a missing key yields 0 or an empty map when it is first read.
 */
package consent.ui

import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.SpecialPurpose
import com.google.gson.annotations.SerializedName

data class IABConfigurationTCFV2 constructor(
    @SerializedName("vendorListVersion") private val internalVersion: Int? = null,
    @SerializedName("lastUpdated") override val lastUpdated: String? = null,
    @SerializedName("features") private val internalFeatures: Map<String, Feature>? = null,
    @SerializedName("vendors") private val internalVendors: Map<String, InternalVendor>? = null,
    @SerializedName("specialPurposes") private val internalSpecialPurposes: Map<String, SpecialPurpose>? = null,
    @SerializedName("tcfPolicyVersion") private val internalTcfPolicyVersion: Int? = null,
) : ConsentConfig {
    override var cachedVersion = 0

    override var maxVendorId = 0

    override val version by lazy { internalVersion ?: 0 }

    override val features by lazy { internalFeatures ?: emptyMap() }

    /**
     * Vendors are converted with toVendor once, on first access, and keep the JSON map's keys.
     */
    override val vendors by lazy { internalVendors?.mapValues { it.value.toVendor() } ?: emptyMap() }

    override val specialPurposes by lazy { internalSpecialPurposes ?: emptyMap() }

    // Reported as the parsed policy version, or 2 when it is absent
    override val tcfPolicyVersion by lazy { internalTcfPolicyVersion ?: 2 }

    private val lastUpdatedDate by lazy { parseLastUpdated() }
}
