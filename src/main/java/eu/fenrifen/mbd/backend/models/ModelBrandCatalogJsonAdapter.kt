/*
 * Maps a JSON object with keys "type" and "brands" to a ModelBrandCatalog and back. The type and
 * the list are handed to adapters obtained from the Moshi instance passed in, so how CatalogType
 * and each ModelBrand are encoded depends on what that Moshi has registered. Both fields are
 * required on read, and unknown keys are skipped.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelBrand
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("DEPRECATION")
class ModelBrandCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ModelBrandCatalog>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "brands")

  private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java,
      emptySet(), "type")

  /**
   * Types.newParameterizedType builds the List<ModelBrand> type, so Moshi returns a list adapter
   * that decodes each element as a ModelBrand.
   */
  private val listOfModelBrandAdapter: JsonAdapter<List<ModelBrand>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelBrand::class.java), emptySet(),
      "brands")

  public override fun fromJson(reader: JsonReader): ModelBrandCatalog {
    var type: CatalogType? = null
    var brands: List<ModelBrand>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "type" and 1 is "brands", following the order in options; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> type = catalogTypeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type",
            reader)
        1 -> brands = listOfModelBrandAdapter.fromJson(reader) ?: throw unexpectedNull("brands",
            "brands", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so an object missing both keys reports "type".
    return ModelBrandCatalog(
      type = type ?: throw missingProperty("type", "type", reader),
      brands = brands ?: throw missingProperty("brands", "brands", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModelBrandCatalog?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    catalogTypeAdapter.toJson(writer, value_.type)
    writer.name("brands")
    listOfModelBrandAdapter.toJson(writer, value_.brands)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ModelBrandCatalog").append(')') }
}
