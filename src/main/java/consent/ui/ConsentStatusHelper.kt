package consent.ui

import io.didomi.sdk.ConsentToken

/**
 * The ids of a consent token by kind, as the web view query and the user choices read them.
 */
object ConsentStatusHelper {
    fun enabledPurposeIds(token: ConsentToken): Set<String> = token.enabledConsentPurposeIds()
    fun disabledPurposeIds(token: ConsentToken): Set<String> = token.disabledConsentPurposeIds()
    fun enabledLegIntPurposeIds(token: ConsentToken): Set<String> = token.enabledLegIntPurposeIds()
    fun disabledLegIntPurposeIds(token: ConsentToken): Set<String> = token.disabledLegIntPurposeIds()
    fun enabledVendorIds(token: ConsentToken): Set<String> = token.enabledConsentVendorIds()
    fun disabledVendorIds(token: ConsentToken): Set<String> = token.disabledConsentVendorIds()
    fun enabledLegIntVendorIds(token: ConsentToken): Set<String> = token.enabledLegIntVendorIds()
    fun disabledLegIntVendorIds(token: ConsentToken): Set<String> = token.disabledLegIntVendorIds()

    /** No choice is stored in the token yet. */
    fun isEmptyToken(token: ConsentToken): Boolean = !token.isValid()
}
