/*
 * Holds a payment result whose seven fields map from upper-case JSON keys through @Json. Every
 * field is non-null, so its adapter rejects any key that is missing or null.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentInformationDTO(
    @Json(name = "OPERATIONTYPE")
    val operationType: String,
    @Json(name = "EXECCODE")
    val execCode: String,
    @Json(name = "EXECCODE_SUCCESS")
    val execCodeSuccess: Boolean,
    @Json(name = "MESSAGE")
    val message: String,
    @Json(name = "TRANSACTIONID")
    val transactionId: String,
    @Json(name = "DESCRIPTOR")
    val descriptor: String,
    @Json(name = "SELECTEDBRAND")
    val selectedBrand: String,
)
