/*
 * Converts ModelZipCodeTown to and from a JSON object with the keys title and value. fromJson
 * walks the object and stores each known key in a nullable local. It builds the model only after
 * endObject, so a missing key is caught once every key has been seen. toJson writes both keys in a
 * fixed order, and one String adapter serves both fields.
 */
package eu.fenrifen.core.country

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("PrivatePropertyName")
class ModelZipCodeTownJsonAdapter(moshi: Moshi) : JsonAdapter<ModelZipCodeTown>() {
    /**
     * The position in this list is the index selectName returns, so 0 selects the title branch and
     * 1 the value branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): ModelZipCodeTown {
        var title: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; a key outside options gives -1 and is
            // skipped together with its value.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while a key that never
                // appears fails later with missingProperty.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelZipCodeTown(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelZipCodeTown?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of the result: 21 characters of prefix, 16 for the type name and
        // 1 for the closing parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("ModelZipCodeTown").append(')')
        }
    }
}
