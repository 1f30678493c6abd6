/*
 * Reads and writes one brand-rubric link: the rubric id and the list of classified-type ids. Both
 * keys are required and non-null, in any order, and unknown keys are skipped along with their
 * values. Each array element is decoded by Moshi's boxed-integer adapter inside a list adapter.
 * toJson emits id first, then type_ids.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ModelNormalizedBrandRubric.
 */
class ModelNormalizedBrandRubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedBrandRubric>() {
    /**
     * selectName gives 0 for "id" and 1 for "type_ids", matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type_ids")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    /**
     * Int::class.javaObjectType asks for java.lang.Integer, because a list element must be an
     * object type.
     */
    private val typeIdsAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "typeIds")

    override fun fromJson(reader: JsonReader): ModelNormalizedBrandRubric {
        var id: Int? = null
        var typeIds: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // An empty array gives a rubric with no type ids; only an explicit null throws.
                1 -> typeIds = typeIdsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeIds", "type_ids", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id": 7} alone throws missingProperty for type_ids.
        return ModelNormalizedBrandRubric(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            typeIds = typeIds ?: throw Util.missingProperty("typeIds", "type_ids", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelNormalizedBrandRubric?) {
        // Null input is refused; callers needing null must wrap the adapter with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type_ids")
        typeIdsAdapter.toJson(writer, value_.typeIds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedBrandRubric)"
}
