/*
 * Converts ModelRubric to and from a JSON object with the keys id, title, thumbnail_url and
 * property_catalogs. fromJson gathers fields in any order and requires id and title, while the
 * thumbnail and catalog map may be absent or null. graphId is never read or written, so a rubric
 * written and parsed back comes out with graphId -1 whatever it held before. The nested adapters
 * come from the Moshi instance passed in, which must be able to handle ImageDescriptor and the
 * parameterized catalog map.
 */
package eu.fenrifen.core.models

import app.classified.category.ProductProperty
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ARRAY_VALUE_TO_VARARG", "unused")
class ModelRubricJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubric>() {
    @Volatile
    private var constructorRef: Constructor<ModelRubric>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "thumbnail_url", "property_catalogs")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> = moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")
    /**
     * Built from a runtime parameterized type so that Moshi resolves Map<CatalogType,
     * List<ProductProperty>> with its element types rather than as a raw Map.
     */
    private val nullableMapOfCatalogTypeListOfModelPropertyAdapter: JsonAdapter<Map<CatalogType, List<ProductProperty>>?> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, CatalogType::class.java, Types.newParameterizedType(List::class.java, ProductProperty::class.java)), emptySet(), "propertyCatalogs")

    override fun fromJson(reader: JsonReader): ModelRubric {
        var id: Int? = null
        var title: String? = null
        var thumbnail: ImageDescriptor? = null
        var propertyCatalogs: Map<CatalogType, List<ProductProperty>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order in Options.of above. A graphId key in the input is not
            // listed there, so it falls into -1 and is skipped.
            when (reader.selectName(options)) {
                // Required fields throw at once on an explicit null. Missing ones throw after
                // endObject, when the constructor call is built.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // There is no null check here, so an explicit null and an absent key both leave
                // thumbnail null.
                2 -> thumbnail = nullableImageDescriptorAdapter.fromJson(reader)
                3 -> propertyCatalogs = nullableMapOfCatalogTypeListOfModelPropertyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // graphId is transient and keeps its default value
        return ModelRubric(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            thumbnail = thumbnail,
            propertyCatalogs = propertyCatalogs
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelRubric?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        // heading is the public getter for the private title, and thumbnailUrl returns thumbnail.
        stringAdapter.toJson(writer, value_.heading)
        writer.name("thumbnail_url")
        nullableImageDescriptorAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("property_catalogs")
        // Uses the same map adapter that fromJson reads with, so keys and lists pass through one
        // adapter in both directions.
        nullableMapOfCatalogTypeListOfModelPropertyAdapter.toJson(writer, value_.propertyCatalogs)
        writer.endObject()
    }

    /**
     * The capacity of 33 equals the length of "GeneratedJsonAdapter(ModelRubric)": 21 + 11 + 1.
     */
    override fun toString() = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("ModelRubric")
        append(')')
    }
}
