/*
 * Reads and writes ModelRubricResultsCount as a JSON object with Moshi. fromJson loops over the
 * keys, matches them against a two-entry Options table, parses both values through one shared Int
 * adapter and skips unknown keys. It builds the object only once both values have been seen.
 * toJson writes the two keys back in the same order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelRubricResultsCountJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubricResultsCount>() {

    /**
     * Index 0 is rubric_id and index 1 is ads_count, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rubric_id", "ads_count")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "rubricId")

    override fun fromJson(reader: JsonReader): ModelRubricResultsCount? {
        var rubricId: Int? = null
        var adsCount: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                            rubricId = intAdapter.fromJson(reader)
                            // A JSON null fails at once, because both properties are non-null
                            // Ints.
                            if (rubricId == null) {
                                throw Util.unexpectedNull("rubricId", "rubric_id", reader)
                            }
                        }
                1 -> {
                            adsCount = intAdapter.fromJson(reader)
                            if (adsCount == null) {
                                throw Util.unexpectedNull("adsCount", "ads_count", reader)
                            }
                        }
                -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            // Skipping the name and then its whole value lets extra keys in the
                            // payload pass without breaking parsing.
                            reader.skipValue()
                        }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, and missingProperty is raised here.
        // For example, {"rubric_id": 3} fails on ads_count.
        return ModelRubricResultsCount(
                rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
                adsCount = adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader)
        )
    }

    /**
     * A null value_ is rejected outright; nullable values must go through a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: ModelRubricResultsCount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rubric_id")
        intAdapter.toJson(writer, value_.rubricId)
        writer.name("ads_count")
        intAdapter.toJson(writer, value_.adsCount)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact length of the resulting string (21 + 23 + 1 characters), used as the
        // initial capacity.
        return buildString(45) {
            append("GeneratedJsonAdapter(")
            append("ModelRubricResultsCount")
            append(')')
        }
    }
}
