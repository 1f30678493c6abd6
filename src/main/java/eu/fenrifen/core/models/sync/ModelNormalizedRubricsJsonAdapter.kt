/*
 * Reads and writes the whole normalized rubric payload: the property_values, properties and
 * rubrics arrays plus the facets map. The three arrays are required and non-null. facets may be
 * absent, in which case it becomes an empty map, but an explicit null is rejected. Each collection
 * is delegated to a Moshi adapter for its element type, so nested values go through their own
 * adapters. toJson always emits all four keys.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ModelNormalizedRubrics. A missing "facets" gives no facets.
 */
class ModelNormalizedRubricsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedRubrics>() {
    /**
     * selectName indices 0 to 3 follow this order and drive the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("property_values", "properties", "rubrics", "facets")

    private val propertyValuesAdapter: JsonAdapter<List<ModelNormalizedPropertyValue>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedPropertyValue::class.java), emptySet(), "propertyValues")
    private val propertiesAdapter: JsonAdapter<List<ModelNormalizedProperty>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedProperty::class.java), emptySet(), "properties")
    private val rubricsAdapter: JsonAdapter<List<ModelNormalizedRubric>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedRubric::class.java), emptySet(), "rubrics")
    /**
     * The facets map is typed Map<String, List<ModelNormalizedFacet>>; JSON object keys are always
     * strings, so rubric ids arrive here as text.
     */
    private val facetsAdapter: JsonAdapter<Map<String, List<ModelNormalizedFacet>>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(List::class.java, ModelNormalizedFacet::class.java)), emptySet(), "facets")

    override fun fromJson(reader: JsonReader): ModelNormalizedRubrics {
        var propertyValues: List<ModelNormalizedPropertyValue>? = null
        var properties: List<ModelNormalizedProperty>? = null
        var rubrics: List<ModelNormalizedRubric>? = null
        var facets: Map<String, List<ModelNormalizedFacet>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for property_values throws; an empty array is accepted.
                0 -> propertyValues = propertyValuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("propertyValues", "property_values", reader)
                1 -> properties = propertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
                2 -> rubrics = rubricsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubrics", "rubrics", reader)
                // "facets": null throws here even though an absent facets key is tolerated, so the
                // two cases behave differently.
                3 -> facets = facetsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("facets", "facets", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing facets falls back to an empty map. For example,
        // {"property_values":[],"properties":[],"rubrics":[]} yields empty facets rather than an
        // error.
        return ModelNormalizedRubrics(
            propertyValues = propertyValues ?: throw Util.missingProperty("propertyValues", "property_values", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
            rubrics = rubrics ?: throw Util.missingProperty("rubrics", "rubrics", reader),
            facets = facets ?: emptyMap(),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelNormalizedRubrics?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("property_values")
        propertyValuesAdapter.toJson(writer, value_.propertyValues)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value_.properties)
        writer.name("rubrics")
        rubricsAdapter.toJson(writer, value_.rubrics)
        writer.name("facets")
        // facets is written even when empty, so an object with no facets serializes as {}.
        facetsAdapter.toJson(writer, value_.facets)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedRubrics)"
}
