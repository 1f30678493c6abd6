/*
 * Converts RegionApiDTO to and from a JSON object with the keys id, area_id and name. fromJson
 * collects each known key into a nullable local and skips unknown keys. After endObject it builds
 * the DTO and throws missingProperty for any key that never appeared. toJson writes the three keys
 * in a fixed order, and one Int adapter serves both id and area_id.
 */
package eu.fenrifen.core.country.region.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("PrivatePropertyName")
class RegionApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RegionApiDTO>() {
    /**
     * selectName returns the position in this list: 0 for id, 1 for area_id and 2 for name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "area_id", "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): RegionApiDTO {
        var id: Int? = null
        var areaId: Int? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the last value wins; -1 marks a key that is not listed, which is
            // skipped along with its value.
            when (reader.selectName(options)) {
                // A JSON null under a present key fails here with unexpectedNull rather than when
                // the DTO is built.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> areaId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areaId", "area_id",
                        reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegionApiDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            areaId = areaId ?: throw Util.missingProperty("areaId", "area_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegionApiDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("area_id")
        intAdapter.toJson(writer, value_.areaId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 equals the final text length: 21 for the prefix, 12 for RegionApiDTO and 1 for the
        // closing parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("RegionApiDTO").append(')')
        }
    }
}
