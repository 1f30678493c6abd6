/*
 * Maps the lowercase, hyphenated status names used in JSON to front office status icon constants.
 * A name not listed here has no matching constant, so Moshi's standard enum handling does not
 * accept it.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FrontOfficeStatusIcon {
    @Json(name = "publie")
    Online,
    @Json(name = "suspendue")
    Suspended,
    @Json(name = "suspendue-pb-user")
    SuspendedProblemUser,
    @Json(name = "ban-circle")
    SuspendedAccount,
    @Json(name = "en-creation")
    ToBeFinalised,
    @Json(name = "paiement")
    Payment,
    @Json(name = "pause")
    Offline,
    @Json(name = "en-moderation")
    UnderReview,
    @Json(name = "expiree")
    Expired;
}
