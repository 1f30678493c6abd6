/*
 * Converts ModelOptionToDisable to and from JSON, reading title, description and classifieds in
 * any order and skipping unknown keys. classifieds is required: a JSON null fails inside the loop,
 * and a missing key fails after it. Both texts may be absent.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelOptionToDisableJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOptionToDisable>() {

    private val options = JsonReader.Options.of("title", "description", "classifieds")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Because the key and value types are boxed Integers, Moshi builds a map adapter that parses
     * JSON names as integers. For example, {"12": 3} becomes a map from 12 to 3, and a non-numeric
     * name fails.
     */
    private val mapOfIntIntAdapter: JsonAdapter<Map<Int, Int>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java, Int::class.javaObjectType,
            Int::class.javaObjectType
        ), emptySet(), "classifieds"
    )

    override fun fromJson(reader: JsonReader): ModelOptionToDisable {
        reader.beginObject()

        var title: String? = null
        var description: String? = null
        var classifieds: Map<Int, Int>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                // This throw handles an explicit null. A key that never appears is caught after
                // the loop.
                2 -> classifieds = mapOfIntIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "classifieds", "classifieds", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point without classifieds means the key was never present.
        return ModelOptionToDisable(
            title = title,
            description = description,
            classifieds = classifieds ?: throw Util.missingProperty("classifieds", "classifieds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelOptionToDisable?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("classifieds")
        // The Int keys are written back as JSON names, so 12 becomes "12".
        mapOfIntIntAdapter.toJson(writer, value_.classifieds)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("ModelOptionToDisable").append(')')
        }
    }
}
