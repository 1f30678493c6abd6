/*
 * Converts ModelContact to and from a JSON object with snake_case keys through Moshi. fromJson
 * accepts keys in any order and collects them in local variables. It matches each name against the
 * options table, whose positions are the branch numbers in the when. The object is built only
 * after endObject. toJson always writes all eight keys in one fixed order, nulls included. Only id
 * is required; every other field may be absent or null.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelContactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelContact>() {
  /**
   * The position of each name here is the index selectName returns, so reordering this list means
   * renumbering the when branches. The photo property is read from and written to the key
   * "photo_filename".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "last_name", "first_name",
      "email", "phone", "mobile", "photo_filename", "languages")

  /**
   * A non-null Int adapter, so a JSON null for id comes back as null and is rejected just below
   * rather than stored.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "lastName")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter<ImageDescriptor?>(ImageDescriptor::class.java, emptySet(), "photo")

  /**
   * The element type has to be built with Types.newParameterizedType because a class literal
   * cannot express List<ModelLanguage>.
   */
  private val nullableListOfModelLanguageAdapter: JsonAdapter<List<ModelLanguage>?> =
      moshi.adapter<List<ModelLanguage>?>(Types.newParameterizedType(List::class.java,
      ModelLanguage::class.java), emptySet(), "languages")

  override fun fromJson(reader: JsonReader): ModelContact {
    reader.beginObject()
    var id: Int? = null
    var lastName: String? = null
    var firstName: String? = null
    var email: String? = null
    var phone: String? = null
    var mobile: String? = null
    var photo: ImageDescriptor? = null
    var languages: List<ModelLanguage>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "id": null fails here with unexpectedNull, while a missing id fails later
        // with missingProperty, so the two cases give different errors.
        0 -> id = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> lastName = nullableStringAdapter.fromJson(reader)
        2 -> firstName = nullableStringAdapter.fromJson(reader)
        3 -> email = nullableStringAdapter.fromJson(reader)
        4 -> phone = nullableStringAdapter.fromJson(reader)
        5 -> mobile = nullableStringAdapter.fromJson(reader)
        6 -> photo = nullableImageDescriptorAdapter.fromJson(reader)
        7 -> languages = nullableListOfModelLanguageAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects or arrays included, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appears twice keeps its last value because each branch simply overwrites. A
    // missing id is detected only here, after the whole object has been consumed.
    return ModelContact(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        lastName = lastName,
        firstName = firstName,
        email = email,
        phone = phone,
        mobile = mobile,
        photo = photo,
        languages = languages
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelContact?) {
    if (value_ == null) {
      // A null here throws instead of writing JSON null; nullSafe() wraps the adapter to permit
      // it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.name("photo_filename")
    nullableImageDescriptorAdapter.toJson(writer, value_.photo)
    writer.name("languages")
    nullableListOfModelLanguageAdapter.toJson(writer, value_.languages)
    writer.endObject()
  }

  /**
   * The capacity 34 equals the length of "GeneratedJsonAdapter(ModelContact)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ModelContact").append(')')
  }
}
