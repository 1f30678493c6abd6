/*
 * Converts CarriersListApiDTO to and from a JSON object whose single known key is carriers.
 * fromJson skips every other key and hands the array to a list adapter. The list adapter parses
 * each element with the adapter that Moshi supplies for CarrierApiDTO. toJson writes the carriers
 * name and then the list or null.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CarriersListApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CarriersListApiDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("carriers")

    /**
     * Moshi builds the list adapter from the element type, so each element is parsed by the
     * CarrierApiDTO adapter.
     */
    private val nullableListOfCarrierApiDTOAdapter: JsonAdapter<List<CarrierApiDTO>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java, CarrierApiDTO::class.java,
        ),
        emptySet<Annotation>(), "carriers",
    )

    override fun fromJson(reader: JsonReader): CarriersListApiDTO = reader.run {
        var carriers: List<CarrierApiDTO>? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }

                0 -> {
                    // A JSON null sets carriers to null, while an empty array gives an empty list.
                    carriers = nullableListOfCarrierApiDTOAdapter.fromJson(this)
                }
            }
        }
        endObject()
        CarriersListApiDTO(
            carriers = carriers,
        )
    }

    override fun toJson(writer: JsonWriter, value: CarriersListApiDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("carriers")
            // With a null list, the output is either "carriers":null or nothing at all, depending
            // on the writer's serializeNulls setting.
            nullableListOfCarrierApiDTOAdapter.toJson(this, value.carriers)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(CarriersListApiDTO)"
}
