/*
 * Converts WrappedIdDTO to and from a JSON object with the keys id and xiti, using an Int adapter
 * and a ModelXiti adapter taken from the supplied Moshi. id must be present and non-null. xiti may
 * be missing or null, and in both cases it stays null. Unknown keys are skipped, and keys may come
 * in any order.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.xiti.ModelXiti

internal class WrappedIdDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WrappedIdDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "xiti")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
            moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

    override fun toString(): String = "GeneratedJsonAdapter(${"WrappedIdDTO"})"

    override fun fromJson(reader: JsonReader): WrappedIdDTO {
        var id: Int? = null
        var xiti: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // Unlike id, whatever this adapter returns is stored without a null check, so a
                // null xiti is accepted.
                1 -> xiti = nullableModelXitiAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WrappedIdDTO(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                xiti = xiti
        )
    }

    override fun toJson(writer: JsonWriter, value: WrappedIdDTO?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("xiti")
        // The xiti key is written even when the field is null, with null handed to the ModelXiti
        // adapter.
        nullableModelXitiAdapter.toJson(writer, value.xiti)
        writer.endObject()
    }
}
