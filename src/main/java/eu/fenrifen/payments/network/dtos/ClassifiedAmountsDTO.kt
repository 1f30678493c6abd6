package eu.fenrifen.payments.network.dtos

import app.classified.model.ClassifiedAmount
import app.classified.model.ClassifiedAmounts
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for the amounts of an order, without and with the payment fees.
 */
@JsonClass(generateAdapter = true)
data class ClassifiedAmountsDTO(
    @Json(name = "without_fees") val withoutFees: ClassifiedAmountDTO,
    @Json(name = "with_fees") val withFees: ClassifiedAmountDTO,
) {
    fun toModel(): ClassifiedAmounts = ClassifiedAmounts(
        withoutFees = withoutFees.toModel(),
        withFees = withFees.toModel(),
    )
}

/**
 * One amount: excluding tax, including tax and the tax, each with its display text.
 */
@JsonClass(generateAdapter = true)
data class ClassifiedAmountDTO(
    @Json(name = "amount_et") val amountEt: Float,
    @Json(name = "amount_et_label") val amountEtLabel: String,
    @Json(name = "amount_it") val amountIt: Float,
    @Json(name = "amount_it_label") val amountItLabel: String,
    @Json(name = "amount_tax") val amountTax: Float,
    @Json(name = "amount_tax_label") val amountTaxLabel: String,
) {
    fun toModel(): ClassifiedAmount =
        ClassifiedAmount(amountEt, amountEtLabel, amountIt, amountItLabel, amountTax, amountTaxLabel)
}
