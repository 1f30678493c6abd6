/*
 * ModelRentalJsonAdapter converts ModelRental to and from a JSON object with snake_case price
 * keys. Every property is nullable, so a missing key or a JSON null leaves that property null, and
 * the adapter never rejects an object for absent fields. One shared nullable Double adapter
 * handles the five prices and the caution cost, and separate adapters handle the type string and
 * the URL. Keys it does not know are skipped when reading.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.net.URL

class ModelRentalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelRental>() {
    /**
     * The position of each name is the index that selectName returns: 0 for price_per_hour through
     * 7 for url. The when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("price_per_hour", "price_per_day",
        "price_per_week", "price_per_month", "price_per_hectare", "type", "caution_cost", "url")

    /**
     * One adapter serves all six Double? properties. The name passed is only the first of those
     * properties.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "perHour")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(),
        "url")

    override fun toString(): String = "GeneratedJsonAdapter(ModelRental)"

    /**
     * Each property starts as null and is overwritten whenever its key appears, so a repeated key
     * keeps its last value. For example, {"price_per_day": 40, "price_per_day": null} gives perDay
     * = null.
     */
    override fun fromJson(reader: JsonReader): ModelRental {
        var perHour: Double? = null
        var perDay: Double? = null
        var perWeek: Double? = null
        var perMonth: Double? = null
        var perHectare: Double? = null
        var type: String? = null
        var cautionCost: Double? = null
        var url: URL? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options.
            when (reader.selectName(options)) {
                0 -> perHour = nullableDoubleAdapter.fromJson(reader)
                1 -> perDay = nullableDoubleAdapter.fromJson(reader)
                2 -> perWeek = nullableDoubleAdapter.fromJson(reader)
                3 -> perMonth = nullableDoubleAdapter.fromJson(reader)
                4 -> perHectare = nullableDoubleAdapter.fromJson(reader)
                5 -> type = nullableStringAdapter.fromJson(reader)
                6 -> cautionCost = nullableDoubleAdapter.fromJson(reader)
                7 -> url = nullableURLAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and the value must be consumed so that the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no required-field check, so an empty object {} yields a ModelRental with every
        // property null.
        return ModelRental(
            perHour = perHour,
            perDay = perDay,
            perWeek = perWeek,
            perMonth = perMonth,
            perHectare = perHectare,
            type = type,
            cautionCost = cautionCost,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelRental?) {
        // A null top-level value is rejected here. Callers that need null output must use the
        // nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are written in a fixed order. Whether null values appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("price_per_hour")
        nullableDoubleAdapter.toJson(writer, value.perHour)
        writer.name("price_per_day")
        nullableDoubleAdapter.toJson(writer, value.perDay)
        writer.name("price_per_week")
        nullableDoubleAdapter.toJson(writer, value.perWeek)
        writer.name("price_per_month")
        nullableDoubleAdapter.toJson(writer, value.perMonth)
        writer.name("price_per_hectare")
        nullableDoubleAdapter.toJson(writer, value.perHectare)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("caution_cost")
        nullableDoubleAdapter.toJson(writer, value.cautionCost)
        writer.name("url")
        nullableURLAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
