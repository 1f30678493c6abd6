/*
 * Converts the rubric document that ModelPublishRubric.propertiesFor searches. Its two keys,
 * rubric_tree and xiti, are both optional. A JSON null or a missing key leaves the field null
 * rather than failing, so {} reads as a rubric with no tree, for which propertiesFor returns null.
 * Any other keys are skipped.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Reads and writes ModelPublishRubric.
 */
class ModelPublishRubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPublishRubric>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rubric_tree", "xiti")

    private val rubricTreeAdapter: JsonAdapter<ModelPublishRubricTree> = moshi.adapter(ModelPublishRubricTree::class.java, emptySet(), "rubricTree")
    private val xitiParamsAdapter: JsonAdapter<ModelXiti> = moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

    override fun fromJson(reader: JsonReader): ModelPublishRubric {
        var rubricTree: ModelPublishRubricTree? = null
        var xitiParams: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nothing is required here. Errors inside the tree, such as a missing id, still
                // come from the nested tree adapter and stop the whole read.
                0 -> rubricTree = rubricTreeAdapter.fromJson(reader)
                1 -> xitiParams = xitiParamsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built whether or not either key was seen.
        return ModelPublishRubric(
            rubricTree = rubricTree,
            xitiParams = xitiParams,
        )
    }

    /**
     * Both nullable fields go through their adapters as they are, with no null check of their own.
     */
    override fun toJson(writer: JsonWriter, value_: ModelPublishRubric?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("rubric_tree")
        rubricTreeAdapter.toJson(writer, value_.rubricTree)
        writer.name("xiti")
        xitiParamsAdapter.toJson(writer, value_.xitiParams)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelPublishRubric)"
}
