// Stand-in for io.didomi.sdk.config.app.SyncConfiguration of the consent SDK (not served by the Maven registry).
package io.didomi.sdk.config.app

/** Syncing the user's choices with the consent API: off by default; frequency in seconds, timeout in ms. */
data class SyncConfiguration(
    val enabled: Boolean = false,
    val frequency: Int = 86400,
    val timeout: Int = 3000
)
