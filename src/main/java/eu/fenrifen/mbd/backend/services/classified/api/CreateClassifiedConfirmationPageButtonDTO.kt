package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonClass

/**
 * One button of the page shown after posting an ad. Moshi reads it with
 * CreateClassifiedConfirmationPageButtonDTOJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class CreateClassifiedConfirmationPageButtonDTO(
    val label: String,
)
