/*
 * Converts ClassifiedOrderDTO to and from a JSON object keyed order_id, tax_rate and items, with
 * taxRateLabel carried under tax_rate. The delegate adapters are fetched once from Moshi at
 * construction and shared by both directions. fromJson collects recognised values into nullable
 * locals and builds the DTO only after the object closes, while toJson writes the three keys in a
 * fixed order.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for [ClassifiedOrderDTO] with explicit JSON key mappings.
 */
class ClassifiedOrderDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ClassifiedOrderDTO>() {

    /**
     * Each name's position is the index matched in fromJson, so reordering these names means
     * renumbering the when branches.
     */
    private val options = JsonReader.Options.of("order_id", "tax_rate", "items")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "orderId")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "taxRateLabel")
    private val listOfClassifiedOrderItemDTOAdapter = moshi.adapter<List<ClassifiedOrderItemDTO>>(
        Types.newParameterizedType(List::class.java, ClassifiedOrderItemDTO::class.java),
        emptySet(),
        "items",
    )

    override fun fromJson(reader: JsonReader): ClassifiedOrderDTO {
        reader.beginObject()
        var orderId: Int? = null
        var taxRateLabel: String? = null
        var items: List<ClassifiedOrderItemDTO>? = null

        while (reader.hasNext()) {
            // selectName yields -1 for an unlisted key without consuming it, hence the skip of
            // both name and value; {"order_id":7,"x":1,"tax_rate":"20%","items":[]} gives orderId
            // 7, label "20%" and no items. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> orderId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("orderId", "order_id", reader)
                1 -> taxRateLabel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taxRateLabel", "tax_rate", reader)
                2 -> items = listOfClassifiedOrderItemDTOAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An explicit JSON null has already failed with unexpectedNull; a key never seen leaves
        // its local null and fails here with missingProperty.
        return ClassifiedOrderDTO(
            orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
            taxRateLabel = taxRateLabel ?: throw Util.missingProperty("taxRateLabel", "tax_rate", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ClassifiedOrderDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_id"); intAdapter.toJson(writer, value.orderId)
        writer.name("tax_rate"); stringAdapter.toJson(writer, value.taxRateLabel)
        writer.name("items"); listOfClassifiedOrderItemDTOAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ClassifiedOrderDTO)"
}
