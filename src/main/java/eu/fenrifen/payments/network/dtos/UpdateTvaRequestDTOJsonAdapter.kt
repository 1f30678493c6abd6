/*
 * Converts the body of the VAT save request to and from JSON, mapping the JSON names id_order and
 * id_classified to the properties idOrder and idClassified. All three fields are required.
 * fromJson collects them in nullable locals while it walks the object. It builds the DTO only
 * after the closing brace, and fails if any field was absent or null.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UpdateTvaRequestDTO.
 */
class UpdateTvaRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTvaRequestDTO>() {
    /**
     * Positions match the when cases in fromJson: 0 is number, 1 is id_order and 2 is
     * id_classified.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "id_order", "id_classified")

    private val numberAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "number")
    private val idOrderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "idOrder")
    private val idClassifiedAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "idClassified")

    override fun fromJson(reader: JsonReader): UpdateTvaRequestDTO {
        var number: String? = null
        var idOrder: Int? = null
        var idClassified: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the adapter yields null for a key that is present, Util.unexpectedNull throws
                // at once, naming both the property and the JSON key.
                0 -> number = numberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                1 -> idOrder = idOrderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idOrder", "id_order", reader)
                2 -> idClassified = idClassifiedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idClassified", "id_classified", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught here, after the whole object has been read. For
        // {"number":"FR1","id_order":7}, the first two checks pass and the id_classified check
        // throws Util.missingProperty.
        return UpdateTvaRequestDTO(
            number = number ?: throw Util.missingProperty("number", "number", reader),
            idOrder = idOrder ?: throw Util.missingProperty("idOrder", "id_order", reader),
            idClassified = idClassified ?: throw Util.missingProperty("idClassified", "id_classified", reader),
        )
    }

    /**
     * Writes all three names in a fixed order; value_ itself must not be null, as the check below
     * enforces.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateTvaRequestDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("number")
        numberAdapter.toJson(writer, value_.number)
        writer.name("id_order")
        idOrderAdapter.toJson(writer, value_.idOrder)
        writer.name("id_classified")
        idClassifiedAdapter.toJson(writer, value_.idClassified)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateTvaRequestDTO)"
}
