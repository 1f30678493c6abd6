/*
 * Pairs an order with its amounts, and either may be null.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateTvaOrderResponseDTO(
  val order: ClassifiedOrderDTO?,
  val amounts: ClassifiedAmountsDTO?,
)
