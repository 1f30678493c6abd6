/*
 * Maps ModelValue to and from a JSON object holding one required string under the key value; any
 * other key is skipped on reading.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class ModelValueJsonAdapter(moshi: Moshi) : JsonAdapter<ModelValue>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
		emptySet(), "value")

    override fun fromJson(reader: JsonReader): ModelValue {
        // Stays null until the key is read; a null JSON value throws at once, while a missing key
        // throws after the loop.
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    value = stringAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }
                }
            }
        }
        reader.endObject()
        return ModelValue(
					value ?: throw Util.missingProperty("value__", "value", reader)
			)
    }

    override fun toJson(writer: JsonWriter, value_: ModelValue?) {
        // A null ModelValue cannot be written unless the adapter is wrapped with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type; 32 is only the builder's initial capacity.
     */
    override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("ModelValue").append(')')
	}
}
