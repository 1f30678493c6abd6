/*
 * Converts a rubric tree, an id, an optional title and an optional list of property catalogs,
 * between JSON and ModelPublishRubricTree. Only id is required. Each catalog in the list is read
 * by the ModelPublishCatalog adapter that Moshi supplies, so a catalog lacking its code or
 * properties fails the whole tree.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes ModelPublishRubricTree.
 */
class ModelPublishRubricTreeJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPublishRubricTree>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "property_catalogs")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val propertyCatalogsAdapter: JsonAdapter<List<ModelPublishCatalog>> = moshi.adapter(Types.newParameterizedType(List::class.java, ModelPublishCatalog::class.java), emptySet(), "propertyCatalogs")

    override fun fromJson(reader: JsonReader): ModelPublishRubricTree {
        var id: Int? = null
        var title: String? = null
        var propertyCatalogs: List<ModelPublishCatalog>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails here. An absent id fails after the object is closed.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // title and property_catalogs accept null. For example, {"id":3} gives a tree with
                // a null title and null catalogs, and propertiesFor then finds nothing.
                1 -> title = titleAdapter.fromJson(reader)
                2 -> propertyCatalogs = propertyCatalogsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The id check runs after endObject, so unknown keys placed after id are still consumed
        // first.
        return ModelPublishRubricTree(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title,
            propertyCatalogs = propertyCatalogs,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelPublishRubricTree?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("property_catalogs")
        propertyCatalogsAdapter.toJson(writer, value_.propertyCatalogs)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelPublishRubricTree)"
}
