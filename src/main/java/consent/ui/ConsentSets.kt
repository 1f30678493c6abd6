/*
 * Helpers that merge special features into a purpose map as purposes, collect purpose ids, and
 * widen a purpose set with every purpose matching a vendor's special feature ids.
 */
package consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.SpecialFeature

internal fun Map<String, Purpose>.withSpecialFeatures(specialFeatures: Collection<SpecialFeature>) =
        this + specialFeatures.associate { it.id to it.toPurpose() }


fun Collection<Purpose>.toPurposeIds() = map { it.id }.toSet()


fun Collection<Purpose>.applyVendorSpecialFeatures(
    availablePurposes: Map<String, Purpose>,
    vendor: Vendor
) = this.toMutableSet().apply {
    vendor.specialFeatureIds.forEach {
        availablePurposes.values.forEach { purpose ->
            if (purpose.iabId == it) {
                // The Purpose taken from availablePurposes is changed in place, so the consent
                // flag also shows in that map.
                purpose.setConsent(true)
                add(purpose)
            }
        }
    }
}
