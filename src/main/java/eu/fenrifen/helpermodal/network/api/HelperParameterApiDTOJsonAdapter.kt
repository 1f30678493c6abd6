/*
 * Reads and writes HelperParameterApiDTO as a JSON object with Moshi, handing each field to an
 * adapter obtained from the Moshi instance at construction. fromJson accepts keys in any order by
 * matching them against a fixed options table, so the branch numbers must match each name's index
 * there. type and properties are required and fail on an explicit null or when absent, while
 * margins and attributes may be null or missing. toJson writes all four keys each time, emitting
 * null for absent optional ones.
 */
package eu.fenrifen.helpermodal.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HelperParameterApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HelperParameterApiDTO>() {
    /**
     * Indexes here are what selectName returns: type 0, properties 1, margins 2, attributes 3.
     * Reordering this list means renumbering the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "properties", "margins",
        "attributes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val helperParameterPropertiesApiDTOAdapter: JsonAdapter<HelperParameterPropertiesApiDTO> =
        moshi.adapter(HelperParameterPropertiesApiDTO::class.java, emptySet(), "properties")

    private val nullableHelperParameterMarginsApiDTOAdapter:
            JsonAdapter<HelperParameterMarginsApiDTO?> =
        moshi.adapter(HelperParameterMarginsApiDTO::class.java, emptySet(), "margins")

    private val nullableListOfHelperParameterAttributeApiDTOAdapter:
            JsonAdapter<List<HelperParameterAttributeApiDTO>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            HelperParameterAttributeApiDTO::class.java), emptySet(), "attributes")

    override fun fromJson(reader: JsonReader): HelperParameterApiDTO {
        reader.beginObject()
        var type: String? = null
        var properties: HelperParameterPropertiesApiDTO? = null
        var margins: HelperParameterMarginsApiDTO? = null
        var attributes: List<HelperParameterAttributeApiDTO>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key (-1) is ignored by skipping both its name and its whole
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    // An explicit JSON null for type is rejected at once, before the
                    // missing-property check that runs at the end of the object.
                    if (type == null) {
                        val causeProperty = "type"
                        throw Util.unexpectedNull(causeProperty, "type", reader)
                    }
                }
                1 -> {
                    properties = helperParameterPropertiesApiDTOAdapter.fromJson(reader)
                    if (properties == null) {
                        val causeProperty = "properties"
                        throw Util.unexpectedNull(causeProperty, "properties",
                            reader)
                    }
                }
                // Optional fields take null directly, and if a key repeats, its later value
                // overwrites the earlier one.
                2 -> margins = nullableHelperParameterMarginsApiDTOAdapter.fromJson(reader)
                3 -> attributes = nullableListOfHelperParameterAttributeApiDTOAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys never seen leave their locals null; that is caught here, after the whole object has
        // been consumed.
        type ?: throw Util.missingProperty(
            "type",
            "type", reader
        )
        properties ?: throw Util.missingProperty(
            "properties",
            "properties", reader
        )
        return HelperParameterApiDTO(
            type = type,
            properties = properties,
            margins = margins,
            attributes = attributes
        )
    }

    override
    fun toJson(writer: JsonWriter, value_: HelperParameterApiDTO?) {
        // A null top-level value cannot be written as an object here.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("properties")
        helperParameterPropertiesApiDTOAdapter.toJson(writer, value_.properties)
        writer.name("margins")
        nullableHelperParameterMarginsApiDTOAdapter.toJson(writer, value_.margins)
        writer.name("attributes")
        nullableListOfHelperParameterAttributeApiDTOAdapter.toJson(writer, value_.attributes)
        writer.endObject()
    }

    override
    fun toString(): String {
        return "GeneratedJsonAdapter(HelperParameterApiDTO)"
    }
}
