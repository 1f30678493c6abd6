/*
 * Converts the "data" object of a VAT save answer to and from UpdateTvaOrderResponseDTO, handing
 * the "order" and "amounts" members to the Moshi adapters of their own DTO types. Both members are
 * optional, and fromJson leaves an absent one null.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UpdateTvaOrderResponseDTO.
 */
class UpdateTvaOrderResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTvaOrderResponseDTO>() {
    /**
     * selectName returns the position of the name in this list, 0 for "order" and 1 for "amounts",
     * and the when cases in fromJson rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order", "amounts")

    private val orderAdapter: JsonAdapter<ClassifiedOrderDTO> = moshi.adapter(ClassifiedOrderDTO::class.java, emptySet(), "order")
    private val amountsAdapter: JsonAdapter<ClassifiedAmountsDTO> = moshi.adapter(ClassifiedAmountsDTO::class.java, emptySet(), "amounts")

    override fun fromJson(reader: JsonReader): UpdateTvaOrderResponseDTO {
        var order: ClassifiedOrderDTO? = null
        var amounts: ClassifiedAmountsDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check follows, so whatever the adapter returns, null included, is kept;
                // a repeated key overwrites the value read earlier.
                0 -> order = orderAdapter.fromJson(reader)
                1 -> amounts = amountsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateTvaOrderResponseDTO(
            order = order,
            amounts = amounts,
        )
    }

    /**
     * Both names are written every time, order first, even when a member is null; the null is
     * passed on to that member's adapter.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateTvaOrderResponseDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("order")
        orderAdapter.toJson(writer, value_.order)
        writer.name("amounts")
        amountsAdapter.toJson(writer, value_.amounts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateTvaOrderResponseDTO)"
}
