/*
 * Maps ModelPubParams to and from a JSON object with the single key adserverFormats, passing the
 * nested value to Moshi's adapter for ModelAdServerFormatsHolder. fromJson never rejects an object
 * for missing data. An absent key, an explicit null or an empty object all yield a ModelPubParams
 * with a null holder.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelPubParamsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelPubParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adserverFormats")

    private val nullableModelAdServerFormatsHolderAdapter: JsonAdapter<ModelAdServerFormatsHolder?> = moshi.adapter(ModelAdServerFormatsHolder::class.java, emptySet(), "adserverFormats")

    override fun fromJson(reader: JsonReader): ModelPubParams {
        var adserverFormats: ModelAdServerFormatsHolder? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> adserverFormats = this.nullableModelAdServerFormatsHolderAdapter.fromJson(reader)
                -1 -> {
                    // Other keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelPubParams(adserverFormats)
    }

    override fun toJson(writer: JsonWriter, value: ModelPubParams?) {
        // A null model throws; wrap with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            // The key is written even when the holder is null.
            writer.name("adserverFormats")
            this.nullableModelAdServerFormatsHolderAdapter.toJson(writer, value.adserverFormats)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 36 is the exact length: 21 for the prefix, 14 for ModelPubParams and 1 for the
        // parenthesis.
        val result = StringBuilder(36).append("GeneratedJsonAdapter(").append("ModelPubParams").append(')')
                .toString()
        return result
    }
}
