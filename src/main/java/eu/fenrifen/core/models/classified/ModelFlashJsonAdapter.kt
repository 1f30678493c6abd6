/*
 * Moshi adapter that turns a JSON object into a ModelFlash and back. fromJson collects each known
 * key into a local and builds the object from the four constructor values. Only after that does it
 * override endDate, and only when an "endDate" key was present, so a missing key keeps the date
 * parsed from "end_date". toJson writes all five keys, including the current endDate, so its
 * output read back gives the same endDate even if it no longer matches the string.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class ModelFlashJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelFlash>() {
    /**
     * The order of this list matters: selectName returns an index into it, and the when branches
     * in fromJson match on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf(
        "end_date", "flash_price", "flash_percent",
        "average_price", "endDate"))

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "endDateString")

    /**
     * The boxed Float type lets a JSON null map to null. This one instance serves all three price
     * keys.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "flashPrice")

    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter<Date?>(Date::class.java, emptySet(), "endDate")

    override fun fromJson(reader: JsonReader): ModelFlash? {
        var endDateString: String? = null
        var flashPrice: Float? = null
        var flashPercentage: Float? = null
        var averagePrice: Float? = null
        var endDate: Date? = null
        // Tells an absent "endDate" key apart from one whose value is null. An explicit null still
        // clears the date parsed at construction.
        var endDate_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> endDateString = nullableStringAdapter.fromJson(reader)
                1 -> flashPrice = nullableFloatAdapter.fromJson(reader)
                2 -> flashPercentage = nullableFloatAdapter.fromJson(reader)
                3 -> averagePrice = nullableFloatAdapter.fromJson(reader)
                4 -> {
                    endDate = nullableDateAdapter.fromJson(reader)
                    endDate_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor parses endDate from endDateString first; the apply block then replaces
        // it only if the flag above was set.
        return ModelFlash(
                endDateString = endDateString,
                flashPrice = flashPrice,
                flashPercentage = flashPercentage,
                averagePrice = averagePrice
        ).apply {
            if (endDate_set) {
                this.endDate = endDate
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: ModelFlash?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("end_date")
        // Each field, null or not, goes through its adapter right after its name, in the same key
        // order as the options list.
        nullableStringAdapter.toJson(writer, value_.endDateString)
        writer.name("flash_price")
        nullableFloatAdapter.toJson(writer, value_.flashPrice)
        writer.name("flash_percent")
        nullableFloatAdapter.toJson(writer, value_.flashPercentage)
        writer.name("average_price")
        nullableFloatAdapter.toJson(writer, value_.averagePrice)
        writer.name("endDate")
        nullableDateAdapter.toJson(writer, value_.endDate)
        writer.endObject()
    }

    /**
     * The capacity of 32 is the exact length of "GeneratedJsonAdapter(ModelFlash)": 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ModelFlash").append(')')
    }
}
