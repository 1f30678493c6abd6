/*
 * Reads and writes ModelAdServerFormat.JsonModel as a JSON object with the keys "code",
 * "formatSizes", "adserverSasTarget", "starts" and "step", using value adapters obtained from the
 * supplied Moshi instance. Every field is nullable, so fromJson never throws for a null or absent
 * key; it skips unknown keys and leaves any unseen field null. toJson writes all five keys in a
 * fixed order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelAdServerFormat_JsonModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelAdServerFormat.JsonModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "formatSizes",
      "adserverSasTarget", "starts", "step")

  /**
   * This adapter is shared by code and formatSizes, which are both optional strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "adUnitId")

  /**
   * Types.newParameterizedType builds the Map<String, String> type so that Moshi chooses a map
   * adapter whose keys and values are both strings.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "customTarget")

  /**
   * A single nullable Int adapter serves both starts and step; javaObjectType boxes the Int so
   * that a JSON null is read as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "starts")

  override fun fromJson(reader: JsonReader): ModelAdServerFormat.JsonModel {
    var adUnitId: String? = null
    var adFormatSizes: String? = null
    var customTarget: Map<String, String>? = null
    var starts: Int? = null
    var step: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null code is accepted here; ModelAdServerFormat.Adapter.fromJson later turns a
        // JsonModel without a code into null.
        0 -> adUnitId = nullableStringAdapter.fromJson(reader)
        1 -> adFormatSizes = nullableStringAdapter.fromJson(reader)
        2 -> customTarget = nullableMapOfStringStringAdapter.fromJson(reader)
        3 -> starts = nullableIntAdapter.fromJson(reader)
        4 -> step = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelAdServerFormat.JsonModel(
        adUnitId = adUnitId,
        adFormatSizes = adFormatSizes,
        customTarget = customTarget,
        starts = starts,
        step = step
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelAdServerFormat.JsonModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.adUnitId)
    writer.name("formatSizes")
    nullableStringAdapter.toJson(writer, value_.adFormatSizes)
    writer.name("adserverSasTarget")
    nullableMapOfStringStringAdapter.toJson(writer, value_.customTarget)
    writer.name("starts")
    nullableIntAdapter.toJson(writer, value_.starts)
    writer.name("step")
    nullableIntAdapter.toJson(writer, value_.step)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ModelAdServerFormat.JsonModel").append(')') }
}
