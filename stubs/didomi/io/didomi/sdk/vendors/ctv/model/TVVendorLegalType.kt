// Stand-in for io.didomi.sdk.vendors.ctv.model.TVVendorLegalType of the consent SDK (not served by the Maven registry).
package io.didomi.sdk.vendors.ctv.model

/** Which of a vendor's lists the TV vendor screens show: consent purposes, legitimate interest, or the other data. */
enum class TVVendorLegalType {
    CONSENT,
    LEGINT,
    REQUIRED,
    ADDITIONAL
}
