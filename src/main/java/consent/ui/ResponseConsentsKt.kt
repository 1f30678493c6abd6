package consent.ui

import io.didomi.sdk.user.sync.model.ResponseConsents

/**
 * List of ids for disabled purposes
 */
internal val ResponseConsents.disabledConsentPurposes: Set<String>?
    inline get() = consentPurposes?.disabled?.toSet()

/**
 * List of ids for enabled purposes
 */
internal val ResponseConsents.enabledConsentPurposes: Set<String>?
    inline get() = consentPurposes?.enabled?.toSet()

/**
 * List of ids for disabled vendors
 */
internal val ResponseConsents.disabledConsentVendors: Set<String>?
    inline get() = consentVendors?.disabled?.toSet()

/**
 * List of ids for enabled vendors
 */
internal val ResponseConsents.enabledConsentVendors: Set<String>?
    inline get() = consentVendors?.enabled?.toSet()

/**
 * List of ids for disabled purposes
 */
internal val ResponseConsents.disabledLiPurposes: Set<String>?
    inline get() = liPurposes?.disabled?.toSet()

/**
 * List of ids for enabled purposes
 */
internal val ResponseConsents.enabledLiPurposes: Set<String>?
    inline get() = liPurposes?.enabled?.toSet()

/**
 * List of ids for disabled vendors
 */
internal val ResponseConsents.disabledLiVendors: Set<String>?
    inline get() = liVendors?.disabled?.toSet()

/**
 * List of ids for enabled vendors
 */
internal val ResponseConsents.enabledLiVendors: Set<String>?
    inline get() = liVendors?.enabled?.toSet()
