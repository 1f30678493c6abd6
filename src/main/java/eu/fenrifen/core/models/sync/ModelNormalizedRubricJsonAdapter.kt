/*
 * Converts a ModelNormalizedRubric to and from JSON. id, parent_id, rubric_id and title are
 * mandatory and non-null, while property_catalogs is optional and may be null. A missing mandatory
 * key is caught after the object closes, and a null one is caught as soon as it is read. Unknown
 * keys are skipped. Catalogs are delegated to the list adapter Moshi builds for
 * ModelNormalizedCatalog.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ModelNormalizedRubric.
 */
class ModelNormalizedRubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelNormalizedRubric>() {
    /**
     * Indices 0 to 4 follow this list; property_catalogs is index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "parent_id", "rubric_id", "title", "property_catalogs")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val parentIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "parentId")
    /**
     * rubric_id is a separate key from id and is required as well.
     */
    private val rubricIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rubricId")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val propertyCatalogsAdapter: JsonAdapter<List<ModelNormalizedCatalog>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelNormalizedCatalog::class.java), emptySet(), "propertyCatalogs")

    override fun fromJson(reader: JsonReader): ModelNormalizedRubric {
        var id: Int? = null
        var parentId: Int? = null
        var rubricId: Int? = null
        var title: String? = null
        var propertyCatalogs: List<ModelNormalizedCatalog>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A null parent_id is rejected, so even a top-level rubric must carry a number
                // here.
                1 -> parentId = parentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentId", "parent_id", reader)
                2 -> rubricId = rubricIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId", "rubric_id", reader)
                3 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // Without a null check, both an absent key and an explicit null leave
                // propertyCatalogs null, and the rubric is built with no catalog list.
                4 -> propertyCatalogs = propertyCatalogsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":1,"parent_id":0,"rubric_id":5,"title":"A"} builds a rubric whose
        // propertyCatalogs is null.
        return ModelNormalizedRubric(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            parentId = parentId ?: throw Util.missingProperty("parentId", "parent_id", reader),
            rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            propertyCatalogs = propertyCatalogs,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelNormalizedRubric?) {
        // Null input is refused; nullSafe() must wrap this adapter for nullable targets.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("parent_id")
        parentIdAdapter.toJson(writer, value_.parentId)
        writer.name("rubric_id")
        rubricIdAdapter.toJson(writer, value_.rubricId)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("property_catalogs")
        // A null catalog list is passed to the writer as a null value, so the key may be written
        // as null or dropped depending on serializeNulls.
        propertyCatalogsAdapter.toJson(writer, value_.propertyCatalogs)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelNormalizedRubric)"
}
