package eu.fenrifen.payments.network.dtos

import app.payment.model.OrderInfo
import app.payment.model.OrderInfo.CtaInfo
import app.payment.model.OrderInfo.DetailedInfo
import app.payment.model.OrderInfo.SimpleInfo
import app.payment.model2.PaymentConfirmationDetails
import textutils.blankToNull
import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FinishOrderResponseDTO(
  @Json(name = "transfer_detail")
  val bankTransferDetails: Map<String, LabelValueDTO>?,
  @Json(name = "card_transaction_detail")
  val cardTransactionDetails: Map<String, LabelValueDTO>?,
  @Json(name = "title")
  val confirmationTitle: String?,
  @Json(name = "subtitle")
  val confirmationSubtitle: String?,
  @Json(name = "info")
  val confirmationInfo: String?,
  @Json(name = "confirmation_message")
  val confirmationMessage: ConfirmationMessageDTO?,
  @Json(name = "buttons")
  val confirmationButtons: ConfirmationButtonsDTO?,
  @Json(name = "xiti")
  val xitiParams: ModelXiti?,
) {
  /**
   * failure overrides every other branch. Bank transfer details win only when confirmationInfo is
   * also present. Otherwise a card map is checked, and anything else falls back to CtaInfo.
   */
  fun toConfirmationState(failure: Boolean): OrderInfo {
    return when {
      failure -> CtaInfo(
        title = confirmationMessage?.text1,
        subTitle = confirmationMessage?.text2,
        buttonLabel = confirmationMessage?.button,
        xitiParams = xitiParams
      )
      confirmationInfo != null && bankTransferDetails != null -> DetailedInfo(
        PaymentConfirmationDetails(
          title = confirmationTitle,
          message = null,
          subTitle = confirmationSubtitle,
          addNewAdText = confirmationButtons?.newAd?.label,
          goToMyAdsText = confirmationButtons?.myAds?.label,
          info = confirmationInfo,
          help = null
        ),
        bankTransferDetails.values.map { it.toDetail() },
        xitiParams = xitiParams
      )
      // Here confirmationInfo goes into help rather than info, and subTitle is dropped.
      cardTransactionDetails != null -> SimpleInfo(
        PaymentConfirmationDetails(
          title = confirmationTitle,
          message = blankToNull(listOfNotNull(
            confirmationMessage?.text1,
            confirmationMessage?.text2
          ).joinToString(separator = "\n")),
          subTitle = null,
          addNewAdText = confirmationButtons?.newAd?.label,
          goToMyAdsText = confirmationButtons?.myAds?.label,
          info = null,
          help = confirmationInfo
        ),
        cardTransactionDetails.values.map { it.toDetail() },
        xitiParams = xitiParams
      )
      else -> CtaInfo(
        title = confirmationMessage?.text1,
        subTitle = confirmationMessage?.text2,
        buttonLabel = confirmationMessage?.button,
        xitiParams = xitiParams
      )
    }
  }
}
