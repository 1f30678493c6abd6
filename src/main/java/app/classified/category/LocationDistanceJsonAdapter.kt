/*
 * Maps LocationDistance to and from JSON with coordinates, distance and label. Coordinates are
 * read and written by whatever adapter Moshi supplies for Coordinates. Coordinates and distance
 * are required and throw when null or missing, while label may be null or absent and then stays
 * null. toJson always names all three keys and leaves a null label to the writer's own null
 * handling.
 */
package app.classified.category

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes LocationDistance.
 */
class LocationDistanceJsonAdapter(moshi: Moshi) : JsonAdapter<LocationDistance>() {
    /**
     * Positions 0, 1 and 2 match the when branches below, and the same key names are written again
     * in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coordinates", "distance", "label")

    private val coordinatesAdapter: JsonAdapter<Coordinates> = moshi.adapter(Coordinates::class.java, emptySet(), "coordinates")
    private val distanceAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "distance")
    /**
     * Nullable, so a JSON null label reads as null instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")

    override fun fromJson(reader: JsonReader): LocationDistance {
        var coordinates: Coordinates? = null
        var distance: Int? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for a required key throws here, naming the key, before the rest
                // of the object is read.
                0 -> coordinates = coordinatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinates", "coordinates", reader)
                1 -> distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
                2 -> label = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys show up only here, after the whole object is consumed. For
        // example, an object with coordinates but no distance throws for distance.
        return LocationDistance(
            coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader),
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            label = label,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LocationDistance?) {
        // Null values must go through nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("coordinates")
        coordinatesAdapter.toJson(writer, value_.coordinates)
        writer.name("distance")
        distanceAdapter.toJson(writer, value_.distance)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LocationDistance)"
}
