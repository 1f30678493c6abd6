/*
 * Reads and writes ComparatorClassifiedsDTO under the JSON keys headerInfos, properties,
 * classifiedIds, existPropertyEqual and nbDeleted, with one nested adapter per field built once
 * from the Moshi instance. fromJson keeps one local variable per field and fills it only when that
 * field's key appears. Four fields stay null when they are absent or sent as null. nbDeleted is
 * required and fails the parse in both of those cases. toJson writes the JSON names rather than
 * the Kotlin names, in the same order that fromJson matches them.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorClassifiedsDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ComparatorClassifiedsDTO>() {

    /**
     * selectName returns the index of the matched key in this list, from 0 for headerInfos to 4
     * for nbDeleted, and the when branches below depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("headerInfos", "properties",
        "classifiedIds", "existPropertyEqual", "nbDeleted")

    /**
     * The final argument is the Kotlin property name, headers, while the JSON key is headerInfos.
     */
    private val nullableMapOfStringComparatorHeaderDTOAdapter: JsonAdapter<Map<String,
        ComparatorHeaderDTO>?> = moshi.adapter(Types.newParameterizedType(
        kotlin.collections.Map::class.java, kotlin.String::class.java,
        ComparatorHeaderDTO::class.java), emptySet(), "headers")

    /**
     * Kotlin's MutableMap and Map both map to java.util.Map, so this parameterized type has the
     * same shape as the headers one.
     */
    private val nullableMapOfStringComparatorPropertyRowDTOAdapter:
            JsonAdapter<Map<String, ComparatorPropertyRowDTO>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            ComparatorPropertyRowDTO::class.java), emptySet(), "properties")

    /**
     * javaObjectType gives the boxed Integer, because a generic List argument cannot be the
     * primitive int.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(
        List::class.java, Int::class.javaObjectType), emptySet(), "classifiedIds")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "containsCommonProperties")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "nbDeleted")

    override fun fromJson(reader: JsonReader): ComparatorClassifiedsDTO {
        reader.beginObject()
        var headers: Map<String, ComparatorHeaderDTO>? = null
        var properties: Map<String, ComparatorPropertyRowDTO>? = null
        var classifiedIds: List<Int>? = null
        var containsCommonProperties: Boolean? = null
        // This local is nullable so that the code after the loop can tell an nbDeleted that was
        // never read from one that was.
        var nbDeleted: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> headers = nullableMapOfStringComparatorHeaderDTOAdapter.fromJson(reader)

                1 -> properties = nullableMapOfStringComparatorPropertyRowDTOAdapter.fromJson(reader)

                2 -> classifiedIds = nullableListOfIntAdapter.fromJson(reader)

                3 -> containsCommonProperties = nullableBooleanAdapter.fromJson(reader)

                // A JSON null for nbDeleted fails here at once, which is a separate failure from
                // the missing-key case after the loop.
                4 -> nbDeleted = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbDeleted", "nbDeleted",
                    reader)
            }
        }

        reader.endObject()
        return ComparatorClassifiedsDTO(
            headers = headers,
            properties = properties,
            classifiedIds = classifiedIds,
            containsCommonProperties = containsCommonProperties,
            nbDeleted = nbDeleted ?: throw Util.missingProperty("nbDeleted", "nbDeleted", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ComparatorClassifiedsDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("headerInfos")
        nullableMapOfStringComparatorHeaderDTOAdapter.toJson(writer, value_.headers)
        writer.name("properties")
        nullableMapOfStringComparatorPropertyRowDTOAdapter.toJson(writer, value_.properties)
        writer.name("classifiedIds")
        nullableListOfIntAdapter.toJson(writer, value_.classifiedIds)
        writer.name("existPropertyEqual")
        nullableBooleanAdapter.toJson(writer, value_.containsCommonProperties)
        writer.name("nbDeleted")
        intAdapter.toJson(writer, value_.nbDeleted)
        writer.endObject()
    }

    /**
     * The capacity of 46 is 21 for the prefix, plus 24 for the type name, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(46)
        .append("GeneratedJsonAdapter(")
        .append("ComparatorClassifiedsDTO")
        .append(')')
        .toString()
}
