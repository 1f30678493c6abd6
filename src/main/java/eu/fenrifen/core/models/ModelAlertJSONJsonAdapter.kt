/*
 * Reads and writes ModelAlertJSON with Moshi, one key per property. Reading walks the object,
 * matches each key against options by position and hands the value to the adapter for its type.
 * Writing emits the same six keys in the same order. Every property is nullable, so no key is
 * required and a missing key leaves its value null.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelAlertJSONJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAlertJSON>() {
    /**
     * The order here fixes the index that selectName returns, so the branches 0 to 5 in fromJson
     * must follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "filters",
            "title", "description", "frequency", "pushAlert")

    /**
     * Uses the boxed Integer type so a JSON null reads as null; the last argument only names the
     * property in error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableListOfModelFilterAdapter:
            JsonAdapter<List<ModelFilter>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelFilter::class.java),
                    emptySet(), "filters")

    /**
     * Shared by title and description; the "title" label shows up only in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableAlertFrequencyAdapter: JsonAdapter<AlertFrequency?> = moshi.adapter(AlertFrequency::class.java,
        emptySet(), "frequency")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "pushAlert")

    override fun fromJson(reader: JsonReader): ModelAlertJSON {
        var id: Int? = null
        var filters: List<ModelFilter>? = null
        var title: String? = null
        var description: String? = null
        var frequency: AlertFrequency? = null
        var pushAlert: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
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

        return ModelAlertJSON(
                id = id,
                filters = filters,
                title = title,
                description = description,
                frequency= frequency,
                pushAlert = pushAlert
        )
    }

    /**
     * Whether a null property still shows up as a key depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelAlertJSON?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("filters")
        nullableListOfModelFilterAdapter.toJson(writer, value.filters)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("frequency")
        nullableAlertFrequencyAdapter.toJson(writer, value.frequency)
        writer.name("pushAlert")
        nullableBooleanAdapter.toJson(writer, value.pushAlert)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for the type name and 1 for
        // the closing bracket.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ModelAlertJSON").append(')')
        }
    }
}
