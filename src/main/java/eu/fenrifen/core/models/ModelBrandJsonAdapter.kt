/*
 * Reads and writes ModelBrand with Moshi, and both id and title are required. A null value fails
 * while its key is read. A key that never appears fails once the object ends, so {"id":3} is
 * rejected for lacking title. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelBrandJsonAdapter(moshi: Moshi) : JsonAdapter<ModelBrand>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    override fun fromJson(reader: JsonReader): ModelBrand {
        var id: Int? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // Title must be a string; a JSON null throws instead of producing a brand without
                // a title.
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelBrand(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    /**
     * Writes both keys in the order id, title, which are the two keys fromJson requires.
     */
    override fun toJson(writer: JsonWriter, value: ModelBrand?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the exact length: 21 for the prefix, 10 for "ModelBrand" and 1 for the bracket.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("ModelBrand").append(')')
        }
    }
}
