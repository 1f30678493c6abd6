// Stand-in for io.didomi.sdk.ConsentStatus of the consent SDK (not served by the Maven registry).
package io.didomi.sdk

/** The status of one purpose or vendor: chosen on, chosen off, or not chosen yet. */
enum class ConsentStatus {
    ENABLE,
    DISABLE,
    UNKNOWN
}
