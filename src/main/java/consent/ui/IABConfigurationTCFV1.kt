/*
 * Holds a vendor list configuration read from JSON by Gson, with defaults for missing values.
 * Vendors and features are exposed as maps keyed by id, built lazily on first access and then
 * reused.
 */
package consent.ui

import io.didomi.sdk.Vendor
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.SpecialPurpose
import com.google.gson.annotations.SerializedName

data class IABConfigurationTCFV1(
    @SerializedName("vendorListVersion") private val internalVersion: Int? = null,
    @SerializedName("lastUpdated") override val lastUpdated: String? = null,
    /**
     * Holds only vendors without ID filtering.
     */
    @SerializedName("vendors") private val internalVendors: Set<InternalVendor>? = null,
    @SerializedName("features") private val internalFeatures: Set<Feature>? = null
) : ConsentConfig {
    /**
     * A missing version becomes 0.
     */
    override val version: Int by lazy { internalVersion ?: 0 }

    private val featuresMap by lazy {
        // If two features share an id, the later one replaces the earlier one in the map.
        internalFeatures?.associateBy { it.id } ?: emptyMap()
    }

    private val vendorsMap by lazy {
        // Vendors with a null or blank id are dropped, so the empty-string fallback below is never
        // used. For duplicate ids, the last vendor wins.
        internalVendors?.filter { !it.id.isNullOrBlank() }?.associate { vendor ->
            (vendor.id ?: "") to vendor.toVendor()
        } ?: emptyMap()
    }

    private val parsedLastUpdated by lazy { parseLastUpdated() }

    override val vendors: Map<String, Vendor>
        get() = vendorsMap

    override val features: Map<String, Feature>
        get() = featuresMap

    override val specialPurposes: Map<String, SpecialPurpose> = emptyMap()

    @Transient
    override val tcfPolicyVersion: Int = 1

    override var cachedVersion: Int = 0

    override var maxVendorId: Int = 0
}
