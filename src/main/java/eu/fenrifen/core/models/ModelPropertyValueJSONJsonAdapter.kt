/*
 * Reads and writes ModelPropertyValueJSON as a JSON object with the keys title, value, code and
 * country_code. fromJson fills four locals from the matching keys and skips any other key. It
 * requires title to be present and non-null. toJson writes all four keys in the same order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelPropertyValueJSONJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelPropertyValueJSON>() {
    /**
     * Index positions match the branches in fromJson: 0 title, 1 value, 2 code, 3 country_code.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "value", "code", "country_code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Used for the three optional keys; its null results are stored as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): ModelPropertyValueJSON {
        var title: String? = null
        var value: String? = null
        var code: String? = null
        var countryCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // An explicit null title fails here; an absent title fails only after the
                    // object is closed.
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title", "title", reader)
                    }
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Any other key is skipped together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (title != null) {
            return ModelPropertyValueJSON(title, value, code, countryCode)
        } else {
            throw Util.missingProperty("title", "title", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: ModelPropertyValueJSON?) {
        // A null value throws instead of writing JSON null; callers that need null support wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("title")
            this.stringAdapter.toJson(writer, value.title)
            writer.name("value")
            this.nullableStringAdapter.toJson(writer, value.value)
            writer.name("code")
            this.nullableStringAdapter.toJson(writer, value.code)
            writer.name("country_code")
            this.nullableStringAdapter.toJson(writer, value.countryCode)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 44 is the exact length: 21 for the prefix, 22 for ModelPropertyValueJSON and 1 for the
        // parenthesis.
        val result = StringBuilder(44).append("GeneratedJsonAdapter(").append("ModelPropertyValueJSON").append(')')
                .toString()
        return result
    }
}
