/*
 * Reads and writes the JSON object for GetInsertionPriceListBundleLbcSingleAdResponseDto, which
 * has two optional keys, "text" and "picture". Both values go through one shared nullable
 * HelperParameterApiDTO adapter, taken from the Moshi instance passed to the constructor. fromJson
 * walks the object's keys against a prebuilt name table, and toJson writes both keys in a fixed
 * order.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.helpermodal.network.api.HelperParameterApiDTO

class GetInsertionPriceListBundleLbcSingleAdResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetInsertionPriceListBundleLbcSingleAdResponseDto>() {
    /**
     * The indices here must match the when branches in fromJson: 0 is text and 1 is picture.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "text",
        "picture",
    )

    private val nullableHelperParameterApiDTOAdapter:
            JsonAdapter<HelperParameterApiDTO?> =
        moshi.adapter(
            HelperParameterApiDTO::class.java,
            setOf(),
            "text",
        )

    /**
     * The capacity 71 is the exact length: 21 characters of prefix, 49 of the type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(71) {
        append("GeneratedJsonAdapter(")
        append("GetInsertionPriceListBundleLbcSingleAdResponseDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader):
            GetInsertionPriceListBundleLbcSingleAdResponseDto {
        // Both values stay null when a key is absent or holds JSON null, so neither case is an
        // error for this type.
        var text: HelperParameterApiDTO? = null
        var picture: HelperParameterApiDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                1 -> picture = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetInsertionPriceListBundleLbcSingleAdResponseDto(
            text = text,
            picture = picture,
        )
    }

    override fun toJson(writer: JsonWriter,
            value_: GetInsertionPriceListBundleLbcSingleAdResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableHelperParameterApiDTOAdapter.toJson(writer, value_.text)
        writer.name("picture")
        nullableHelperParameterApiDTOAdapter.toJson(writer, value_.picture)
        writer.endObject()
    }
}
