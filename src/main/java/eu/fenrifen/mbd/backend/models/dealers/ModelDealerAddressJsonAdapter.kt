/*
 * Converts ModelDealerAddress to and from a JSON object with the keys id, description and
 * is_selected. It reads those keys in any order and writes them in a fixed order. Each field goes
 * through a nullable boxed adapter fetched once from the Moshi instance at construction, so an
 * absent key and a JSON null both leave the property null.
 */
package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelDealerAddressJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelDealerAddress>() {
    /**
     * Each name's position here is the index selectName returns, and the when branches in fromJson
     * rely on it; reordering this list alone would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "description",
        "is_selected",
    )

    /**
     * javaObjectType requests java.lang.Integer rather than the primitive int, whose Moshi adapter
     * rejects JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description",
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isSelected",
    )

    /**
     * The capacity 40 is the exact result length: 21 characters for the prefix, 18 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ModelDealerAddress").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelDealerAddress {
        var addressId: Int? = null
        var description: String? = null
        var isSelected: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key yields -1, and both its name and its value must be skipped so
                    // the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> addressId = nullableIntAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> isSelected = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelDealerAddress(
            id = addressId,
            description = description,
            isSelected = isSelected,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelDealerAddress?) {
        // Null is refused here; wrapping the adapter with nullSafe writes JSON null before this
        // method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three keys are written every time; for a null property, the writer's serializeNulls
        // setting decides whether the key actually appears.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("is_selected")
        nullableBooleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
