/*
 * Converts CreateClassifiedConfirmationPageButtonsDTO to and from a JSON object with the keys
 * new_ad and My_ads. Both keys hold the same type, so one nullable button adapter from the
 * supplied Moshi serves both. Reading accepts any key order, unknown keys, and missing or null
 * entries, so an empty object gives a DTO with both buttons null. Writing always emits both keys.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CreateClassifiedConfirmationPageButtonsDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateClassifiedConfirmationPageButtonsDTO>() {
    /**
     * Names must match exactly, including the capital M in My_ads. A key spelled my_ads goes to
     * the -1 branch and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("new_ad", "My_ads")

    private val nullableCreateClassifiedConfirmationPageButtonDTOAdapter:
            JsonAdapter<CreateClassifiedConfirmationPageButtonDTO?> =
            moshi.adapter(CreateClassifiedConfirmationPageButtonDTO::class.java, emptySet(),
                    "newAd")

    override fun toString(): String =
            "GeneratedJsonAdapter(${"CreateClassifiedConfirmationPageButtonsDTO"})"

    override fun fromJson(reader: JsonReader): CreateClassifiedConfirmationPageButtonsDTO {
        var newAd: CreateClassifiedConfirmationPageButtonDTO? = null
        var myAds: CreateClassifiedConfirmationPageButtonDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> newAd = nullableCreateClassifiedConfirmationPageButtonDTOAdapter.fromJson(reader)
                1 -> myAds = nullableCreateClassifiedConfirmationPageButtonDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither field is required, so no missing-property checks follow the loop.
        return CreateClassifiedConfirmationPageButtonsDTO(
                newAd = newAd,
                myAds = myAds
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateClassifiedConfirmationPageButtonsDTO?):
            Unit {
        // A null DTO is refused here, while null buttons inside it are passed on to the nullable
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("new_ad")
        nullableCreateClassifiedConfirmationPageButtonDTOAdapter.toJson(writer, value.newAd)
        writer.name("My_ads")
        nullableCreateClassifiedConfirmationPageButtonDTOAdapter.toJson(writer, value.myAds)
        writer.endObject()
    }
}
