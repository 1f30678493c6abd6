/*
 * Moshi adapter that reads a JSON object into a ModelPartnerType and writes one back. fromJson
 * keeps the last value seen for each of the three keys and skips any other key. A key that is
 * absent leaves its field null. toJson passes all three fields, null or not, through the string
 * adapter in a fixed key order.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelPartnerTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelPartnerType>() {
    /**
     * selectName returns index 0, 1 or 2 into this list, and the when branches in fromJson match
     * on those indices.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(*arrayOf("feature_name", "name_link", "url"))

    /**
     * One nullable string adapter serves all three fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "featureName")

    override fun fromJson(reader: JsonReader): ModelPartnerType? {
        var featureName: String? = null
        var nameLink: String? = null
        var urlLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> featureName = nullableStringAdapter.fromJson(reader)
                1 -> nameLink = nullableStringAdapter.fromJson(reader)
                2 -> urlLink = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that appears twice in the JSON keeps its later value, because each branch simply
        // overwrites its local.
        return ModelPartnerType(
                featureName = featureName,
                nameLink = nameLink,
                urlLink = urlLink
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelPartnerType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feature_name")
        nullableStringAdapter.toJson(writer, value_.featureName)
        writer.name("name_link")
        nullableStringAdapter.toJson(writer, value_.nameLink)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.urlLink)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length of "GeneratedJsonAdapter(ModelPartnerType)": 21 + 16
     * + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ModelPartnerType").append(')')
    }
}
