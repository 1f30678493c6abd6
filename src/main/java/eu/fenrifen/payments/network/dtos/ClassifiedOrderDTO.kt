package eu.fenrifen.payments.network.dtos

import app.classified.model.ModelClassifiedOrder
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for the order of a posted ad. Moshi reads it with ClassifiedOrderDTOJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ClassifiedOrderDTO(
    @Json(name = "order_id") val orderId: Int,
    @Json(name = "tax_rate") val taxRateLabel: String,
    val items: List<ClassifiedOrderItemDTO>,
) {
    fun toModel(): ModelClassifiedOrder = ModelClassifiedOrder(
        orderId = orderId,
        taxRateLabel = taxRateLabel,
        items = items.map { it.toRecord() },
    )
}
