/*
 * Converts internal vendor records to SDK Vendor objects, replacing null strings with empty ones,
 * null lists with empty lists and a null non-cookie flag with false.
 */
@file:JvmName("VendorMapper")

package consent.ui

import io.didomi.sdk.Vendor

fun InternalVendor.toVendor(): Vendor {
    // the second to last constructor parameter is left at its default value
    return Vendor(
        id ?: "",
        iabId,
        name ?: "",
        privacyPolicyUrl ?: "",
        namespace ?: "",
        namespaces,
        (purposeIds ?: emptyList()).toMutableList(),
        flexiblePurposeIds ?: emptyList(),
        specialPurposeIds ?: emptyList(),
        (legIntPurposeIds ?: emptyList()).toMutableList(),
        featureIds ?: emptyList(),
        specialFeatureIds ?: emptyList(),
        cookieMaxAgeSeconds,
        usesNonCookieAccess == true,
        deviceStorageDisclosureUrl,
        essentialPurposeIds = (essentialPurposeIds ?: emptyList()).toMutableList()
    )
}

fun Collection<InternalVendor>.toVendors(): List<Vendor> {
    return map { it.toVendor() }
}
