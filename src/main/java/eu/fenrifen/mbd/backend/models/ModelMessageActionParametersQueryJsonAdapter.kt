/*
 * Converts ModelMessageActionParametersQuery to and from JSON with four keys, each handled by its
 * own delegate adapter, fetched from Moshi once at construction. The list and the boolean are
 * required, so fromJson tracks them as nullable locals and throws when either is null or never
 * seen. Filters and sort treat null and absence alike. toJson writes all four keys in the same
 * order as options.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.io.IOException

class ModelMessageActionParametersQueryJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelMessageActionParametersQuery>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "classifiedResponseIds", "all", "filters", "sort"
    )

    /**
     * Types.newParameterizedType builds List<Integer> as a runtime type, because List::class alone
     * cannot carry its element type; the elements use the boxed Integer class.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, Int::class.javaObjectType
        ), emptySet(), "classifiedResponseIds"
    )

    /**
     * This adapter is bound to the primitive boolean type, so a JSON null for "all" is rejected
     * rather than read as false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "all"
    )

    private val nullableModelMessageActionFiltersAdapter: JsonAdapter<ModelMessageActionFilters?> =
        moshi.adapter(
            ModelMessageActionFilters::class.java, emptySet(),
            "filters"
        )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "sort"
    )

    override fun fromJson(reader: JsonReader): ModelMessageActionParametersQuery {
        reader.beginObject()
        var classifiedResponseIds: List<Int>? = null
        var all: Boolean? = null
        var filters: ModelMessageActionFilters? = null
        var sort: String? = null
        while (reader.hasNext()) {
            // Each case index matches a position in options: 0 is the ids, 1 is all, 2 is filters
            // and 3 is sort, while -1 skips an unknown key and its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    classifiedResponseIds = listOfIntAdapter.fromJson(reader)
                    if (classifiedResponseIds == null) {
                        throw Util.unexpectedNull(
                            "classifiedResponseIds",
                            "classifiedResponseIds", reader
                        )
                    }
                }

                1 -> {
                    all = booleanAdapter.fromJson(reader)
                    if (all == null) {
                        throw Util.unexpectedNull("all", "all", reader)
                    }
                }

                // These two have no null check: an explicit null stores null, and a later
                // duplicate null erases an earlier value.
                2 -> filters = nullableModelMessageActionFiltersAdapter.fromJson(reader)
                3 -> sort = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For {"all":true} the ids are missing, so this throws before any query exists;
        // {"classifiedResponseIds":[],"all":false} gives an empty list with null filters and sort.
        return ModelMessageActionParametersQuery(
            classifiedResponseIds = classifiedResponseIds ?: throw Util.missingProperty(
                "classifiedResponseIds", "classifiedResponseIds", reader
            ),
            isAll = all ?: throw Util.missingProperty("all", "all", reader),
            filters = filters, sort = sort
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ModelMessageActionParametersQuery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedResponseIds")
        listOfIntAdapter.toJson(writer, value_.classifiedResponseIds)
        writer.name("all")
        booleanAdapter.toJson(writer, value_.isAll)
        // Null filters or sort are passed to the writer as null, and whether the key then appears
        // depends on the writer's serializeNulls setting.
        writer.name("filters")
        nullableModelMessageActionFiltersAdapter.toJson(writer, value_.filters)
        writer.name("sort")
        nullableStringAdapter.toJson(writer, value_.sort)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(")
        append("ModelMessageActionParametersQuery")
        append(')')
    }
}
