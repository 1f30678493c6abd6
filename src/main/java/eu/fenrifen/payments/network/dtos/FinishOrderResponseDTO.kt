/*
 * Models the response to finishing an order, with @Json mapping snake_case keys to property names,
 * and turns it into an OrderInfo through toConfirmationState. The result shape is chosen by
 * checking, in order, the failure flag, then info together with transfer details, then card
 * transaction details. Anything else falls back to the same CtaInfo built on failure. Every branch
 * passes xitiParams through unchanged.
 */
package eu.fenrifen.payments.network.dtos

import app.payment.model.DetailItem
import app.payment.model.OrderInfo
import app.payment.model.OrderInfo.CtaInfo
import app.payment.model.OrderInfo.DetailedInfo
import app.payment.model.OrderInfo.SimpleInfo
import app.payment.model2.ModelPaymentConfirmationDetails
import app.util.blankToNull
import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so any key may be absent from the response.
 */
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
  fun toConfirmationState(failure: Boolean): OrderInfo {
    // Branch order decides ties: a failure with card details still yields CtaInfo, and non-null
    // info with both detail maps yields DetailedInfo.
    return when {
      failure -> CtaInfo(
        title = confirmationMessage?.text1,
        subTitle = confirmationMessage?.text2,
        ctaTitle = confirmationMessage?.button,
        xiti = xitiParams
      )
      // Both conditions are required; transfer details without info fall through to the card check
      // and possibly to CtaInfo.
      confirmationInfo != null && bankTransferDetails != null -> DetailedInfo(
        ModelPaymentConfirmationDetails(
          title = confirmationTitle,
          subtitle = confirmationSubtitle,
          paymentDetailsTitle = null,
          redirectNewAdButtonLabel = confirmationButtons?.newAd?.label,
          redirectMyAdsButtonLabel = confirmationButtons?.myAds?.label,
          bannerText = confirmationInfo,
          moderationNotice = null
        ),
        bankTransferDetails.values.map { DetailItem(it.label, it.value) },
        xiti = xitiParams
      )
      // Here confirmationInfo goes into the moderation notice rather than the banner, and the
      // subtitle is the confirmation message.
      cardTransactionDetails != null -> SimpleInfo(
        ModelPaymentConfirmationDetails(
          title = confirmationTitle,
          subtitle = listOfNotNull(
            confirmationMessage?.text1,
            confirmationMessage?.text2
          ).joinToString(separator = "\n").blankToNull(),
          paymentDetailsTitle = null,
          redirectNewAdButtonLabel = confirmationButtons?.newAd?.label,
          redirectMyAdsButtonLabel = confirmationButtons?.myAds?.label,
          bannerText = null,
          moderationNotice = confirmationInfo
        ),
        cardTransactionDetails.values.map { DetailItem(it.label, it.value) },
        xiti = xitiParams
      )
      else -> CtaInfo(
        title = confirmationMessage?.text1,
        subTitle = confirmationMessage?.text2,
        ctaTitle = confirmationMessage?.button,
        xiti = xitiParams
      )
    }
  }
}
