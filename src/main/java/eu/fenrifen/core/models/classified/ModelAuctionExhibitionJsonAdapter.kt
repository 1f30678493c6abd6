/*
 * Reads and writes ModelAuctionExhibition as a JSON object with "start" and "end" keys, both
 * nullable strings. fromJson gathers the two values while scanning the keys, then builds the
 * object after the closing brace. toJson always writes both keys in the same order.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class ModelAuctionExhibitionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelAuctionExhibition>() {

    /**
     * Index 0 is "start" and index 1 is "end", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

    /**
     * One nullable delegate serves both fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "start")

    override fun fromJson(reader: JsonReader): ModelAuctionExhibition {
        // Missing keys stay null, so an empty object {} yields an exhibition with both fields
        // null; a repeated key keeps its last value.
        var start: String? = null
        var end: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> start = nullableStringAdapter.fromJson(reader)
                1 -> end = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed together with their values, so extra fields in the
                    // input do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelAuctionExhibition(start = start, end = end)
    }

    override fun toJson(writer: JsonWriter, value: ModelAuctionExhibition?) {
        if (value == null) {
            // Null root values are rejected here, so wrap the adapter with nullSafe() wherever a
            // null exhibition must be written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        nullableStringAdapter.toJson(writer, value.start)
        writer.name("end")
        nullableStringAdapter.toJson(writer, value.end)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 44 is the label's exact length: 21 for the prefix, 22 for the class name
        // and 1 for the closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("ModelAuctionExhibition").append(')')
        }
    }
}
