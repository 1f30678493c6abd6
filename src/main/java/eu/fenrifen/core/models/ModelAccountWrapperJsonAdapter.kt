/*
 * Reads and writes a ModelAccountWrapper as a JSON object with the keys "id", "account" and
 * "types", passing each value to an adapter obtained from the supplied Moshi instance. fromJson
 * scans the keys in any order, collects each value in a local nullable variable, skips unknown
 * keys, and builds the object only after the closing brace. toJson writes all three keys in a
 * fixed order. Only id is required: a JSON null or an absent id throws, while account and types
 * stay null when they are null or absent.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelAccountWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAccountWrapper>() {
  /**
   * The order of these names sets the indexes that selectName returns in fromJson: 0 is id, 1 is
   * account and 2 is types. Reordering the names means the when branches must be reordered to
   * match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "account", "types")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
      moshi.adapter(ModelAccount::class.java, emptySet(), "account")

  private val nullableListOfCatalogTypeAdapter: JsonAdapter<List<CatalogType>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CatalogType::class.java),
      emptySet(), "types")

  override fun fromJson(reader: JsonReader): ModelAccountWrapper {
    var id: Int? = null
    var account: ModelAccount? = null
    var types: List<CatalogType>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> account = nullableModelAccountAdapter.fromJson(reader)
        2 -> types = nullableListOfCatalogTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelAccountWrapper(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        account = account,
        types = types
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelAccountWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("account")
    nullableModelAccountAdapter.toJson(writer, value_.account)
    writer.name("types")
    nullableListOfCatalogTypeAdapter.toJson(writer, value_.types)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ModelAccountWrapper").append(')') }
}
