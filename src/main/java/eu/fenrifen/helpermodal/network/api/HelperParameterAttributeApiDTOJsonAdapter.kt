/*
 * Reads and writes HelperParameterAttributeApiDTO as JSON through Moshi. Every field is optional:
 * fromJson starts each at null, fills those whose keys appear and ignores unknown keys. It never
 * throws for a missing or null field, so an empty object yields an attribute whose fields are all
 * null. toJson writes all five keys each time, with null for absent values.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.classified.price.CellSize

class HelperParameterAttributeApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HelperParameterAttributeApiDTO>() {
    /**
     * The index order here, picture 0 through size 4, is what the branches in fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("picture", "content", "picture2",
        "content2", "size")

    /**
     * One nullable string adapter serves all four string fields, although the name passed is only
     * picture.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "picture")

    /**
     * size is decoded by whatever adapter Moshi resolves for CellSize.
     */
    private val nullableParameterItemPropertySizeAdapter: JsonAdapter<CellSize?> =
        moshi.adapter(CellSize::class.java, emptySet(), "size")

    override fun fromJson(reader: JsonReader): HelperParameterAttributeApiDTO {
        reader.beginObject()
        var picture: String? = null
        var content: String? = null
        var picture2: String? = null
        var content2: String? = null
        var size: CellSize? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped whole, including any nested values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> picture = nullableStringAdapter.fromJson(reader)
                1 -> content = nullableStringAdapter.fromJson(reader)
                2 -> picture2 = nullableStringAdapter.fromJson(reader)
                3 -> content2 = nullableStringAdapter.fromJson(reader)
                4 -> size = nullableParameterItemPropertySizeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An empty object still produces an attribute, which buildTextBlock then turns into null.
        return HelperParameterAttributeApiDTO(
            picture = picture,
            content = content,
            picture2 = picture2,
            content2 = content2,
            size = size
        )
    }

    override
    fun toJson(writer: JsonWriter, value_: HelperParameterAttributeApiDTO?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("picture")
        nullableStringAdapter.toJson(writer, value_.picture)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("picture2")
        nullableStringAdapter.toJson(writer, value_.picture2)
        writer.name("content2")
        nullableStringAdapter.toJson(writer, value_.content2)
        writer.name("size")
        nullableParameterItemPropertySizeAdapter.toJson(writer, value_.size)
        writer.endObject()
    }

    override
    fun toString(): String {
        return "GeneratedJsonAdapter(HelperParameterAttributeApiDTO)"
    }
}
