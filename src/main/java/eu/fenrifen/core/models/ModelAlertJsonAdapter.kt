/*
 * Reads and writes ModelAlert with Moshi. Keys are matched by position in options, and the flag
 * travels as push_alert, so a pushAlert key is skipped as unknown. Only id is required: an
 * explicit null fails at once, and a missing id fails after the object is closed. The other
 * properties stay null when absent.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelAlertJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAlert>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "filters",
            "title", "description", "frequency", "push_alert")

    /**
     * Uses the primitive Int to match ModelAlert's non-null id, so a null is rejected rather than
     * stored.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    private val nullableListOfModelFilterAdapter:
            JsonAdapter<List<ModelFilter>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelFilter::class.java),
                    emptySet(), "filters")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableAlertFrequencyAdapter: JsonAdapter<AlertFrequency?> =
        moshi.adapter(AlertFrequency::class.java, emptySet(), "frequency")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "pushAlert")

    override fun fromJson(reader: JsonReader): ModelAlert {
        var id: Int? = null
        var filters: List<ModelFilter>? = null
        var title: String? = null
        var description: String? = null
        var frequency: AlertFrequency? = null
        var pushAlert: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "id": null throws a JsonDataException that names the property and
                // the reader's path.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> filters = nullableListOfModelFilterAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> frequency = nullableAlertFrequencyAdapter.fromJson(reader)
                5 -> pushAlert = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The id check runs only here, so a missing id is reported after the whole object has been
        // read; for example {"title":"x"} fails with a missing-property error.
        return ModelAlert(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                filters = filters,
                title = title,
                description = description,
                frequency = frequency,
                pushAlert = pushAlert
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelAlert?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // ModelAlert's id is non-null, so this key holds a number.
        intAdapter.toJson(writer, value.id)
        writer.name("filters")
        nullableListOfModelFilterAdapter.toJson(writer, value.filters)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("frequency")
        nullableAlertFrequencyAdapter.toJson(writer, value.frequency)
        // Writes push_alert, the same key fromJson reads, so this adapter's output reads back with
        // the flag intact.
        writer.name("push_alert")
        nullableBooleanAdapter.toJson(writer, value.pushAlert)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the exact length: 21 for the prefix, 10 for "ModelAlert" and 1 for the bracket.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("ModelAlert").append(')')
        }
    }
}
