/*
 * Reads and writes OrderStatusResponseDTO as a JSON object with "id" and "is_paid", both optional.
 * A missing key or a JSON null leaves the field null rather than throwing, so deciding whether the
 * reply is complete is left to toCompleteOrNull.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderStatusResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderStatusResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "is_paid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * The boxed Boolean type lets a JSON null map to a null Boolean instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPaid")

  override fun fromJson(reader: JsonReader): OrderStatusResponseDTO {
    reader.beginObject()
    var id: String? = null
    var isPaid: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key is repeated in the input, the later value overwrites the earlier one.
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> isPaid = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderStatusResponseDTO(
      id = id,
      isPaid = isPaid
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderStatusResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Null fields are handed to the adapters as null, and the writer's serializeNulls setting
    // decides whether a key with a null value is written at all.
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("is_paid")
    nullableBooleanAdapter.toJson(writer, value_.isPaid)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OrderStatusResponseDTO").append(')')
    }
}
