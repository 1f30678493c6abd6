package consent.ui

import io.didomi.sdk.config.app.SyncConfiguration
import java.util.Date

/**
 * What [UserSyncManager] sends to the consent API's sync call: the sync settings, the local choices and dates,
 * the user and the source of the request.
 */
data class SyncParams(
    val syncConfig: SyncConfiguration,
    val apiBaseUrl: String,
    val apiKey: String,
    val domain: String,
    val sdkType: String,
    val sdkVersion: String,
    val userId: String?,
    val consentCreationDate: Date?,
    val consentUpdateDate: Date?,
    val lastSyncDate: Date?,
    val enabledPurposes: Set<String>,
    val disabledPurposes: Set<String>,
    val enabledVendors: Set<String>,
    val disabledVendors: Set<String>,
    val consentString: String?,
    val additionalConsent: String?,
    val tcfVersion: Int?
)
