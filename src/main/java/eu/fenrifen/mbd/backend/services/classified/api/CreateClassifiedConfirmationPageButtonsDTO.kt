/*
 * Holds two optional buttons, read from the JSON keys new_ad and My_ads; either may be absent or
 * null.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateClassifiedConfirmationPageButtonsDTO(

    @Json(name = "new_ad")
    val newAd: CreateClassifiedConfirmationPageButtonDTO?,

    @Json(name = "My_ads")
    val myAds: CreateClassifiedConfirmationPageButtonDTO?
)
