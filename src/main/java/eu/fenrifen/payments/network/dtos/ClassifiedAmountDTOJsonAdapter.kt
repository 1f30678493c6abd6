/*
 * Converts one amount between JSON and ClassifiedAmountDTO. The amount has three Float values,
 * excluding tax, including tax and the tax itself, each paired with a display string. Every one of
 * the six keys is required. A JSON null fails as it is read, and a missing key fails once the
 * object is closed. The values are read independently, so the code never checks that the tax and
 * the amount excluding tax add up to the amount including tax. ClassifiedAmountsDTOJsonAdapter
 * reads two of these objects for each order.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ClassifiedAmountDTO.
 */
class ClassifiedAmountDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ClassifiedAmountDTO>() {
    /**
     * The index of each name matches its branch in fromJson: amount_et is 0 and amount_tax_label
     * is 5. Each number precedes its label.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount_et", "amount_et_label", "amount_it", "amount_it_label", "amount_tax", "amount_tax_label")

    /**
     * Boxed Float adapter. A JSON number is narrowed to the nearest Float, so 19.99 is held as an
     * approximation of that value.
     */
    private val amountEtAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType, emptySet(), "amountEt")
    private val amountEtLabelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "amountEtLabel")
    private val amountItAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType, emptySet(), "amountIt")
    private val amountItLabelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "amountItLabel")
    private val amountTaxAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType, emptySet(), "amountTax")
    private val amountTaxLabelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "amountTaxLabel")

    override fun fromJson(reader: JsonReader): ClassifiedAmountDTO {
        var amountEt: Float? = null
        var amountEtLabel: String? = null
        var amountIt: Float? = null
        var amountItLabel: String? = null
        var amountTax: Float? = null
        var amountTaxLabel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the six fields fails here, reporting the Kotlin name and
                // the snake_case JSON key. With a repeated key, the later value wins.
                0 -> amountEt = amountEtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountEt", "amount_et", reader)
                1 -> amountEtLabel = amountEtLabelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountEtLabel", "amount_et_label", reader)
                2 -> amountIt = amountItAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountIt", "amount_it", reader)
                3 -> amountItLabel = amountItLabelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountItLabel", "amount_it_label", reader)
                4 -> amountTax = amountTaxAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountTax", "amount_tax", reader)
                5 -> amountTaxLabel = amountTaxLabelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountTaxLabel", "amount_tax_label", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are passed over, so a response with extra fields still reads.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in constructor order. An object holding everything except amount_it and
        // amount_tax fails on amountIt, because that check comes first.
        return ClassifiedAmountDTO(
            amountEt = amountEt ?: throw Util.missingProperty("amountEt", "amount_et", reader),
            amountEtLabel = amountEtLabel ?: throw Util.missingProperty("amountEtLabel", "amount_et_label", reader),
            amountIt = amountIt ?: throw Util.missingProperty("amountIt", "amount_it", reader),
            amountItLabel = amountItLabel ?: throw Util.missingProperty("amountItLabel", "amount_it_label", reader),
            amountTax = amountTax ?: throw Util.missingProperty("amountTax", "amount_tax", reader),
            amountTaxLabel = amountTaxLabel ?: throw Util.missingProperty("amountTaxLabel", "amount_tax_label", reader),
        )
    }

    /**
     * All six names are always written, numbers before their labels, in the same order that
     * options declares.
     */
    override fun toJson(writer: JsonWriter, value_: ClassifiedAmountDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("amount_et")
        amountEtAdapter.toJson(writer, value_.amountEt)
        writer.name("amount_et_label")
        amountEtLabelAdapter.toJson(writer, value_.amountEtLabel)
        writer.name("amount_it")
        amountItAdapter.toJson(writer, value_.amountIt)
        writer.name("amount_it_label")
        amountItLabelAdapter.toJson(writer, value_.amountItLabel)
        writer.name("amount_tax")
        amountTaxAdapter.toJson(writer, value_.amountTax)
        writer.name("amount_tax_label")
        amountTaxLabelAdapter.toJson(writer, value_.amountTaxLabel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClassifiedAmountDTO)"
}
