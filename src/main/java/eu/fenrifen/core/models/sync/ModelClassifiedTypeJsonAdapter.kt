/*
 * Converts between ModelClassifiedType and its JSON object in one streaming pass. fromJson matches
 * each key against a fixed option table, decodes the value with a per-field delegate adapter taken
 * from the Moshi instance at construction, and builds the object only after the closing brace. id
 * and catalog_type must be present and non-null, while label may be absent or null. toJson writes
 * the three keys in table order.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType

/**
 * Reads and writes ModelClassifiedType.
 */
class ModelClassifiedTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedType>() {
    /**
     * selectName returns the index of the matched key in this list (0 id, 1 label, 2 catalog_type)
     * or -1, so this order must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "catalog_type")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val labelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")
    /**
     * CatalogType is decoded by whatever adapter the Moshi instance supplies for that enum.
     */
    private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java, emptySet(), "catalogType")

    override fun fromJson(reader: JsonReader): ModelClassifiedType {
        var id: Int? = null
        var label: String? = null
        var catalogType: CatalogType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // There is no null check here: an explicit null label is kept as null.
                1 -> label = labelAdapter.fromJson(reader)
                2 -> catalogType = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalogType", "catalog_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key and its whole value, including any nested object or array,
                    // are consumed so the loop stays aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field that is still null here was never seen. For example, {"id": 4, "label":
        // "x"} throws missingProperty for catalog_type.
        return ModelClassifiedType(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            label = label,
            catalogType = catalogType ?: throw Util.missingProperty("catalogType", "catalog_type", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedType?) {
        // This adapter does not accept null itself; nullSafe() has to wrap it for nullable
        // targets.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("label")
        // A null label is handed to the writer as a null value; whether the key is then kept
        // depends on the writer's serializeNulls setting.
        labelAdapter.toJson(writer, value_.label)
        writer.name("catalog_type")
        catalogTypeAdapter.toJson(writer, value_.catalogType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelClassifiedType)"
}
