/*
 * Reads and writes HelperParameterPropertiesApiDTO as a JSON object through Moshi. fromJson
 * matches each key against the options table by index and decodes its value with a delegate
 * adapter taken from the Moshi instance at construction. It collects the values in local variables
 * and builds the DTO once the object ends, so keys may come in any order and absent ones stay
 * null. toJson hands each field to its adapter under its key, in the same order as the options
 * table.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.classified.price.CellSize

class HelperParameterPropertiesApiDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<HelperParameterPropertiesApiDTO>() {
    /**
     * These positions are the numbers matched in fromJson's when; reordering the names without
     * changing the branches puts values into the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("size", "weight", "align", "content", "asterisk", "color")

    private val nullableParameterItemPropertySizeAdapter: JsonAdapter<CellSize?> =
            moshi.adapter(CellSize::class.java, emptySet(), "size")
    /**
     * This one String adapter is shared by weight, align, content and color.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "weight")
    private val nullableHelperParameterPropertyAsteriskApiDTOAdapter:
            JsonAdapter<HelperParameterPropertyAsteriskApiDTO?> =
            moshi.adapter(HelperParameterPropertyAsteriskApiDTO::class.java, emptySet(), "asterisk")

    override fun toString(): String = "GeneratedJsonAdapter(HelperParameterPropertiesApiDTO)"

    /**
     * The reader must be positioned at an object; beginObject throws if the next token is anything
     * else, such as an array.
     */
    override fun fromJson(reader: JsonReader): HelperParameterPropertiesApiDTO {
        var size: CellSize? = null
        var weight: String? = null
        var align: String? = null
        var content: String? = null
        var asterisk: HelperParameterPropertyAsteriskApiDTO? = null
        var color: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other name; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> size = nullableParameterItemPropertySizeAdapter.fromJson(reader)
                1 -> weight = nullableStringAdapter.fromJson(reader)
                2 -> align = nullableStringAdapter.fromJson(reader)
                3 -> content = nullableStringAdapter.fromJson(reader)
                4 -> asterisk = nullableHelperParameterPropertyAsteriskApiDTOAdapter.fromJson(reader)
                5 -> color = nullableStringAdapter.fromJson(reader)
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return HelperParameterPropertiesApiDTO(
                size = size,
                weight = weight,
                align = align,
                content = content,
                asterisk = asterisk,
                color = color
        )
    }

    override fun toJson(writer: JsonWriter, value_: HelperParameterPropertiesApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        nullableParameterItemPropertySizeAdapter.toJson(writer, value_.size)
        writer.name("weight")
        nullableStringAdapter.toJson(writer, value_.weight)
        writer.name("align")
        nullableStringAdapter.toJson(writer, value_.align)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("asterisk")
        nullableHelperParameterPropertyAsteriskApiDTOAdapter.toJson(writer, value_.asterisk)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.endObject()
    }
}
