/*
 * Converts ModelFilterWrapper to and from a JSON object with a single filters key through Moshi.
 * fromJson reads that key into a local variable and skips every other key with its value, then
 * wraps the result; toJson writes the filters key.
 */
package eu.fenrifen.core.models.filters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelFilter

/**
 * Code-generated JSON adapter for [ModelFilterWrapper].
 */
class ModelFilterWrapperJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelFilterWrapper>() {

    companion object {
        private const val OPT_FILTERS = 0
    }

    private val options = JsonReader.Options.of("filters")
    private val nullableListOfModelFilterAdapter: JsonAdapter<List<ModelFilter>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ModelFilter::class.java,
            ),
            emptySet(),
            "filters",
        )

    /**
     * An absent filters key or an explicit null yields a wrapper whose filters is null; a repeated
     * key keeps the last list read.
     */
    override fun fromJson(reader: JsonReader): ModelFilterWrapper {
        var filters: List<ModelFilter>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                OPT_FILTERS -> filters = nullableListOfModelFilterAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelFilterWrapper(filters)
    }

    /**
     * The filters key is written even when the list is null; whether it then appears depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelFilterWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filters")
        nullableListOfModelFilterAdapter.toJson(writer, value.filters)
        writer.endObject()
    }

    /**
     * The capacity 40 is the exact length of the result: 21 characters for the prefix, 18 for the
     * class name and 1 for the bracket.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ModelFilterWrapper").append(')')
    }
}
