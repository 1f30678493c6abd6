/*
 * Reads and writes ModelApiResponse as a JSON object with one required key, message, whose value
 * is handed to the ModelApiError adapter taken from the Moshi instance. Unknown keys are skipped.
 */
package eu.fenrifen.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ModelApiResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelApiResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")
    private val modelApiErrorAdapter: JsonAdapter<ModelApiError> =
            moshi.adapter(ModelApiError::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): ModelApiResponse {
        reader.beginObject()
        var message: ModelApiError? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for message throws at once, and a later duplicate key
                // overwrites the earlier value.
                0 -> message = modelApiErrorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object had no message key at all, a missing-property error is thrown.
        return ModelApiResponse(
                message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelApiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        // The nested error is written by the adapter that Moshi supplied for ModelApiError.
        modelApiErrorAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ModelApiResponse").append(')') }
}
