/*
 * Converts the amounts of an order between JSON and ClassifiedAmountsDTO. The object holds two
 * nested amounts, without_fees and with_fees, each read and written by the ClassifiedAmountDTO
 * adapter that Moshi supplies. Both keys are required. A failure inside either nested amount, such
 * as a missing label, stops the whole read. The result is turned into domain objects separately,
 * through ClassifiedAmountsDTO.toModel.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ClassifiedAmountsDTO.
 */
class ClassifiedAmountsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ClassifiedAmountsDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("without_fees", "with_fees")

    /**
     * Two fields ask Moshi for an adapter of the same type, one for each key.
     */
    private val withoutFeesAdapter: JsonAdapter<ClassifiedAmountDTO> = moshi.adapter(ClassifiedAmountDTO::class.java, emptySet(), "withoutFees")
    private val withFeesAdapter: JsonAdapter<ClassifiedAmountDTO> = moshi.adapter(ClassifiedAmountDTO::class.java, emptySet(), "withFees")

    override fun fromJson(reader: JsonReader): ClassifiedAmountsDTO {
        var withoutFees: ClassifiedAmountDTO? = null
        var withFees: ClassifiedAmountDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either amount fails at once. A repeated key keeps its last
                // object.
                0 -> withoutFees = withoutFeesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("withoutFees", "without_fees", reader)
                1 -> withFees = withFeesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("withFees", "with_fees", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"with_fees":{...}} alone fails on withoutFees, reported under the JSON key
        // without_fees.
        return ClassifiedAmountsDTO(
            withoutFees = withoutFees ?: throw Util.missingProperty("withoutFees", "without_fees", reader),
            withFees = withFees ?: throw Util.missingProperty("withFees", "with_fees", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClassifiedAmountsDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("without_fees")
        withoutFeesAdapter.toJson(writer, value_.withoutFees)
        writer.name("with_fees")
        withFeesAdapter.toJson(writer, value_.withFees)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClassifiedAmountsDTO)"
}
