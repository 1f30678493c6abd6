/*
 * Converts a billing-address holder between JSON and AddressHolderDTO, mapping the JSON key id to
 * idAddress. The field is optional: {} and {"id":null} both give a holder whose idAddress is null,
 * and other keys are skipped.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes AddressHolderDTO.
 */
class AddressHolderDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AddressHolderDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val idAddressAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "idAddress")

    override fun fromJson(reader: JsonReader): AddressHolderDTO {
        var idAddress: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated id key keeps its last value. A non-numeric id makes the Integer
                // adapter fail the read.
                0 -> idAddress = idAddressAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No required-field check runs, so an object of only unknown keys still yields a holder.
        return AddressHolderDTO(
            idAddress = idAddress,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressHolderDTO?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAddressAdapter.toJson(writer, value_.idAddress)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AddressHolderDTO)"
}
