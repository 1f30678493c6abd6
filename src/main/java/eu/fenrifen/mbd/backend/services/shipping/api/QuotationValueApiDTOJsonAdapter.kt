/*
 * Converts QuotationValueApiDTO to and from JSON with Moshi, mapping the country_code key to
 * countryCode. fromJson reads keys in any order into local variables, ignores unknown keys, and
 * requires value and title before it constructs the DTO. id and countryCode may be absent or null.
 * toJson writes all four keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class QuotationValueApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuotationValueApiDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "title", "country_code")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "countryCode")

    override fun fromJson(reader: JsonReader): QuotationValueApiDTO {
        var id: Int? = null
        var value_: String? = null
        var title: String? = null
        var countryCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The boxed Integer adapter means that both "id": null and a missing id give null.
                // A repeated id key overwrites the earlier one.
                0 -> id = nullableIntAdapter.fromJson(reader)
                // value and title share stringAdapter. A present null is rejected in this branch,
                // while an absent key is caught by missingProperty after endObject.
                1 -> {
                    value_ = stringAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                3 -> countryCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (value_ == null) {
            throw Util.missingProperty("value__", "value", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        return QuotationValueApiDTO(id, value_, title, countryCode)
    }

    /**
     * A null DTO throws here instead of being written as JSON null. Wrap the adapter with nullSafe
     * to allow null.
     */
    override fun toJson(writer: JsonWriter, value_: QuotationValueApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.endObject()
    }

    /**
     * Capacity 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("QuotationValueApiDTO").append(')')
    }
}
