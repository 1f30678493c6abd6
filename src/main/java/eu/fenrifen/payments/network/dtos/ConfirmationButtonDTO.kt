package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

/**
 * DTO for one button of the confirmation page. Moshi reads it with ConfirmationButtonDTOJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ConfirmationButtonDTO(
    val label: String,
)
