package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass
import app.classified.model.ModelClassifiedPaymentMode

/**
 * DTO for a payment mode entry.
 * Mapping to [app.classified.model.ModelClassifiedPaymentMode] via [toRecord].
 */
@JsonClass(generateAdapter = true)
data class ClassifiedPaymentModeDTO(
    val id: Int,
    val label: String,
) {
    /**
     * Plain copy of id and label. No validation happens, so any Int id passes through.
     */
    fun toRecord(): ModelClassifiedPaymentMode = ModelClassifiedPaymentMode(
        id = id,
        label = label,
    )
}
