// Stand-in for io.didomi.sdk.apiEvents of the consent SDK (not served by the Maven registry): the events that
// consent.ui.ApiEventFactory builds and consent.ui.ApiEventQueue sends as JSON.
package io.didomi.sdk.apiEvents

import com.google.gson.annotations.SerializedName
import consent.ui.ApiEvent
import consent.ui.Marker
import io.didomi.sdk.models.ConsentStatus
import java.util.UUID

enum class ApiEventType(val value: String) {
    PAGE_VIEW("pageview"),
    CONSENT_ASKED("consent.asked"),
    CONSENT_GIVEN("consent.given"),
    UI_ACTION_SHOWN_PURPOSES("ui.action.shown.purposes"),
    UI_ACTION_SHOWN_VENDORS("ui.action.shown.vendors"),
    UI_ACTION_PURPOSE_CHANGED("ui.action.purpose.changed"),
    UI_ACTION_VENDOR_CHANGED("ui.action.vendor.changed")
}

/** The consent token part of an event's user. */
data class Token(
    val id: String?,
    val key: String?,
    val created: String?,
    val updated: String?,
    val source: String?,
    val vendors: ConsentStatus,
    val purposes: ConsentStatus,
    @SerializedName("vendors_li") val vendorsLegInt: ConsentStatus,
    @SerializedName("purposes_li") val purposesLegInt: ConsentStatus
)

data class User(
    val id: String?,
    val key: String?,
    val country: String?,
    @SerializedName("user_agent") val userAgent: String?,
    val token: Token?,
    @SerializedName("organization_user_id") val organizationUserId: String?,
    @SerializedName("organization_user_id_algorithm") val algorithm: String?,
    @SerializedName("organization_user_id_secret_id") val secretId: String?,
    @SerializedName("organization_user_id_salt") val salt: String?,
    @SerializedName("organization_user_id_digest") val digest: String?,
    @SerializedName("organization_user_id_exp") val expiration: Long?,
    @SerializedName("organization_user_id_iv") val initializationVector: String?,
    @SerializedName("tcfcs") val consentString: String?,
    @SerializedName("tcfv") val tcfVersion: Int?,
    @SerializedName("addtl_consent") val additionalConsent: String?
)

data class Source(
    val type: String?,
    @SerializedName("api_key") val apiKey: String?,
    val domain: String?,
    @SerializedName("sdk_version") val sdkVersion: String?,
    @SerializedName("config_version") val configVersion: String?
)

data class ConsentAskedApiEventParameters(
    val purposes: Set<String?>,
    @SerializedName("purposes_li") val legIntPurposes: Set<String?>,
    val vendors: Set<String>,
    @SerializedName("vendors_li") val legIntVendors: Set<String>,
    val position: String
) : Marker

data class ConsentGivenApiEventParameters(
    val purposes: ConsentStatus,
    @SerializedName("purposes_li") val legIntPurposes: ConsentStatus,
    @SerializedName("previous_purposes") val previousPurposes: ConsentStatus,
    @SerializedName("previous_purposes_li") val previousLegIntPurposes: ConsentStatus,
    val vendors: ConsentStatus,
    @SerializedName("vendors_li") val legIntVendors: ConsentStatus,
    @SerializedName("previous_vendors") val previousVendors: ConsentStatus,
    @SerializedName("previous_vendors_li") val previousLegIntVendors: ConsentStatus,
    val action: String?
) : Marker {
    /** Disabled ids first, then enabled ones. */
    data class ConsentStatus(val disabled: Set<String?>, val enabled: Set<String?>)
}

/** Fields every event carries: an id, its type, the user and the source. */
abstract class BaseApiEvent(@Transient val eventType: ApiEventType, val user: User, val source: Source) : ApiEvent {
    val id: String = UUID.randomUUID().toString()
    val type: String = eventType.value
}

class PageViewApiEvent(user: User, source: Source) : BaseApiEvent(ApiEventType.PAGE_VIEW, user, source)

class ConsentAskedApiEvent(user: User, source: Source, val parameters: ConsentAskedApiEventParameters?) :
    BaseApiEvent(ApiEventType.CONSENT_ASKED, user, source)

class ConsentGivenApiEvent(user: User, source: Source, val parameters: ConsentGivenApiEventParameters?) :
    BaseApiEvent(ApiEventType.CONSENT_GIVEN, user, source)

class UIActionShownPurposesApiEvent(user: User, source: Source) :
    BaseApiEvent(ApiEventType.UI_ACTION_SHOWN_PURPOSES, user, source)

class UIActionShownVendorsApiEvent(user: User, source: Source) :
    BaseApiEvent(ApiEventType.UI_ACTION_SHOWN_VENDORS, user, source)

class UIActionPurposeChangedApiEvent(user: User, source: Source) :
    BaseApiEvent(ApiEventType.UI_ACTION_PURPOSE_CHANGED, user, source)

class UIActionVendorChangedApiEvent(user: User, source: Source) :
    BaseApiEvent(ApiEventType.UI_ACTION_VENDOR_CHANGED, user, source)
