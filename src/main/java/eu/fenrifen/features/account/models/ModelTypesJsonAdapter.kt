/*
 * Reads and writes ModelTypes as a JSON object with one key, types, whose value is handed to the
 * Moshi adapter for ModelClassifiedType obtained at construction. Unknown keys are skipped, and a
 * missing or null types leaves the field null.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelTypesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelTypes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("types")

    private val nullableModelClassifiedTypeAdapter: JsonAdapter<ModelClassifiedType?> =
            moshi.adapter(ModelClassifiedType::class.java, emptySet(), "types")

    override fun fromJson(reader: JsonReader): ModelTypes {
        var types: ModelClassifiedType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated types key overwrites the earlier value.
                0 -> types = nullableModelClassifiedTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelTypes(
            types = types
        )
    }

    /**
     * Throws instead of writing null for a null ModelTypes, because the nullSafe wrapper handles
     * that case before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value: ModelTypes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("types")
        nullableModelClassifiedTypeAdapter.toJson(writer, value.types)
        writer.endObject()
    }

    /**
     * The capacity of 32 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ModelTypes").append(')')
    }
}
