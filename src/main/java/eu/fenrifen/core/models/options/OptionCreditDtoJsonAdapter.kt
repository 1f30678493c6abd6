/*
 * Converts between JSON objects and OptionCreditDto, reading id, price and label through nullable
 * adapters, so every member may be missing or null; an empty object {} becomes
 * OptionCreditDto(null, null, null).
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OptionCreditDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OptionCreditDto>() {
    /**
     * The index order 0, 1, 2 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "price", "label")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    /**
     * Boxed Double, so a JSON null is accepted and read as null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "price")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")

    override fun fromJson(reader: JsonReader): OptionCreditDto {
        var id: Int? = null
        var price: Double? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The else branch covers the -1 that selectName returns for an unknown key, consuming
            // both its name and its value.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> price = nullableDoubleAdapter.fromJson(reader)
                2 -> label = nullableStringAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OptionCreditDto(id, price, label)
    }

    /**
     * with(writer) sends beginObject, name and endObject to the writer; a null value is rejected
     * before anything is written.
     */
    override fun toJson(writer: JsonWriter, value_: OptionCreditDto?): Unit = with(writer) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        name("price")
        nullableDoubleAdapter.toJson(writer, value_.price)
        name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OptionCreditDto)"
}
