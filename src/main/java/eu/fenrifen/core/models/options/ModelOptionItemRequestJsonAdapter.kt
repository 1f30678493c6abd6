/*
 * Reads and writes ModelOptionItemRequest as a JSON object with the keys option_type_id, item_id,
 * config and option_pack_id. Because all four properties are nullable, fromJson never rejects a
 * missing or null key, so an empty object {} yields a request whose fields are all null. toJson
 * emits the keys in the same fixed order.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelOptionItemRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOptionItemRequest>() {
    /**
     * The indices 0 to 3 in fromJson follow this order of names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("option_type_id", "item_id",
        "config", "option_pack_id")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "optionTypeId")

    /**
     * config is decoded as a map with string keys and untyped values, so nested objects, arrays,
     * numbers and strings pass through as whatever Moshi produces for untyped JSON; for instance,
     * a JSON number comes back as a Double.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "config")

    /**
     * Capacity 44 equals the length of the returned text: 21 characters of prefix, 22 of class
     * name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ModelOptionItemRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelOptionItemRequest {
        var optionTypeId: Int? = null
        var itemId: Int? = null
        var config: Map<String, Any>? = null
        var optionPackId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> optionTypeId = nullableIntAdapter.fromJson(reader)
                1 -> itemId = nullableIntAdapter.fromJson(reader)
                2 -> config = nullableMapOfStringAnyAdapter.fromJson(reader)
                3 -> optionPackId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys outside the four known names are dropped, first the name and then the
                    // value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelOptionItemRequest(
            optionTypeId = optionTypeId,
            itemId = itemId,
            config = config,
            optionPackId = optionPackId
        )
    }

    /**
     * A null request throws rather than writing JSON null; callers that want null output need the
     * nullSafe wrapper the message names.
     */
    override fun toJson(writer: JsonWriter, value: ModelOptionItemRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("option_type_id")
        nullableIntAdapter.toJson(writer, value.optionTypeId)
        writer.name("item_id")
        nullableIntAdapter.toJson(writer, value.itemId)
        writer.name("config")
        nullableMapOfStringAnyAdapter.toJson(writer, value.config)
        writer.name("option_pack_id")
        nullableIntAdapter.toJson(writer, value.optionPackId)
        writer.endObject()
    }
}
