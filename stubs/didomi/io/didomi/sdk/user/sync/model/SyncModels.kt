// Stand-in for io.didomi.sdk.user.sync.model of the consent SDK (not served by the Maven registry): the body
// that consent.ui.UserSyncManager posts to the sync call and the answer it reads.
package io.didomi.sdk.user.sync.model

import com.google.gson.annotations.SerializedName

data class RequestToken(
    val created: String,
    val updated: String,
    @SerializedName("purposes") val enabledPurposes: Set<String>?,
    @SerializedName("purposes_disabled") val disabledPurposes: Set<String>?,
    @SerializedName("vendors") val enabledVendors: Set<String>?,
    @SerializedName("vendors_disabled") val disabledVendors: Set<String>?
)

data class RequestUser(
    val id: String?,
    @SerializedName("organization_user_id") val organizationUserId: String,
    @SerializedName("organization_user_id_algorithm") val algorithm: String?,
    @SerializedName("organization_user_id_secret_id") val secretId: String?,
    @SerializedName("organization_user_id_salt") val salt: String?,
    @SerializedName("organization_user_id_digest") val digest: String?,
    @SerializedName("organization_user_id_exp") val expiration: Long?,
    @SerializedName("organization_user_id_iv") val initializationVector: String?,
    @SerializedName("tcfcs") val consentString: String?,
    val token: RequestToken,
    @SerializedName("addtl_consent") val additionalConsent: String?,
    @SerializedName("tcfv") val tcfVersion: Int?,
    @SerializedName("last_sync_date") val lastSyncDate: String?
)

data class RequestSource(
    val domain: String?,
    @SerializedName("key") val apiKey: String?,
    val type: String?,
    @SerializedName("version") val sdkVersion: String?
)

data class SyncRequest(val source: RequestSource, val user: RequestUser)

/** Enabled and disabled ids of one kind. */
data class ResponseIds(val enabled: List<String>? = null, val disabled: List<String>? = null)

/** The choices the server holds for the user. */
data class ResponseConsents(
    @SerializedName("purposes") val consentPurposes: ResponseIds? = null,
    @SerializedName("vendors") val consentVendors: ResponseIds? = null,
    @SerializedName("purposes_li") val liPurposes: ResponseIds? = null,
    @SerializedName("vendors_li") val liVendors: ResponseIds? = null
)

data class ResponseToken(val consents: ResponseConsents? = null)

data class ResponseUser(val token: ResponseToken? = null)

/** synced is true when the server already holds the local choices. */
data class SyncResponse(val synced: Boolean = false, val user: ResponseUser? = null)

data class SyncError(val code: Int = 0, val name: String? = null, val message: String? = null)
