/*
 * Merges IAB vendors with Didomi vendors and answers questions about a vendor's declared purposes,
 * features and storage use. In mergeVendors, each Didomi vendor's iab2 namespace names an IAB
 * vendor; without a match the Didomi vendor is kept with its purposes filtered, otherwise the IAB
 * vendor takes over its identity. Several helpers mutate the Vendor objects they receive, so the
 * merged map shares instances with its inputs.
 */
package consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosures

// Resolves the IAB vendor referenced by the iab2 namespace; a namespace that does not point to one is cleared
private fun vendorIabUser(vendor: Vendor, map: Map<String, Vendor>): Vendor? {
    val namespaces = vendor.namespaces ?: return null
    val iabId = namespaces.iab2 ?: return null
    val vendor = map.findVendorByKey(iabId)
    if (vendor == null || !vendor.isIABVendor) {
        // Clearing iab2 mutates the caller's vendor as a side effect.
        namespaces.iab2 = null
        return null
    }
    return vendor
}

/**
 * Example: an IAB vendor stored under "755" and a Didomi vendor "v1" with iab2 "755"; the IAB
 * vendor becomes id "v1" with iabId "755", is stored under "v1", and key "755" is skipped in the
 * second loop.
 */
internal fun Map<String, Vendor>.mergeVendors(
    availablePurposes: Map<String, Purpose>,
    didomiVendors: Collection<Vendor>,
): Map<String, Vendor> {
    val matchedIds = arrayListOf<String>()
    val result = mutableMapOf<String, Vendor>()

    for (copy in didomiVendors) {
        val iabUser = vendorIabUser(copy, this)
        if (iabUser == null) {
            copy.filterAvailablePurposes(availablePurposes)
            result[copy.id] = copy
            continue
        }

        val iabVendorId = iabUser.iabId
        // If the IAB vendor already has the Didomi id, it is kept as is and its iabId is recorded
        // as matched.
        if (iabUser.id == copy.id && iabVendorId != null) {
            matchedIds.add(iabVendorId)
        } else {
            matchedIds.add(iabUser.id)
            iabUser.transferIdentity(copy)
        }
        result[copy.id] = iabUser
    }

    // Vendors that were not matched by a Didomi vendor are kept as they are
    for ((key, value) in this) {
        if (key !in matchedIds) {
            result[key] = value
        }
    }

    return result
}

internal fun Collection<Vendor>?.toIdSet(): Set<String> = this?.mapTo(mutableSetOf()) { it.id } ?: emptySet()

/**
 * The namespaces object is assigned, not copied, so both vendors share it.
 */
internal fun Vendor.transferIdentity(didomiVendor: Vendor) {
    iabId = id
    id = didomiVendor.id
    namespace = didomiVendor.namespace
    namespaces = didomiVendor.namespaces
}

internal fun Vendor.applyStorageDisclosures(storageDisclosures: DeviceStorageDisclosures?) {
    isDeviceStorageDisclosureComplete = true
    deviceStorageDisclosures = storageDisclosures
}

internal fun Vendor.filterAvailablePurposes(availablePurposes: Map<String, Purpose>) {
    // Keeps, in order, only ids that are keys of availablePurposes.
    purposeIds = purposeIds.filter { availablePurposes.containsKey(it) }.toMutableList()
    legIntPurposeIds = legIntPurposeIds.filter { availablePurposes.containsKey(it) }.toMutableList()
}

internal fun Vendor.hasDeclaredIds(): Boolean {
    return !(purposeIds.isNullOrEmpty() &&
        legIntPurposeIds.isNullOrEmpty() &&
        specialPurposeIds.isNullOrEmpty() &&
        essentialPurposeIds.isNullOrEmpty() &&
        featureIds.isNullOrEmpty() &&
        specialFeatureIds.isNullOrEmpty())
}

internal fun Collection<Vendor>.containsVendorId(id: String): Boolean = findVendorById(id) != null

internal fun Map<String, Vendor>.containsVendorKey(vendorId: String?): Boolean = findVendorByKey(vendorId) != null

/**
 * The first vendor whose id matches, or an IAB vendor whose iabId matches, wins.
 */
internal fun Collection<Vendor>.findVendorById(id: String): Vendor? =
    firstOrNull { it.id == id || (it.isIABVendor && it.iabId == id) }

internal fun Map<String, Vendor>.findVendorByKey(vendorId: String?): Vendor? =
    this[vendorId] ?: values.firstOrNull { it.isIABVendor && it.iabId == vendorId }

internal fun Vendor.hasOnlyEssentialPurposes(): Boolean {
    return purposeIds.isNullOrEmpty() &&
        legIntPurposeIds.isNullOrEmpty() &&
        !essentialPurposeIds.isNullOrEmpty()
}

internal fun Vendor.hasNoPurposes(): Boolean {
    return purposeIds.isNullOrEmpty() &&
        legIntPurposeIds.isNullOrEmpty() &&
        essentialPurposeIds.isNullOrEmpty()
}

internal fun Vendor.usesStorageAccess(): Boolean {
    // Only a null cookie max age counts as no cookie use; zero still counts.
    return cookieMaxAgeSeconds != null || usesNonCookieAccess
}
internal fun Vendor.hasStorageDisclosure(): Boolean {
    return usesStorageAccess() || deviceStorageDisclosureUrl != null
}
