/*
 * Converts ModelPartners to and from a JSON object with optional "funding" and "insurance" keys.
 * Both values go through a single Moshi adapter for ModelPartnerType.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ModelPartnersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelPartners>() {
  /**
   * selectName returns the position of a name in this list, so 0 is funding and 1 is insurance.
   * Reordering the names means changing the when branches to match.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("funding", "insurance")

  /**
   * A single adapter serves both fields because they share a type, and a JSON null gives a null
   * field.
   */
  private val nullableModelPartnerTypeAdapter: JsonAdapter<ModelPartnerType?> =
      moshi.adapter(ModelPartnerType::class.java, emptySet(), "funding")

  /**
   * A key missing from the object leaves its field null. A repeated key keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): ModelPartners {
    var funding: ModelPartnerType? = null
    var insurance: ModelPartnerType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> funding = nullableModelPartnerTypeAdapter.fromJson(reader)
        1 -> insurance = nullableModelPartnerTypeAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelPartners(
        funding = funding,
        insurance = insurance
    )
  }

  /**
   * Always writes both keys, passing null fields to the nullable adapter. A null ModelPartners is
   * rejected with NullPointerException.
   */
  override fun toJson(writer: JsonWriter, value_: ModelPartners?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("funding")
    nullableModelPartnerTypeAdapter.toJson(writer, value_.funding)
    writer.name("insurance")
    nullableModelPartnerTypeAdapter.toJson(writer, value_.insurance)
    writer.endObject()
  }

  /**
   * 35 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 13 for "ModelPartners"
   * and 1 for ")".
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("ModelPartners").append(')')
  }
}
