/*
 * Describes a publisher restriction on a purpose, with mutable, optional vendor id sets.
 */
package consent.ui

import com.iabtcf.v2.RestrictionType

data class PublisherRestriction(
    val purposeId: String,
    val purposeIabId: Int,
    val specialFeature: Boolean,
    val restrictionType: RestrictionType,
    var vendorIds: Set<String>? = null,
    var tcStringVendorIds: Set<Int>? = null,
)
