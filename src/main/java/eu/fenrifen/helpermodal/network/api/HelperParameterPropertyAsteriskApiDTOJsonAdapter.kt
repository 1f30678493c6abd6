/*
 * Converts HelperParameterPropertyAsteriskApiDTO to and from a JSON object through Moshi. fromJson
 * walks the object's keys and picks each field's decoder by its index in the options table. It
 * gathers the values in local nulls before building the DTO, so keys may arrive in any order and
 * absent ones stay null. toJson mirrors this, writing each field under its JSON key.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterPropertyAsteriskApiDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<HelperParameterPropertyAsteriskApiDTO>() {
    /**
     * The third name is the snake_case key mapped to renderBeforeContent; indexes 0 to 4 must stay
     * in step with fromJson's branches.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("color", "display", "render_before_content", "content", "size")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "color")
    /**
     * javaObjectType requests the boxed java.lang.Boolean, so the adapter can yield null; display
     * and render_before_content share it.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "display")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "size")

    override fun toString(): String = "GeneratedJsonAdapter(HelperParameterPropertyAsteriskApiDTO)"

    override fun fromJson(reader: JsonReader): HelperParameterPropertyAsteriskApiDTO {
        var color: String? = null
        var display: Boolean? = null
        var renderBeforeContent: Boolean? = null
        var content: String? = null
        var size: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> color = nullableStringAdapter.fromJson(reader)
                1 -> display = nullableBooleanAdapter.fromJson(reader)
                2 -> renderBeforeContent = nullableBooleanAdapter.fromJson(reader)
                3 -> content = nullableStringAdapter.fromJson(reader)
                // A JSON number that is not a whole number, such as 12.5, makes the Int adapter
                // throw rather than round.
                4 -> size = nullableIntAdapter.fromJson(reader)
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return HelperParameterPropertyAsteriskApiDTO(
                color = color,
                display = display,
                renderBeforeContent = renderBeforeContent,
                content = content,
                size = size
        )
    }

    override fun toJson(writer: JsonWriter, value_: HelperParameterPropertyAsteriskApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.name("display")
        nullableBooleanAdapter.toJson(writer, value_.display)
        // This key must match the one in options, so that a written object reads back into the
        // same field.
        writer.name("render_before_content")
        nullableBooleanAdapter.toJson(writer, value_.renderBeforeContent)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("size")
        nullableIntAdapter.toJson(writer, value_.size)
        writer.endObject()
    }
}
