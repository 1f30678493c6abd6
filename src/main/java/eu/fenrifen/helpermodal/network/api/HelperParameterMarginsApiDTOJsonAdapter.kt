/*
 * Reads and writes HelperParameterMarginsApiDTO as a JSON object of four optional integer sides
 * through Moshi. fromJson fills whichever of top, bottom, left and right appear, skipping unknown
 * keys and keeping absent or null sides as null. toJson writes all four keys each time.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterMarginsApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HelperParameterMarginsApiDTO>() {
    /**
     * The branch numbers in fromJson are the indexes of these names, from top 0 to right 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("top", "bottom", "left", "right")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null is read as a null side
     * rather than failing as a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "top")

    override fun fromJson(reader: JsonReader): HelperParameterMarginsApiDTO {
        reader.beginObject()
        var top: Int? = null
        var bottom: Int? = null
        var left: Int? = null
        var right: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> top = nullableIntAdapter.fromJson(reader)
                1 -> bottom = nullableIntAdapter.fromJson(reader)
                2 -> left = nullableIntAdapter.fromJson(reader)
                3 -> right = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return HelperParameterMarginsApiDTO(
            top = top,
            bottom = bottom,
            left = left,
            right = right
        )
    }

    override
    fun toJson(writer: JsonWriter, value_: HelperParameterMarginsApiDTO?) {
        // A null value is refused here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("top")
        nullableIntAdapter.toJson(writer, value_.top)
        writer.name("bottom")
        nullableIntAdapter.toJson(writer, value_.bottom)
        writer.name("left")
        nullableIntAdapter.toJson(writer, value_.left)
        writer.name("right")
        nullableIntAdapter.toJson(writer, value_.right)
        writer.endObject()
    }

    override
    fun toString(): String {
        return "GeneratedJsonAdapter(HelperParameterMarginsApiDTO)"
    }
}
