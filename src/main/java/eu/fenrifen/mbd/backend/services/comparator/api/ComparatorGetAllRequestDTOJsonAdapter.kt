/*
 * Reads and writes ComparatorGetAllRequestDTO as an object with one required classifiedIds array
 * of ints, and skips any other key.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorGetAllRequestDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ComparatorGetAllRequestDTO>() {

    /**
     * With a single key, selectName yields 0 for classifiedIds and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds")

    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Int::class.javaObjectType), emptySet(), "classifiedIds")

    override fun fromJson(reader: JsonReader): ComparatorGetAllRequestDTO {
        reader.beginObject()
        var classifiedIds: List<Int>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // "classifiedIds": null fails here, while an empty array is accepted as an empty
                // list; a repeated key keeps the last array.
                0 -> classifiedIds = listOfIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("classifiedIds",
                        "classifiedIds", reader)
            }
        }

        reader.endObject()
        return ComparatorGetAllRequestDTO(
            classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds",
                "classifiedIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ComparatorGetAllRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedIds")
        listOfIntAdapter.toJson(writer, value_.classifiedIds)
        writer.endObject()
    }

    /**
     * The capacity of 48 is 21 for the prefix, plus 26 for the type name, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(48)
        .append("GeneratedJsonAdapter(")
        .append("ComparatorGetAllRequestDTO")
        .append(')')
        .toString()
}
