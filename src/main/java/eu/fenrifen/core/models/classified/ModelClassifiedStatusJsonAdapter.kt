/*
 * Reads and writes ModelClassifiedStatus as a JSON object whose icon, label and color are all
 * required. fromJson fills locals as keys arrive, ignores unknown keys and checks for absent ones
 * only after endObject. toJson emits the three keys in the same order.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ModelClassifiedStatusJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ModelClassifiedStatus>() {
    /**
     * The index order matches the when branches: 0 for icon, 1 for label and 2 for color.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "label", "color")

    private val frontOfficeStatusIconAdapter: JsonAdapter<FrontOfficeStatusIcon> =
            moshi.adapter(FrontOfficeStatusIcon::class.java, emptySet(), "icon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

    private val frontOfficeColorAdapter: JsonAdapter<FrontOfficeColor> =
            moshi.adapter(FrontOfficeColor::class.java, emptySet(), "color")

    /**
     * The capacity 43 equals the length of the built text: 21 for the prefix, 21 for the class
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedStatus").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelClassifiedStatus {
        var icon: FrontOfficeStatusIcon? = null
        var label: String? = null
        var color: FrontOfficeColor? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit null for any of the three throws unexpectedNull, which names the
            // property and the JSON key; here the two are identical. A repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> icon = frontOfficeStatusIconAdapter.fromJson(reader) ?: throw unexpectedNull("icon",
                        "icon", reader)
                1 -> label = stringAdapter.fromJson(reader) ?: throw unexpectedNull("label", "label",
                        reader)
                2 -> color = frontOfficeColorAdapter.fromJson(reader) ?: throw unexpectedNull("color",
                        "color", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown key is skipped whatever its shape, including nested
                    // objects and arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so missingProperty throws; for example,
        // an object holding only icon and label fails on color.
        return ModelClassifiedStatus(
                icon = icon ?: throw missingProperty("icon", "icon", reader),
                label = label ?: throw missingProperty("label", "label", reader),
                color = color ?: throw missingProperty("color", "color", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedStatus?) {
        // A null status is refused; to write one, wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        frontOfficeStatusIconAdapter.toJson(writer, value_.icon)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("color")
        frontOfficeColorAdapter.toJson(writer, value_.color)
        writer.endObject()
    }
}
