/*
 * Reads and writes ModelRelatedClassified as a JSON object with nine keys, using one Moshi adapter
 * per value type. fromJson collects the values into local nullables, then builds the model once
 * the object ends, throwing when a required value is missing. toJson writes the same nine keys in
 * the same order. The model's @Transient properties are neither read nor written.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import java.net.URL

public class ModelRelatedClassifiedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelRelatedClassified>() {
  /**
   * selectName returns a name's index in this list, and the when branches in fromJson match on it;
   * for example, "country" is 4 and fills location. The list holds JSON names, not property names.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "title", "price", "display_ht", "country", "image", "nb_images",
      "url", "type")

  /**
   * Shared by id, title and location, which are all non-null Strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * javaObjectType asks for the boxed Float, so the adapter can return null.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "price")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHT")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "nbImages")

  private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(),
      "url")

  private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
      moshi.adapter(CatalogType::class.java, emptySet(), "catalogType")

  /**
   * Locals start null so that, after the loop, a missing key can be told apart from a present one.
   * A repeated key is overwritten by the last value read.
   */
  override fun fromJson(reader: JsonReader): ModelRelatedClassified {
    var id: String? = null
    var title: String? = null
    var price: Float? = null
    var displayHT: Boolean? = null
    var location: String? = null
    var thumbnail: ImageDescriptor? = null
    var nbImages: Int? = null
    var url: URL? = null
    var catalogType: CatalogType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails here with a JsonDataException from unexpectedNull,
        // naming both the property and the JSON key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)

        // Optional values accept JSON null and leave the field null.
        2 -> price = nullableFloatAdapter.fromJson(reader)

        3 -> displayHT = nullableBooleanAdapter.fromJson(reader)

        4 -> location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "country",
            reader)

        5 -> thumbnail = nullableImageDescriptorAdapter.fromJson(reader)

        // A null nb_images is an error; it does not default to a count of 0.
        6 -> nbImages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbImages", "nb_images",
            reader)

        7 -> url = nullableURLAdapter.fromJson(reader)

        8 -> catalogType = nullableCatalogTypeAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared throws missingProperty here. For example, an object with
    // only "id" and "title" fails on location, reported under "country".
    return ModelRelatedClassified(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        price = price,
        displayHT = displayHT,
        location = location ?: throw Util.missingProperty("location", "country", reader),
        thumbnail = thumbnail,
        nbImages = nbImages ?: throw Util.missingProperty("nbImages", "nb_images", reader),
        url = url,
        catalogType = catalogType
    )
  }

  /**
   * Each key name is followed by its value adapter, and null values go to the nullable adapters. A
   * null model is rejected outright.
   */
  override fun toJson(writer: JsonWriter, value_: ModelRelatedClassified?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("price")
    nullableFloatAdapter.toJson(writer, value_.price)
    writer.name("display_ht")
    nullableBooleanAdapter.toJson(writer, value_.displayHT)
    writer.name("country")
    stringAdapter.toJson(writer, value_.location)
    writer.name("image")
    nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)
    writer.name("nb_images")
    intAdapter.toJson(writer, value_.nbImages)
    writer.name("url")
    nullableURLAdapter.toJson(writer, value_.url)
    writer.name("type")
    nullableCatalogTypeAdapter.toJson(writer, value_.catalogType)
    writer.endObject()
  }

  /**
   * 44 is 21 for "GeneratedJsonAdapter(", plus 22 for "ModelRelatedClassified", plus 1 for ")".
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("ModelRelatedClassified").append(')')
  }
}
