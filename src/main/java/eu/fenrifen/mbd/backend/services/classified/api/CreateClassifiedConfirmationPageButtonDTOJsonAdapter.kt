/*
 * Converts CreateClassifiedConfirmationPageButtonDTO to and from a JSON object with a single
 * string key, label, using a String adapter from the supplied Moshi. Reading accepts the keys in
 * any order and skips unknown ones. It fails when label is missing or null. Writing emits label
 * only and rejects a null DTO.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateClassifiedConfirmationPageButtonDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateClassifiedConfirmationPageButtonDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    override fun toString(): String =
            "GeneratedJsonAdapter(${"CreateClassifiedConfirmationPageButtonDTO"})"

    override fun fromJson(reader: JsonReader): CreateClassifiedConfirmationPageButtonDTO {
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If label appears more than once, the last value wins. A JSON null throws here
                // and never reaches the missing-property check below.
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                        "label", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateClassifiedConfirmationPageButtonDTO(
                label = label ?: throw Util.missingProperty("label", "label", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateClassifiedConfirmationPageButtonDTO?):
            Unit {
        // A caller that needs to write a null DTO must wrap this adapter with nullSafe, as the
        // message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }
}
