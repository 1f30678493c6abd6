/*
 * Reads and writes ModelApiError as a JSON object with the keys message, type and code. fromJson
 * matches each key to its index in options, keeps the values in locals and builds the error only
 * after the object closes, so key order does not matter. message and type must be present and
 * non-null, while code may be absent or null.
 */
package eu.fenrifen.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ModelApiErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelApiError>() {
    /**
     * The order of these names sets the indexes 0, 1 and 2 used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "type",
            "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "code")

    override fun fromJson(reader: JsonReader): ModelApiError {
        reader.beginObject()
        var message: String? = null
        var type: String? = null
        var code: String? = null
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                2 -> code = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared throws here; an absent code stays null.
        return ModelApiError(
                message = message ?: throw Util.missingProperty("message", "message", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                code = code
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelApiError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written in a fixed order.
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ModelApiError").append(')') }
}
