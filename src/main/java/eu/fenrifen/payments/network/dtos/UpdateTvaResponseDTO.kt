package eu.fenrifen.payments.network.dtos

import app.payment.model.TvaUpdated
import com.squareup.moshi.JsonClass

/**
 * Answer of POST tva/save: whether the number was taken, a message, and the order and amounts
 * recomputed with it.
 */
@JsonClass(generateAdapter = true)
data class UpdateTvaResponseDTO(
    val success: Boolean?,
    val message: String?,
    val data: UpdateTvaOrderResponseDTO?,
) {
    fun toTvaUpdated(): TvaUpdated = TvaUpdated(
        success = success ?: false,
        message = message ?: "",
        order = data?.order?.toModel(),
        amounts = data?.amounts?.toModel(),
    )
}
