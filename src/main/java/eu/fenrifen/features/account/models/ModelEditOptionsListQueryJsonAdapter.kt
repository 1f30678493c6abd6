/*
 * Converts ModelEditOptionsListQuery objects to and from JSON objects with the keys classifiedIds,
 * filters and all. Each value is passed to a Moshi adapter that is built once in the constructor.
 * Reading collects fields into locals while scanning keys in any order, then builds the object
 * after endObject. Writing emits the three keys in a fixed order. classifiedIds is the only
 * required field, while filters and all may be absent or null.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelEditOptionsListQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelEditOptionsListQuery>() {
    /**
     * The position of each name in this list is the case number that selectName returns below, so
     * reordering the names would send values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds", "filters", "all")

    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "classifiedIds")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "filters")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "all")

    override fun fromJson(reader: JsonReader): ModelEditOptionsListQuery {
        var classifiedIds: List<Int>? = null
        var filters: Map<String, String>? = null
        var all: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, a repeated key overwrites the earlier value, and
            // unknown keys are skipped with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    classifiedIds = listOfIntAdapter.fromJson(reader)
                    if (classifiedIds == null) {
                        throw Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
                    }
                }
                1 -> filters = nullableMapOfStringStringAdapter.fromJson(reader)
                2 -> all = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An absent classifiedIds throws missingProperty here, which is distinct from an explicit
        // JSON null, which throws unexpectedNull inside the loop.
        return ModelEditOptionsListQuery(
            classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds", "classifiedIds", reader),
            filters = filters,
            all = all
        )
    }

    /**
     * Whether a null filters or all appears in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelEditOptionsListQuery?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedIds")
        listOfIntAdapter.toJson(writer, value.classifiedIds)
        writer.name("filters")
        nullableMapOfStringStringAdapter.toJson(writer, value.filters)
        writer.name("all")
        nullableBooleanAdapter.toJson(writer, value.all)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ModelEditOptionsListQuery").append(')')
    }
}
