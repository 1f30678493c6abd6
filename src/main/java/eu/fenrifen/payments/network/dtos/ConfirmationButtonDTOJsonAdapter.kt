/*
 * Converts ConfirmationButtonDTO to and from a JSON object holding a single required label string.
 * The String adapter is fetched from Moshi once. fromJson reads keys until the object ends and
 * builds the DTO afterward, while toJson writes only label.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for [ConfirmationButtonDTO].
 */
class ConfirmationButtonDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmationButtonDTO>() {

    private val options = JsonReader.Options.of("label")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "label")

    override fun fromJson(reader: JsonReader): ConfirmationButtonDTO {
        reader.beginObject()
        var label: String? = null

        while (reader.hasNext()) {
            // Any key other than label returns -1 and is skipped with its value, so an object with
            // only unknown keys reaches the constructor with label still null and fails.
            when (reader.selectName(options)) {
                0 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConfirmationButtonDTO(
            label = label ?: throw Util.missingProperty("label", "label", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmationButtonDTO?) {
        // A null button is refused here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label"); stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ConfirmationButtonDTO)"
}
