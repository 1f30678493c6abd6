/*
 * Converts ModelOptionPropertyValue to and from a JSON object with the keys id, value and title.
 * fromJson takes the keys in any order, keeps them in local variables, and builds the object only
 * after the closing brace. id must be an integer. toJson writes all three keys in a fixed order.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelOptionPropertyValueJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionPropertyValue>() {

    /**
     * selectName returns the position of a name in this list: 0 for id, 1 for value and 2 for
     * title. Reordering the names means renumbering the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("id", "value", "title")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * value and title both use this adapter, and it returns null for a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): ModelOptionPropertyValue {
        reader.beginObject()

        var id: Int? = null
        var value: String? = null
        var title: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null id fails here, and a missing id fails after the loop. If a
                // key repeats, its last value wins.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> value = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelOptionPropertyValue(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                value = value,
                title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelOptionPropertyValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String {
        // The 46 only sets the builder's starting capacity and does not change the text.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("ModelOptionPropertyValue").append(')')
        }
    }
}
