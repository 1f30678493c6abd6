/*
 * Holds the classified-creation response as read from JSON, with every field nullable, and
 * converts it into the ClassifiedCreated domain model.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import app.classified.model.ClassifiedCreated
import app.payments.mapping.selectModes
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.services.apiDtos.WrappedIdDTO
import eu.fenrifen.payments.network.dtos.ClassifiedAmountsDTO
import eu.fenrifen.payments.network.dtos.ClassifiedOrderDTO
import eu.fenrifen.payments.network.dtos.ClassifiedPaymentModeDTO
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateClassifiedResponseDTO(
  val id: ModelIntOrString?,
  @Json(name = "classified") val wrappedId: WrappedIdDTO?,
  @Json(name = "is_free") val isFree: Boolean?,
  @Json(name = "confirmation_page") val confirmationPage: CreateClassifiedConfirmationPageDTO?,
  val order: ClassifiedOrderDTO?,
  val amounts: ClassifiedAmountsDTO?,
  @Json(name = "payment_card_infos") val cardPaymentInfos: Map<String, String>?,
  @Json(name = "payment_modes") val paymentModes: List<ClassifiedPaymentModeDTO>?,
  @Json(name = "tva_form") val tvaForm: TvaFormDTO?,
  val xiti: ModelXiti?,
) {

  /**
   * Converts this API response to the domain model.
   * Returns null if required fields (classified id) are missing.
   */
  fun toDomain(): ClassifiedCreated? {
    val classifiedId = wrappedId?.id ?: id?.resolvedInt ?: return null
    return ClassifiedCreated(
        id = classifiedId,
        isFree = isFree ?: true,
        confirmationPage = confirmationPage?.toModel(),
        order = order?.toModel(),
        amounts = amounts?.toModel(),
        cardPaymentInfos = cardPaymentInfos ?: emptyMap(),
        paymentModes = paymentModes?.selectModes(),
        tvaForm = tvaForm?.toModel(),
        xiti = xiti,
    )
  }
}
