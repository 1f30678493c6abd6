/*
 * Converts ClassifiedOrderItemDTO to and from a JSON object keyed label, price, text and hide,
 * with the priceLabel property travelling under text. String, Float and Boolean adapters come from
 * Moshi once and serve both directions, and the String one is shared by label and priceLabel.
 * fromJson gathers values into nullable locals and constructs the item after endObject, while
 * toJson emits the four keys in a fixed order.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for [ClassifiedOrderItemDTO] with explicit JSON key mappings.
 *
 * [priceLabel] maps to the API field `text`.
 */
class ClassifiedOrderItemDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ClassifiedOrderItemDTO>() {

    /**
     * The key text, not priceLabel, sits at index 2, matching the branch that fills priceLabel.
     */
    private val options = JsonReader.Options.of("label", "price", "text", "hide")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "label")
    private val floatAdapter = moshi.adapter<Float>(Float::class.java, emptySet(), "price")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hide")

    override fun fromJson(reader: JsonReader): ClassifiedOrderItemDTO {
        reader.beginObject()
        var label: String? = null
        var price: Float? = null
        var priceLabel: String? = null
        var hide: Boolean? = null

        while (reader.hasNext()) {
            // Unlisted keys return -1 and are skipped with their value, so extra server fields are
            // dropped and not kept for writing back.
            when (reader.selectName(options)) {
                0 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)
                1 -> price = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("price", "price", reader)
                2 -> priceLabel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("priceLabel", "text", reader)
                3 -> hide = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hide", "hide", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All four fields are required: an absent key throws missingProperty here, naming both the
        // property and its JSON key, for example priceLabel and text.
        return ClassifiedOrderItemDTO(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            priceLabel = priceLabel ?: throw Util.missingProperty("priceLabel", "text", reader),
            hide = hide ?: throw Util.missingProperty("hide", "hide", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ClassifiedOrderItemDTO?) {
        // Writing null is rejected here, and nullable item slots need the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label"); stringAdapter.toJson(writer, value.label)
        writer.name("price"); floatAdapter.toJson(writer, value.price)
        writer.name("text"); stringAdapter.toJson(writer, value.priceLabel)
        writer.name("hide"); booleanAdapter.toJson(writer, value.hide)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ClassifiedOrderItemDTO)"
}
