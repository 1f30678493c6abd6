/*
 * Converts CarrierApiDTO to and from a JSON object with two optional fields. fromJson matches each
 * name against the options table, skips unknown keys, and leaves absent fields null. toJson always
 * writes transport_id first and then description.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CarrierApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CarrierApiDTO>() {
    /**
     * These are the JSON keys, not the Kotlin property names; index 0 is transport_id and index 1
     * is description, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "transport_id",
        "description",
    )

    /**
     * Integer::class.java is the boxed type, so a JSON null yields a Kotlin null instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Integer::class.java, emptySet<Annotation>(), "transportId",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "description",
    )

    override fun fromJson(reader: JsonReader): CarrierApiDTO = reader.run {
        var transportId: Int? = null
        var description: String? = null
        beginObject()
        while (hasNext()) {
            // A name that is not in options returns -1, and its value is skipped whatever its
            // shape.
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }

                0 -> {
                    transportId = nullableIntAdapter.fromJson(this)
                }

                1 -> {
                    description = nullableStringAdapter.fromJson(this)
                }
            }
        }
        endObject()
        // The DTO has no required field, so an empty object {} produces a carrier with both fields
        // null.
        CarrierApiDTO(
            transportId = transportId,
            description = description,
        )
    }

    override fun toJson(writer: JsonWriter, value: CarrierApiDTO?) {
        // This adapter does not accept a null top-level value, so callers that may pass null need
        // the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("transport_id")
            nullableIntAdapter.toJson(this, value.transportId)
            name("description")
            nullableStringAdapter.toJson(this, value.description)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(CarrierApiDTO)"
}
