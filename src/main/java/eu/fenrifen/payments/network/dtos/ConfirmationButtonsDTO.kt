package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for the `buttons` envelope; both entries may be absent.
 */
@JsonClass(generateAdapter = true)
data class ConfirmationButtonsDTO(
    @Json(name = "new_ad") val newAd: ConfirmationButtonDTO?,
    @Json(name = "My_ads") val myAds: ConfirmationButtonDTO?,
)
