/*
 * Converts ModelContactUs to and from JSON with Moshi. fromJson reads the six keys in any order,
 * matching each against the options table by index and skipping unknown keys. It then builds the
 * object once the JSON object closes. Every field is optional, so absent keys and nulls both end
 * up as null. toJson writes all six keys in a fixed order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelContactUsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelContactUs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "phone",
      "activity_domain_id", "country_code", "site_view_id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "name")

  /**
   * Int::class.javaObjectType requests the boxed Integer adapter, so a JSON null decodes to null
   * instead of failing. The same adapter serves both activityDomainId and siteViewId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "activityDomainId")

  override fun fromJson(reader: JsonReader): ModelContactUs {
    reader.beginObject()
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var activityDomainId: Int? = null
    var countryCode: String? = null
    var siteViewId: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        2 -> phone = nullableStringAdapter.fromJson(reader)
        // A null or missing value leaves activityDomainId null; a non-numeric value makes the Int
        // adapter throw.
        3 -> activityDomainId = nullableIntAdapter.fromJson(reader)
        4 -> countryCode = nullableStringAdapter.fromJson(reader)
        5 -> siteViewId = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No missingProperty checks are needed because every constructor parameter is nullable; an
    // empty object {} yields an instance with all fields null.
    return ModelContactUs(
        name = name,
        email = email,
        phone = phone,
        activityDomainId = activityDomainId,
        countryCode = countryCode,
        siteViewId = siteViewId
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelContactUs?) {
    // Passing null throws; nullSafe() wraps the adapter when null must be written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("activity_domain_id")
    nullableIntAdapter.toJson(writer, value_.activityDomainId)
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("site_view_id")
    nullableIntAdapter.toJson(writer, value_.siteViewId)
    writer.endObject()
  }

  /**
   * 36 is the length of "GeneratedJsonAdapter(ModelContactUs)".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ModelContactUs").append(')') }
}
