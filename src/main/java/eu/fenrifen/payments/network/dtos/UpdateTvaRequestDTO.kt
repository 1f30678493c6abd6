package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST tva/save: the VAT number for an order of an ad.
 */
@JsonClass(generateAdapter = true)
data class UpdateTvaRequestDTO(
    val number: String,
    @Json(name = "id_order") val idOrder: Int,
    @Json(name = "id_classified") val idClassified: Int,
)
