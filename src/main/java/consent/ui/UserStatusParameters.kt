/*
 * Holds purpose and vendor id sets, split into enabled and disabled and into consent and
 * legitimate interest, plus an event flag and an action. Factory builds an instance from a
 * ResponseConsents.
 */
package consent.ui

import io.didomi.sdk.user.sync.model.ResponseConsents

/*
 Class to hold UserStatus parameters
 */
data class UserStatusParameters(
    val enabledConsentPurposeIds: Set<String>? = emptySet(),
    val disabledConsentPurposeIds: Set<String>? = emptySet(),
    val enabledLIPurposeIds: Set<String>? = emptySet(),
    val disabledLIPurposeIds: Set<String>? = emptySet(),

    val enabledConsentVendorIds: Set<String>? = emptySet(),
    val disabledConsentVendorIds: Set<String>? = emptySet(),
    val enabledLIVendorIds: Set<String>? = emptySet(),
    val disabledLIVendorIds: Set<String>? = emptySet(),
    val sendAPIEvent: Boolean = false,
    val eventAction: String? = null,
) {
    companion object Factory {
        fun fromResponseConsents(consents: ResponseConsents?): UserStatusParameters {
            // A null response gives all the defaults: empty sets, sendAPIEvent false and
            // eventAction null.
            if (consents == null) return UserStatusParameters()
            // Each set maps one to one, with null replaced by an empty set. Instances from this
            // factory therefore hold no null sets even though the types allow it. The event fields
            // stay at their defaults whatever the input.
            return UserStatusParameters(
                enabledConsentPurposeIds = consents.enabledConsentPurposes ?: emptySet(),
                disabledConsentPurposeIds = consents.disabledConsentPurposes ?: emptySet(),
                enabledLIPurposeIds = consents.enabledLiPurposes ?: emptySet(),
                disabledLIPurposeIds = consents.disabledLiPurposes ?: emptySet(),

                enabledConsentVendorIds = consents.enabledConsentVendors ?: emptySet(),
                disabledConsentVendorIds = consents.disabledConsentVendors ?: emptySet(),
                enabledLIVendorIds = consents.enabledLiVendors ?: emptySet(),
                disabledLIVendorIds = consents.disabledLiVendors ?: emptySet(),
                sendAPIEvent = false,
                eventAction = null
            )
        }
    }
}
