/*
 * Converts ModelAdServerFormatsHolder to and from a JSON object with Moshi. fromJson accepts keys
 * in any order and matches each against the options table by index. Every recognised value goes
 * through one shared ModelAdServerFormat adapter. toJson writes the same seven keys in a fixed
 * order. A name's position in options is the branch number it selects, so the table and the when
 * branches must change together.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelAdServerFormatsHolderJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAdServerFormatsHolder>() {
    /**
     * selectName returns a key's position in this list; for example "leaderboard" gives 4, which
     * picks the branch that sets leaderboard.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interstitial", "native_top", "native_middle", "native_others", "leaderboard", "classified_square", "parallax")
    /**
     * One adapter, obtained once at construction, serves all seven fields because they share the
     * same nullable type.
     */
    private val nullableModelAdServerFormatAdapter: JsonAdapter<ModelAdServerFormat?> = moshi.adapter(ModelAdServerFormat::class.java, emptySet(), "interstitial")
    override fun fromJson(reader: JsonReader): ModelAdServerFormatsHolder {
        reader.beginObject()
        // Every local starts as null, so an absent key leaves its format null, and a key that
        // appears twice keeps its later value.
        var interstitial: ModelAdServerFormat? = null
        var native_top: ModelAdServerFormat? = null
        var native_middle: ModelAdServerFormat? = null
        var native_others: ModelAdServerFormat? = null
        var leaderboard: ModelAdServerFormat? = null
        var classified_square: ModelAdServerFormat? = null
        var parallax: ModelAdServerFormat? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names give -1; skipName and skipValue step over the key and its
                    // entire value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    interstitial = nullableModelAdServerFormatAdapter.fromJson(reader)
                }
                1 -> {
                    native_top = nullableModelAdServerFormatAdapter.fromJson(reader)
                }
                2 -> {
                    native_middle = nullableModelAdServerFormatAdapter.fromJson(reader)
                }
                3 -> {
                    native_others = nullableModelAdServerFormatAdapter.fromJson(reader)
                }
                4 -> {
                    leaderboard = nullableModelAdServerFormatAdapter.fromJson(reader)
                }
                5 -> {
                    classified_square = nullableModelAdServerFormatAdapter.fromJson(reader)
                }
                6 -> {
                    parallax = nullableModelAdServerFormatAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ModelAdServerFormatsHolder(
                interstitial = interstitial,
                nativeTop = native_top,
                nativeMiddle = native_middle,
                nativeOthers = native_others,
                leaderboard = leaderboard,
                pave = classified_square,
                parallax = parallax)
    }
    override fun toJson(writer: JsonWriter, value: ModelAdServerFormatsHolder?) {
        if (value == null) {
            // A null holder is refused rather than written as JSON null; to get null output, wrap
            // the adapter as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is followed by the shared adapter's output for that field, null or not; pave
        // goes out as classified_square, the key fromJson reads.
        writer.beginObject()
        writer.name("interstitial")
        nullableModelAdServerFormatAdapter.toJson(writer, value.interstitial)
        writer.name("native_top")
        nullableModelAdServerFormatAdapter.toJson(writer, value.nativeTop)
        writer.name("native_middle")
        nullableModelAdServerFormatAdapter.toJson(writer, value.nativeMiddle)
        writer.name("native_others")
        nullableModelAdServerFormatAdapter.toJson(writer, value.nativeOthers)
        writer.name("leaderboard")
        nullableModelAdServerFormatAdapter.toJson(writer, value.leaderboard)
        writer.name("classified_square")
        nullableModelAdServerFormatAdapter.toJson(writer, value.pave)
        writer.name("parallax")
        nullableModelAdServerFormatAdapter.toJson(writer, value.parallax)
        writer.endObject()
    }
    override fun toString(): String {
        // Capacity 48 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 26
        // for the class name and 1 for ')'.
        return StringBuilder(48).append("GeneratedJsonAdapter(").append("ModelAdServerFormatsHolder").append(')').toString()
    }
}
