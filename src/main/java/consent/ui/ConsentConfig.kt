package consent.ui

import io.didomi.sdk.Vendor
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.SpecialPurpose

/**
 * The IAB global vendor list as the SDK reads it (TCF v1 or v2): its version, the vendors by id, the
 * features and special purposes by id.
 */
interface ConsentConfig {
    val version: Int
    val lastUpdated: String?
    val tcfPolicyVersion: Int
    val vendors: Map<String, Vendor>
    val features: Map<String, Feature>
    val specialPurposes: Map<String, SpecialPurpose>

    /** The version this list was last compared against; 0 until then. */
    var cachedVersion: Int

    /** The highest numeric vendor id, set when the vendors are updated; 0 until then. */
    var maxVendorId: Int
}
