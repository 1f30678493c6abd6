/*
 * Streams a ModelNormalizedBrand in and out of JSON. fromJson collects id, name and brand_rubrics
 * in any order and skips unknown keys. All three are required: an explicit null throws
 * unexpectedNull during the loop, and an absent key throws missingProperty after it. The rubric
 * list goes to a list adapter that Moshi builds for ModelNormalizedBrandRubric, so each nested
 * rubric is read by that type's own adapter. toJson writes the fields in option-table order.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ModelNormalizedBrand.
 */
class ModelNormalizedBrandJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedBrand>() {
    /**
     * Indices 0 to 2 returned by selectName follow this order and must stay in step with the when
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "brand_rubrics")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Types.newParameterizedType keeps the element type List<ModelNormalizedBrandRubric> available
     * at runtime, which a plain List class would lose to erasure.
     */
    private val brandRubricsAdapter: JsonAdapter<List<ModelNormalizedBrandRubric>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedBrandRubric::class.java), emptySet(), "brandRubrics")

    override fun fromJson(reader: JsonReader): ModelNormalizedBrand {
        var id: Int? = null
        var name: String? = null
        var brandRubrics: List<ModelNormalizedBrandRubric>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null fails here at once, naming both the Kotlin property
                // and the JSON key.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // An empty array is accepted and gives a brand with no rubrics; only null is
                // rejected.
                2 -> brandRubrics = brandRubricsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandRubrics", "brand_rubrics", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point means the object closed; any required key never seen is reported
        // now, e.g. an object without "name".
        return ModelNormalizedBrand(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            brandRubrics = brandRubrics ?: throw Util.missingProperty("brandRubrics", "brand_rubrics", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelNormalizedBrand?) {
        // Writing a null brand is refused rather than emitting JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("brand_rubrics")
        brandRubricsAdapter.toJson(writer, value_.brandRubrics)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedBrand)"
}
