/*
 * Converts ClassifiedPaymentModeDTO to and from a JSON object with id and label keys, whose names
 * match the properties. The Int and String adapters are taken from Moshi once at construction.
 * fromJson fills nullable locals while scanning keys, and toJson writes id then label.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for [ClassifiedPaymentModeDTO].
 */
class ClassifiedPaymentModeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ClassifiedPaymentModeDTO>() {

    private val options = JsonReader.Options.of("id", "label")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "label")

    override fun fromJson(reader: JsonReader): ClassifiedPaymentModeDTO {
        reader.beginObject()
        var id: Int? = null
        var label: String? = null

        while (reader.hasNext()) {
            // For {"label":"Card","id":3,"x":true} the loop matches label at index 1 and id at
            // index 0 and skips x, yielding id 3 and label "Card", so key order in the input does
            // not matter.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Both values are required; a missing id or label throws missingProperty only after the
        // whole object has been read.
        return ClassifiedPaymentModeDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ClassifiedPaymentModeDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("label"); stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ClassifiedPaymentModeDTO)"
}
