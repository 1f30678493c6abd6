/*
 * Converts one property catalog of a rubric tree, a numeric code and its list of ProductProperty,
 * between JSON and ModelPublishCatalog. Both keys are required: a null value fails as it is read,
 * and an absent key fails once the object is closed.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.classified.category.ProductProperty

/**
 * Reads and writes ModelPublishCatalog.
 */
class ModelPublishCatalogJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPublishCatalog>() {
    /**
     * Index 0 is code and index 1 is properties, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "properties")

    /**
     * The boxed Integer adapter returns null for a JSON null, which fromJson then turns into an
     * unexpectedNull error.
     */
    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "code")
    private val propertiesAdapter: JsonAdapter<List<ProductProperty>> = moshi.adapter(Types.newParameterizedType(List::class.java, ProductProperty::class.java), emptySet(), "properties")

    override fun fromJson(reader: JsonReader): ModelPublishCatalog {
        var code: Int? = null
        var properties: List<ProductProperty>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // With a repeated key, the last occurrence wins.
                0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> properties = propertiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("properties", "properties", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} fails on code first, because the constructor arguments are checked in
        // order.
        return ModelPublishCatalog(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            properties = properties ?: throw Util.missingProperty("properties", "properties", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelPublishCatalog?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }

    /**
     * Gives the adapter a readable name when it is printed or logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ModelPublishCatalog)"
}
