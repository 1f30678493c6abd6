/*
 * Holds two flags, a payment mode id, optional payment infos, an address holder and a classified
 * id. Only paymentInfos may be null.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FinishOrderRequestDTO(
  val isClassifiedJourney: Boolean,
  val isForCreation: Boolean,
  val paymentModeId: Int,
  val paymentInfos: PaymentInformationDTO?,
  val address: AddressHolderDTO,
  val classifiedId: Int,
)
