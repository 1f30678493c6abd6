/*
 * Maps Coordinates to and from a JSON object with latitude and longitude, each read and written
 * through Moshi's adapter for boxed Double. Both keys are required. An explicit null throws at
 * once, a missing key throws after the object ends, and any other key is skipped.
 */
package app.classified.category

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes Coordinates.
 */
class CoordinatesJsonAdapter(moshi: Moshi) : JsonAdapter<Coordinates>() {
    /**
     * selectName returns the position in this list, 0 for latitude and 1 for longitude, which the
     * when branches rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    private val latitudeAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")
    private val longitudeAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "longitude")

    override fun fromJson(reader: JsonReader): Coordinates {
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key keeps the last value read.
                0 -> latitude = latitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> longitude = longitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after endObject, so for example {"latitude":1.5} fails here, naming longitude.
        return Coordinates(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Coordinates?) {
        // Writing a nullable value goes through nullSafe(), which handles null before this method
        // is called.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("latitude")
        latitudeAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        longitudeAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Coordinates)"
}
