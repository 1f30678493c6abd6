/*
 * Converts ModelRubricFacet to and from a JSON object with the keys rubric_id, title,
 * property_code and value. fromJson collects each field into a nullable local as keys arrive in
 * any order, then builds the facet once the object closes. toJson writes all four keys in a fixed
 * order. One Int adapter serves both rubricId and value, and one String adapter serves both title
 * and propertyCode.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "unused")
class ModelRubricFacetJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubricFacet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rubric_id", "title", "property_code", "value")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rubricId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): ModelRubricFacet {
        var rubricId: Int? = null
        var title: String? = null
        var propertyCode: String? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so the branches must follow the order
            // given to Options.of. An unknown key gives -1.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, while a key that never appears is reported
                // only after endObject. A repeated key keeps its last value.
                0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId", "rubric_id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> propertyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("propertyCode", "property_code", reader)
                3 -> value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelRubricFacet(
            rubricId = rubricId ?: throw  Util.missingProperty("rubricId", "rubric_id", reader),
            title = title ?: throw  Util.missingProperty("title", "title", reader),
            propertyCode = propertyCode ?: throw  Util.missingProperty("propertyCode", "property_code", reader),
            value = value ?: throw  Util.missingProperty("value__", "value", reader)

        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelRubricFacet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rubric_id")
        intAdapter.toJson(writer, value_.rubricId)
        writer.name("title")
        // title is private, so its value is read through the name getter.
        stringAdapter.toJson(writer, value_.name)
        writer.name("property_code")
        stringAdapter.toJson(writer, value_.propertyCode)
        writer.name("value")
        intAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * The capacity of 38 equals the length of "GeneratedJsonAdapter(ModelRubricFacet)": 21 + 16 +
     * 1.
     */
    override fun toString() = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("ModelRubricFacet")
        append(')')
    }
}
