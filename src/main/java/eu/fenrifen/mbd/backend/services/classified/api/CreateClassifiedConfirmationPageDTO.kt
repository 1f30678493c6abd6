/*
 * Holds title, info and optional buttons, and maps them to ClassifiedCreatedConfirmationPage, or
 * to null when title is null.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import app.classified.model.ClassifiedCreatedConfirmationPage
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateClassifiedConfirmationPageDTO(
    val title: String?,
    val info: String?,
    val buttons: CreateClassifiedConfirmationPageButtonsDTO?
) {

    fun toModel(): ClassifiedCreatedConfirmationPage? {

        val title = title ?: return null

        // A missing buttons object or button gives a null label rather than an error.
        val newAdButtonLabel: String? = buttons?.newAd?.label
        val myAdsButtonLabel: String? = buttons?.myAds?.label

        return ClassifiedCreatedConfirmationPage(title, info, newAdButtonLabel, myAdsButtonLabel)
    }
}
