/*
 * Converts NotificationsResponseApiDTO to and from a JSON object with the keys alerts and
 * messages, reading and writing both through one nullable Boolean adapter.
 */
package eu.fenrifen.account.notificationsettings.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class NotificationsResponseApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationsResponseApiDTO>() {

    /**
     * Index order matters: selectName returns 0 for alerts and 1 for messages, which the when
     * branches below depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alerts", "messages")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "alerts")

    /**
     * Returns a fixed label naming the target class.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("NotificationsResponseApiDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): NotificationsResponseApiDTO {
        var alerts: Boolean? = null
        var messages: Boolean? = null
        reader.beginObject()
        // A key repeated in the input overwrites its earlier value, since each match just
        // reassigns the variable.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> alerts = nullableBooleanAdapter.fromJson(reader)
                1 -> messages = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the JSON leaves its field null.
        return NotificationsResponseApiDTO(alerts = alerts, messages = messages)
    }

    override fun toJson(writer: JsonWriter, value_: NotificationsResponseApiDTO?) {
        // A null value throws here before anything is written; wrap the adapter with nullSafe to
        // write nullable values.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("alerts")
        nullableBooleanAdapter.toJson(writer, value_!!.alerts)
        writer.name("messages")
        nullableBooleanAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }
}
