/*
 * Reads and writes ShippingCarriersApiDTO as a JSON object through Moshi. The constructor takes
 * one delegate adapter per field from the Moshi instance. fromJson walks the object's names once,
 * hands each known field to its delegate and skips the rest. toJson writes all three fields back
 * under their JSON names, in the same order as the options table. Every field is nullable, so an
 * absent key and an explicit null both give null.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.xiti.dto.XitiApiDTO

class ShippingCarriersApiDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<ShippingCarriersApiDTO>() {
  /**
   * The index positions here match the branches in fromJson: 0 is classified_id, 1 is carriers and
   * 2 is xiti.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("classified_id", "carriers",
      "xiti")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "classifiedId")

  private val nullableListOfShippingCarrierApiDTOAdapter:
      JsonAdapter<List<ShippingCarrierApiDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ShippingCarrierApiDTO::class.java), emptySet(), "carriers")

  private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> =
      moshi.adapter(XitiApiDTO::class.java, emptySet(), "xiti")

  override fun fromJson(reader: JsonReader): ShippingCarriersApiDTO {
    var classifiedId: Int? = null
    var carriers: List<ShippingCarrierApiDTO>? = null
    var xiti: XitiApiDTO? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> classifiedId = nullableIntAdapter.fromJson(reader)
        1 -> carriers = nullableListOfShippingCarrierApiDTOAdapter.fromJson(reader)
        2 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ShippingCarriersApiDTO(
        classifiedId = classifiedId,
        carriers = carriers,
        xiti = xiti)
  }

  /**
   * Null fields are written as JSON nulls only when the writer serializes nulls; otherwise Moshi
   * drops the name as well.
   */
  override fun toJson(writer: JsonWriter, value_: ShippingCarriersApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classified_id")
    nullableIntAdapter.toJson(writer, value_.classifiedId)

    writer.name("carriers")
    nullableListOfShippingCarrierApiDTOAdapter.toJson(writer, value_.carriers)

    writer.name("xiti")
    nullableXitiApiDTOAdapter.toJson(writer, value_.xiti)

    writer.endObject()
  }

  /**
   * The capacity of 44 is 21 characters for the prefix, 22 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("ShippingCarriersApiDTO").append(')')
  }
}
