/*
 * Converts ModelOptionItemsParameter to and from a JSON object holding a type and an items array.
 * Each element of the array is handled by the adapter Moshi resolves for ModelOptionItem, so
 * item-level rules such as a required id and label apply to every element. Only items is required;
 * type may be absent or null.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelOptionItemsParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOptionItemsParameter>() {
    /**
     * Position 0 is type and position 1 is items, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "items")

    private val nullableOptionPropertyTypeAdapter: JsonAdapter<OptionPropertyType?> =
        moshi.adapter(OptionPropertyType::class.java, emptySet(), "type")

    /**
     * A parameterized List<ModelOptionItem> type is needed so Moshi picks an element adapter for
     * the items instead of decoding them as untyped values.
     */
    private val listOfModelOptionItemAdapter: JsonAdapter<List<ModelOptionItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelOptionItem::class.java),
            emptySet(), "items")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ModelOptionItemsParameter").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelOptionItemsParameter {
        var type: OptionPropertyType? = null
        var items: List<ModelOptionItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableOptionPropertyTypeAdapter.fromJson(reader)
                1 -> {
                    // An explicit "items": null fails immediately, while an empty array is
                    // accepted and gives an empty list.
                    items = listOfModelOptionItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                        "items", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the items key never appeared, construction throws a missing-property error; for
        // example, {"type":null} fails here while {"items":[]} succeeds with a null type.
        return ModelOptionItemsParameter(
            type = type,
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    /**
     * Writes type first and items second; a null type is passed to its adapter like any other
     * value.
     */
    override fun toJson(writer: JsonWriter, value: ModelOptionItemsParameter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableOptionPropertyTypeAdapter.toJson(writer, value.type)
        writer.name("items")
        listOfModelOptionItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
