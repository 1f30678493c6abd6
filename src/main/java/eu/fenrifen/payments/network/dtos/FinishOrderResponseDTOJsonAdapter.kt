/*
 * Converts a FinishOrderResponseDTO to and from JSON using the snake_case keys declared on its
 * properties. Reading fills eight nullable holders and skips unknown keys. It then builds the DTO
 * without any required-field checks, so an empty object {} yields a DTO whose properties are all
 * null. Writing emits the keys in a fixed order and hands each value, null or not, to its delegate
 * adapter. Delegates are resolved once from the Moshi instance at construction and shared across
 * calls.
 */
package eu.fenrifen.payments.network.dtos

import eu.fenrifen.core.models.xiti.ModelXiti
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FinishOrderResponseDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FinishOrderResponseDTO>() {
  /**
   * Each name's position is the index selectName returns: 0 is transfer_detail and 7 is xiti,
   * matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transfer_detail",
      "card_transaction_detail", "title", "subtitle", "info", "confirmation_message", "buttons",
      "xiti")

  /**
   * Built with Types.newParameterizedType so Moshi resolves an adapter for the typed map with
   * LabelValueDTO values rather than a raw Map; one instance serves both detail maps.
   */
  private val nullableMapOfStringLabelValueDTOAdapter:
      JsonAdapter<Map<String, LabelValueDTO>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      LabelValueDTO::class.java), emptySet(), "bankTransferDetails")

  /**
   * One String adapter covers title, subtitle and info; the string argument names a property for
   * Moshi's lookup error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "confirmationTitle")

  private val nullableConfirmationMessageDTOAdapter: JsonAdapter<ConfirmationMessageDTO?> =
      moshi.adapter(ConfirmationMessageDTO::class.java, emptySet(), "confirmationMessage")

  private val nullableConfirmationButtonsDTOAdapter: JsonAdapter<ConfirmationButtonsDTO?> =
      moshi.adapter(ConfirmationButtonsDTO::class.java, emptySet(), "confirmationButtons")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
      moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

  /**
   * The capacity 44 is the exact result length: 21 characters of prefix, 22 of class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("FinishOrderResponseDTO").append(')') }

  override fun fromJson(reader: JsonReader): FinishOrderResponseDTO {
    // Every holder accepts null, so a missing key and an explicit JSON null both end as null in
    // the DTO.
    var bankTransferDetails: Map<String, LabelValueDTO>? = null
    var cardTransactionDetails: Map<String, LabelValueDTO>? = null
    var confirmationTitle: String? = null
    var confirmationSubtitle: String? = null
    var confirmationInfo: String? = null
    var confirmationMessage: ConfirmationMessageDTO? = null
    var confirmationButtons: ConfirmationButtonsDTO? = null
    var xitiParams: ModelXiti? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> bankTransferDetails = nullableMapOfStringLabelValueDTOAdapter.fromJson(reader)
        1 -> cardTransactionDetails = nullableMapOfStringLabelValueDTOAdapter.fromJson(reader)
        2 -> confirmationTitle = nullableStringAdapter.fromJson(reader)
        3 -> confirmationSubtitle = nullableStringAdapter.fromJson(reader)
        4 -> confirmationInfo = nullableStringAdapter.fromJson(reader)
        5 -> confirmationMessage = nullableConfirmationMessageDTOAdapter.fromJson(reader)
        6 -> confirmationButtons = nullableConfirmationButtonsDTOAdapter.fromJson(reader)
        7 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so unknown keys
          // never break the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Unlike the request adapter, no missingProperty check runs here, because every constructor
    // parameter is nullable.
    return FinishOrderResponseDTO(
        bankTransferDetails = bankTransferDetails,
        cardTransactionDetails = cardTransactionDetails,
        confirmationTitle = confirmationTitle,
        confirmationSubtitle = confirmationSubtitle,
        confirmationInfo = confirmationInfo,
        confirmationMessage = confirmationMessage,
        confirmationButtons = confirmationButtons,
        xitiParams = xitiParams
    )
  }

  override fun toJson(writer: JsonWriter, value: FinishOrderResponseDTO?) {
    // Null is refused here rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as the options list, using the JSON names rather than the
    // Kotlin property names.
    writer.name("transfer_detail")
    nullableMapOfStringLabelValueDTOAdapter.toJson(writer, value.bankTransferDetails)
    writer.name("card_transaction_detail")
    nullableMapOfStringLabelValueDTOAdapter.toJson(writer, value.cardTransactionDetails)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.confirmationTitle)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value.confirmationSubtitle)
    writer.name("info")
    nullableStringAdapter.toJson(writer, value.confirmationInfo)
    writer.name("confirmation_message")
    nullableConfirmationMessageDTOAdapter.toJson(writer, value.confirmationMessage)
    writer.name("buttons")
    nullableConfirmationButtonsDTOAdapter.toJson(writer, value.confirmationButtons)
    writer.name("xiti")
    nullableModelXitiAdapter.toJson(writer, value.xitiParams)
    writer.endObject()
  }
}
