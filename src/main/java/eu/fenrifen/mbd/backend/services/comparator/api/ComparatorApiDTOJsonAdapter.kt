/*
 * Reads and writes ComparatorApiDTO as a JSON object with the keys classifieds, xiti and pub,
 * handing each value to a nested adapter that is resolved once from the Moshi instance. fromJson
 * walks the object key by key and keeps a local variable for each field. Any key it never sees
 * leaves that local null, so {} gives a DTO with all three fields null. toJson writes the same
 * three keys in a fixed order, so fromJson can read its output back.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.xiti.dto.XitiApiDTO

class ComparatorApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ComparatorApiDTO>() {

    /**
     * The key order here fixes the index that selectName returns, so the when branches in fromJson
     * must follow it: classifieds 0, xiti 1, pub 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classifieds", "xiti", "pub")

    private val nullableComparatorClassifiedsDTOAdapter: JsonAdapter<ComparatorClassifiedsDTO?> =
        moshi.adapter(
            ComparatorClassifiedsDTO::class.java,
            emptySet(),
            "classifieds"
        )

    private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> =
        moshi.adapter(
            XitiApiDTO::class.java,
            emptySet(),
            "xiti"
        )

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(
            ModelAdParams::class.java,
            emptySet(),
            "pub"
        )

    override fun fromJson(reader: JsonReader): ComparatorApiDTO {
        reader.beginObject()
        var classifieds: ComparatorClassifiedsDTO? = null
        var xiti: XitiApiDTO? = null
        var pub: ModelAdParams? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped, name first and then value, so extra fields in the
                    // payload do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, and an explicit JSON null stores
                // null.
                0 -> classifieds = nullableComparatorClassifiedsDTOAdapter.fromJson(reader)
                1 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
                2 -> pub = nullableModelAdParamsAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        return ComparatorApiDTO(
            classifieds = classifieds,
            xiti = xiti,
            pub = pub
        )
    }

    override fun toJson(writer: JsonWriter, value_: ComparatorApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifieds")
        nullableComparatorClassifiedsDTOAdapter.toJson(writer, value_.classifieds)
        writer.name("xiti")
        nullableXitiApiDTOAdapter.toJson(writer, value_.xiti)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value_.pub)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length of the result: 21 for the prefix, 16 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(38)
        .append("GeneratedJsonAdapter(")
        .append("ComparatorApiDTO")
        .append(')')
        .toString()
}
