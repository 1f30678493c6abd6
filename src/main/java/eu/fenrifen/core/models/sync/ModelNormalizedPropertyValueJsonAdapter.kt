/*
 * Reads and writes ModelNormalizedPropertyValue as JSON with Moshi's streaming API. fromJson
 * collects the four fields in any order, skips unknown keys, and requires id, title and value
 * while allowing code to be absent or null. toJson writes the four fields back under the same
 * names.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelNormalizedPropertyValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelNormalizedPropertyValue>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "title",
            "value",
            "code",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "id",
        )

    /**
     * This adapter is typed non-nullable, but the null checks in fromJson still enforce it,
     * because title and value are required by the model.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "code",
        )

    override fun fromJson(reader: JsonReader): ModelNormalizedPropertyValue {
        var id: Int? = null
        var title: String? = null
        var value_: String? = null
        var code: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each required field has two failure modes: an explicit JSON null throws
                // unexpectedNull right away, and a key that never appears throws missingProperty
                // when the object is built.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // Both errors for the value field report the property name "value__" alongside the
                // JSON name "value".
                2 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                // code is the only field that accepts null or absence, and it then stays null in
                // the model.
                3 -> code = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so the whole JSON object has been consumed
        // even when construction then throws.
        return ModelNormalizedPropertyValue(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader),
            code = code,
        )
    }

    /**
     * The parameter is named value_ so it does not clash with the model's own value property used
     * below.
     */
    override fun toJson(writer: JsonWriter, value_: ModelNormalizedPropertyValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Field order in the output follows this sequence, not the order in which the fields were
        // read.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(")
            append("ModelNormalizedPropertyValue")
            append(')')
        }
}
