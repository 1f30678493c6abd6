/*
 * Converts ConfirmationButtonsDTO to and from a JSON object with the keys "new_ad" and "My_ads"
 * using Moshi. One nullable ConfirmationButtonDTO adapter, taken from the Moshi instance at
 * construction, reads and writes both values. When reading, a missing key leaves its property null
 * and unknown keys are skipped.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ConfirmationButtonsDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfirmationButtonsDTO>() {
  /**
   * Index order must match the when branches in fromJson, with 0 for new_ad and 1 for My_ads.
   * Matching is exact, so a key spelled "my_ads" is treated as unknown and skipped.
   */
  private val options: Options = Options.of("new_ad", "My_ads")

  private val nullableConfirmationButtonDTOAdapter: JsonAdapter<ConfirmationButtonDTO?> =
      moshi.adapter(ConfirmationButtonDTO::class.java, emptySet(), "newAd")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ConfirmationButtonsDTO").append(')')
  }

  public override fun fromJson(reader: JsonReader): ConfirmationButtonsDTO {
    var newAd: ConfirmationButtonDTO? = null
    var myAds: ConfirmationButtonDTO? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> newAd = nullableConfirmationButtonDTOAdapter.fromJson(reader)
        1 -> myAds = nullableConfirmationButtonDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the next hasNext and selectName would
          // read the leftover value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfirmationButtonsDTO(
        newAd = newAd,
        myAds = myAds,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ConfirmationButtonsDTO?) {
    if (value_ == null) {
      // A null DTO is rejected rather than written.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("new_ad")
    nullableConfirmationButtonDTOAdapter.toJson(writer, value_.newAd)
    writer.name("My_ads")
    nullableConfirmationButtonDTOAdapter.toJson(writer, value_.myAds)
    writer.endObject()
  }
}
