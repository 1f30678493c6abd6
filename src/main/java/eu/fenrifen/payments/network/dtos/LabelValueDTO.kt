package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

/**
 * A label and its value, as listed in the transfer and card details of a finished order. Moshi
 * reads it with LabelValueDTOJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class LabelValueDTO(
    val label: String,
    val value: String,
)
