/*
 * Moves a ModelNormalizedFacet between JSON and its object form. fromJson reads rubric_id, title,
 * property_code and value in any order. Each one is mandatory: JSON null fails inside the loop
 * with unexpectedNull, and a missing key fails after endObject with missingProperty. The
 * snake_case keys map to camelCase properties. Unknown keys are skipped. toJson writes all four
 * keys in the same order as the option table.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ModelNormalizedFacet.
 */
class ModelNormalizedFacetJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedFacet>() {
    /**
     * selectName returns 0 to 3 in this order, which the when branches rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rubric_id", "title", "property_code", "value")

    /**
     * The third argument only names the field in error messages; the JSON key is set by the
     * options table.
     */
    private val rubricIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rubricId")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val propertyCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "propertyCode")
    private val valueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "value")

    override fun fromJson(reader: JsonReader): ModelNormalizedFacet {
        var rubricId: Int? = null
        var title: String? = null
        var propertyCode: String? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // rubric_id is read as a boxed Int, so null can be detected and rejected here.
                0 -> rubricId = rubricIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId", "rubric_id", reader)
                1 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> propertyCode = propertyCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("propertyCode", "property_code", reader)
                // value must be an integer that fits an Int; a fractional number fails inside the
                // Int adapter.
                3 -> value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field must have been seen. For example, an object with rubric_id, title and value
        // but no property_code throws missingProperty("propertyCode", "property_code").
        return ModelNormalizedFacet(
            rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            propertyCode = propertyCode ?: throw Util.missingProperty("propertyCode", "property_code", reader),
            value = value ?: throw Util.missingProperty("value", "value", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelNormalizedFacet?) {
        // Null is refused; wrap with nullSafe() to write nullable facets.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("rubric_id")
        rubricIdAdapter.toJson(writer, value_.rubricId)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("property_code")
        propertyCodeAdapter.toJson(writer, value_.propertyCode)
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedFacet)"
}
