/*
 * Converts the answer to the VAT save request to and from JSON: success and message go through the
 * boxed Boolean and String adapters, and data goes through the adapter for
 * UpdateTvaOrderResponseDTO. Every field is optional here. fromJson passes whatever it gathered,
 * nulls included, to the constructor, and toTvaUpdated on the DTO then turns a null success into
 * false and a null message into an empty string.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes UpdateTvaResponseDTO.
 */
class UpdateTvaResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTvaResponseDTO>() {
    /**
     * selectName returns indices 0, 1 and 2 in the order of this list; reordering it without the
     * when cases below would swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")
    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")
    private val dataAdapter: JsonAdapter<UpdateTvaOrderResponseDTO> = moshi.adapter(UpdateTvaOrderResponseDTO::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): UpdateTvaResponseDTO {
        var success: Boolean? = null
        var message: String? = null
        var data: UpdateTvaOrderResponseDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so an absent key leaves success null, and a repeated key
                // keeps the last value read.
                0 -> success = successAdapter.fromJson(reader)
                1 -> message = messageAdapter.fromJson(reader)
                2 -> data = dataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateTvaResponseDTO(
            success = success,
            message = message,
            data = data,
        )
    }

    /**
     * value_ must be non-null; all three names are always written, and null fields are handed to
     * their adapters as null.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateTvaResponseDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        successAdapter.toJson(writer, value_.success)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateTvaResponseDTO)"
}
