// Stand-in for io.didomi.sdk.Vendor of the consent SDK (not served by the Maven registry): the members that
// consent/ reads and writes.
package io.didomi.sdk

import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.VendorNamespaces

/**
 * A vendor (an IAB vendor, a vendor of the SDK's own list or a custom one) with the ids of its purposes and
 * features. Equality is by id.
 */
class Vendor @JvmOverloads constructor(
    var id: String,
    var iabId: String? = null,
    var name: String = "",
    var privacyPolicyUrl: String = "",
    var namespace: String = "",
    var namespaces: VendorNamespaces? = null,
    var purposeIds: MutableList<String> = mutableListOf(),
    var flexiblePurposeIds: List<String> = emptyList(),
    var specialPurposeIds: List<String> = emptyList(),
    var legIntPurposeIds: MutableList<String> = mutableListOf(),
    var featureIds: List<String> = emptyList(),
    var specialFeatureIds: List<String> = emptyList(),
    var cookieMaxAgeSeconds: Long? = null,
    var usesNonCookieAccess: Boolean = false,
    var deviceStorageDisclosureUrl: String? = null,
    var deviceStorageDisclosures: DeviceStorageDisclosures? = null,
    var essentialPurposeIds: MutableList<String> = mutableListOf(),
) {
    /** Set once the vendor's device storage disclosures have been looked up, found or not. */
    var isDeviceStorageDisclosureComplete: Boolean = false

    /** Vendors of the IAB global vendor list carry the namespace "iab". */
    val isIABVendor: Boolean
        get() = namespace == "iab"

    override fun equals(other: Any?): Boolean = other is Vendor && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Vendor($id)"
}
