/*
 * Converts a FinishOrderRequestDTO to and from a JSON object whose keys match its property names.
 * Reading collects each known key into a local nullable holder and skips unknown keys. After the
 * object closes it builds the DTO, throwing if any key other than paymentInfos is absent or holds
 * JSON null. Writing emits all six keys in a fixed order. The delegate adapters are looked up once
 * from the given Moshi instance and reused on every call.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FinishOrderRequestDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FinishOrderRequestDTO>() {
  /**
   * The position of each name here is the index that selectName returns, so this order must match
   * branches 0 to 5 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isClassifiedJourney",
      "isForCreation", "paymentModeId", "paymentInfos", "address", "classifiedId")

  /**
   * One Boolean adapter serves both flags and one Int adapter serves both paymentModeId and
   * classifiedId; the last argument names a property for Moshi's lookup error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isClassifiedJourney")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "paymentModeId")

  /**
   * paymentInfos is the only property read without a null check, so a JSON null and a missing key
   * both leave it null.
   */
  private val nullablePaymentInformationDTOAdapter:
      JsonAdapter<PaymentInformationDTO?> = moshi.adapter(PaymentInformationDTO::class.java,
      emptySet(), "paymentInfos")

  private val addressHolderDTOAdapter: JsonAdapter<AddressHolderDTO> =
      moshi.adapter(AddressHolderDTO::class.java, emptySet(), "address")

  /**
   * The capacity 43 is the exact result length: 21 characters of prefix, 21 of class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("FinishOrderRequestDTO").append(')') }

  override fun fromJson(reader: JsonReader): FinishOrderRequestDTO {
    // A holder that is still null after the loop means its key never arrived, because a key
    // present with JSON null is rejected inside the loop.
    var isClassifiedJourney: Boolean? = null
    var isForCreation: Boolean? = null
    var paymentModeId: Int? = null
    var paymentInfos: PaymentInformationDTO? = null
    var address: AddressHolderDTO? = null
    var classifiedId: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        // Example: {"isClassifiedJourney": null} fails here with unexpectedNull rather than later
        // with missingProperty.
        0 -> isClassifiedJourney = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isClassifiedJourney", "isClassifiedJourney", reader)
        1 -> isForCreation = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isForCreation", "isForCreation", reader)
        2 -> paymentModeId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentModeId", "paymentModeId", reader)
        3 -> paymentInfos = nullablePaymentInformationDTOAdapter.fromJson(reader)
        4 -> address = addressHolderDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("address", "address", reader)
        5 -> classifiedId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("classifiedId", "classifiedId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the key and skipValue consumes its whole value, nested objects
          // included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required properties are checked in parameter order, so an object holding only
    // isClassifiedJourney reports isForCreation as missing.
    return FinishOrderRequestDTO(
        isClassifiedJourney = isClassifiedJourney ?: throw Util.missingProperty("isClassifiedJourney",
            "isClassifiedJourney", reader),
        isForCreation = isForCreation ?: throw Util.missingProperty("isForCreation", "isForCreation",
            reader),
        paymentModeId = paymentModeId ?: throw Util.missingProperty("paymentModeId", "paymentModeId",
            reader),
        paymentInfos = paymentInfos,
        address = address ?: throw Util.missingProperty("address", "address", reader),
        classifiedId = classifiedId ?: throw Util.missingProperty("classifiedId", "classifiedId",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FinishOrderRequestDTO?) {
    // Null is refused here rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isClassifiedJourney")
    booleanAdapter.toJson(writer, value.isClassifiedJourney)
    writer.name("isForCreation")
    booleanAdapter.toJson(writer, value.isForCreation)
    writer.name("paymentModeId")
    intAdapter.toJson(writer, value.paymentModeId)
    writer.name("paymentInfos")
    nullablePaymentInformationDTOAdapter.toJson(writer, value.paymentInfos)
    writer.name("address")
    addressHolderDTOAdapter.toJson(writer, value.address)
    writer.name("classifiedId")
    intAdapter.toJson(writer, value.classifiedId)
    writer.endObject()
  }
}
