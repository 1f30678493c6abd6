/*
 * Reads and writes MelrarexSdkConfigResponseDTO as a JSON object with six required string fields.
 * A single non-null String adapter serves every field. fromJson gathers the values into nullable
 * local variables and checks for missing keys only after endObject. A known key whose value is
 * JSON null fails at once through unexpectedNull, and a key that never appears fails through
 * missingProperty. toJson writes the six keys in the same order as options.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class MelrarexSdkConfigResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MelrarexSdkConfigResponseDTO>() {
  /**
   * The index of each name is the branch number in fromJson, from 0 for identifier to 5 for
   * hosted_fields_url. Reordering the names without the branches would put values into the wrong
   * fields.
   */
  private val options: Options = Options.of(
      "identifier",
      "api_key",
      "descriptor",
      "direct_url",
      "redirect_url",
      "hosted_fields_url",
  )

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "apiKeyId")

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("MelrarexSdkConfigResponseDTO").append(')')
  }

  /**
   * The local variables start as null so that absent keys can be detected after the loop. A
   * repeated key replaces its earlier value.
   */
  public override fun fromJson(reader: JsonReader): MelrarexSdkConfigResponseDTO {
    var apiKeyId: String? = null
    var apiKey: String? = null
    var descriptor: String? = null
    var directUrl: String? = null
    var redirectUrl: String? = null
    var hostedFieldsUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null fails here rather than at the end. For example, {"identifier":null} throws
          // and names both apiKeyId and identifier, before any later key is read.
          apiKeyId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("apiKeyId",
              "identifier", reader)
        }
        1 -> {
          apiKey = stringAdapter.fromJson(reader) ?: throw unexpectedNull("apiKey", "api_key",
              reader)
        }
        2 -> {
          descriptor = stringAdapter.fromJson(reader) ?: throw unexpectedNull("descriptor",
              "descriptor", reader)
        }
        3 -> {
          directUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("directUrl",
              "direct_url", reader)
        }
        4 -> {
          redirectUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("redirectUrl",
              "redirect_url", reader)
        }
        5 -> {
          hostedFieldsUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("hostedFieldsUrl",
              "hosted_fields_url", reader)
        }
      }
    }
    reader.endObject()
    // These checks run in declaration order, so only the first missing property is reported. For
    // example, an object holding only api_key fails on apiKeyId, even though four other keys are
    // also absent.
    if (apiKeyId == null) {
      throw missingProperty("apiKeyId", "identifier", reader)
    }
    if (apiKey == null) {
      throw missingProperty("apiKey", "api_key", reader)
    }
    if (descriptor == null) {
      throw missingProperty("descriptor", "descriptor", reader)
    }
    if (directUrl == null) {
      throw missingProperty("directUrl", "direct_url", reader)
    }
    if (redirectUrl == null) {
      throw missingProperty("redirectUrl", "redirect_url", reader)
    }
    if (hostedFieldsUrl == null) {
      throw missingProperty("hostedFieldsUrl", "hosted_fields_url", reader)
    }
    // After the checks above, smart casts treat all six local variables as non-null, which the
    // constructor's String parameters require.
    return MelrarexSdkConfigResponseDTO(
        apiKeyId = apiKeyId,
        apiKey = apiKey,
        descriptor = descriptor,
        directUrl = directUrl,
        redirectUrl = redirectUrl,
        hostedFieldsUrl = hostedFieldsUrl,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MelrarexSdkConfigResponseDTO?) {
    if (value_ == null) {
      // A null DTO throws unless the adapter is wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    // Every field goes through the non-null stringAdapter, matching the DTO's non-null properties.
    stringAdapter.toJson(writer, value_.apiKeyId)
    writer.name("api_key")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.name("descriptor")
    stringAdapter.toJson(writer, value_.descriptor)
    writer.name("direct_url")
    stringAdapter.toJson(writer, value_.directUrl)
    writer.name("redirect_url")
    stringAdapter.toJson(writer, value_.redirectUrl)
    writer.name("hosted_fields_url")
    stringAdapter.toJson(writer, value_.hostedFieldsUrl)
    writer.endObject()
  }
}
