package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classified.model.ModelClassifiedOrderItem

/**
 * DTO for a single line item inside [ClassifiedOrderDTO.items].
 * Mapping to [app.classified.model.ModelClassifiedOrderItem] via [toRecord].
 */
@JsonClass(generateAdapter = true)
data class ClassifiedOrderItemDTO(
    val label: String,
    val price: Float,
    @Json(name = "text") val priceLabel: String,
    val hide: Boolean,
) {
    /**
     * Field-for-field copy with no conversion. priceLabel arrives from the JSON key `text`, not
     * `priceLabel`.
     */
    fun toRecord(): ModelClassifiedOrderItem = ModelClassifiedOrderItem(
        label = label,
        price = price,
        priceLabel = priceLabel,
        hide = hide,
    )
}
