/*
 * Maps ModelClassifiedOptions to and from a JSON object whose five fields are all optional.
 * fromJson gathers each recognized key into a nullable local and builds the model after the object
 * closes, so nothing is rejected for being absent or null. toJson writes every field back under
 * the same names.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelClassifiedOptionsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ModelClassifiedOptions>() {
    /**
     * Each position here is the index that selectName returns and must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("picto",
            "color",
            "description",
            "statusOption",
            "label")

    private val nullableFrontOfficeOptionsIconAdapter: JsonAdapter<FrontOfficeOptionsIcon?> =
            moshi.adapter(FrontOfficeOptionsIcon::class.java, emptySet(), "picto")

    private val nullableFrontOfficeColorAdapter: JsonAdapter<FrontOfficeColor?> =
            moshi.adapter(FrontOfficeColor::class.java, emptySet(), "color")

    /**
     * One String adapter serves description, statusOption and label.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "description")

    /**
     * The capacity 44 is the exact length of the resulting text: 21 for the prefix, 22 for the
     * class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedOptions").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelClassifiedOptions {
        var picto: FrontOfficeOptionsIcon? = null
        var color: FrontOfficeColor? = null
        var description: String? = null
        var statusOption: String? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites, so the last value wins. A JSON null leaves the field
            // null, just as a missing key does.
            when (reader.selectName(options)) {
                0 -> picto = nullableFrontOfficeOptionsIconAdapter.fromJson(reader)
                1 -> color = nullableFrontOfficeColorAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> statusOption = nullableStringAdapter.fromJson(reader)
                4 -> label = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming both the name and its value keeps the reader positioned for the
                    // next hasNext check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelClassifiedOptions(
                picto = picto,
                color = color,
                description = description,
                statusOption = statusOption,
                label = label
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedOptions?) {
        // A null model is refused; nullSafe() is the way to write one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("picto")
        nullableFrontOfficeOptionsIconAdapter.toJson(writer, value_.picto)
        writer.name("color")
        nullableFrontOfficeColorAdapter.toJson(writer, value_.color)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("statusOption")
        nullableStringAdapter.toJson(writer, value_.statusOption)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }
}
