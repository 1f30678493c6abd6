/*
 * Parses and writes PaymentInformationDTO as a JSON object of seven required fields named by
 * upper-case keys. fromJson walks the object once, matches each key by its index in options, keeps
 * values in nullable locals and skips unknown keys. It checks that all seven keys arrived only
 * after endObject. One string adapter serves the six string fields and one boolean adapter serves
 * the success flag, and both are fetched from the Moshi instance at construction. toJson writes
 * every key in the same order as options.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PaymentInformationDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentInformationDTO>() {
  /**
   * This index order must match the when branches in fromJson, from 0 for OPERATIONTYPE through 6
   * for SELECTEDBRAND.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("OPERATIONTYPE", "EXECCODE",
      "EXECCODE_SUCCESS", "MESSAGE", "TRANSACTIONID", "DESCRIPTOR", "SELECTEDBRAND")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "operationType")

  /**
   * This primitive boolean adapter needs a JSON true or false, so a JSON null or a string for the
   * flag fails inside the adapter.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "execCodeSuccess")

  override fun fromJson(reader: JsonReader): PaymentInformationDTO {
    reader.beginObject()
    var operationType: String? = null
    var execCode: String? = null
    // The locals start as null so that a key never seen can be told apart from one that was read;
    // a key that appears twice keeps its later value.
    var execCodeSuccess: Boolean? = null
    var message: String? = null
    var transactionId: String? = null
    var descriptor: String? = null
    var selectedBrand: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          operationType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("operationType",
              "OPERATIONTYPE", reader)
        }
        1 -> {
          execCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("execCode", "EXECCODE",
              reader)
        }
        2 -> {
          execCodeSuccess = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("execCodeSuccess",
              "EXECCODE_SUCCESS", reader)
        }
        3 -> {
          message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message", "MESSAGE",
              reader)
        }
        4 -> {
          transactionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("transactionId",
              "TRANSACTIONID", reader)
        }
        5 -> {
          descriptor = stringAdapter.fromJson(reader) ?: throw unexpectedNull("descriptor",
              "DESCRIPTOR", reader)
        }
        6 -> {
          selectedBrand = stringAdapter.fromJson(reader) ?: throw unexpectedNull("selectedBrand",
              "SELECTEDBRAND", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object carrying every key except DESCRIPTOR reads six values and then fails
    // here with missingProperty for descriptor, after the whole object has already been consumed.
    return PaymentInformationDTO(
      operationType = operationType ?: throw missingProperty("operationType", "OPERATIONTYPE",
          reader),
      execCode = execCode ?: throw missingProperty("execCode", "EXECCODE", reader),
      execCodeSuccess = execCodeSuccess ?: throw missingProperty("execCodeSuccess",
          "EXECCODE_SUCCESS", reader),
      message = message ?: throw missingProperty("message", "MESSAGE", reader),
      transactionId = transactionId ?: throw missingProperty("transactionId", "TRANSACTIONID",
          reader),
      descriptor = descriptor ?: throw missingProperty("descriptor", "DESCRIPTOR", reader),
      selectedBrand = selectedBrand ?: throw missingProperty("selectedBrand", "SELECTEDBRAND",
          reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentInformationDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("OPERATIONTYPE")
    stringAdapter.toJson(writer, value_.operationType)
    writer.name("EXECCODE")
    stringAdapter.toJson(writer, value_.execCode)
    writer.name("EXECCODE_SUCCESS")
    booleanAdapter.toJson(writer, value_.execCodeSuccess)
    writer.name("MESSAGE")
    stringAdapter.toJson(writer, value_.message)
    writer.name("TRANSACTIONID")
    stringAdapter.toJson(writer, value_.transactionId)
    writer.name("DESCRIPTOR")
    stringAdapter.toJson(writer, value_.descriptor)
    writer.name("SELECTEDBRAND")
    stringAdapter.toJson(writer, value_.selectedBrand)
    writer.endObject()
  }

  /**
   * The capacity of 43 is the exact length of the built text: 21 for the prefix, 21 for the name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PaymentInformationDTO").append(')')
    }
}
