/*
 * Reads and writes the JSON object for a classified confirmation page, with the keys title, info
 * and buttons, as a CreateClassifiedConfirmationPageDTO. The Moshi instance given at construction
 * supplies one nullable String adapter, shared by title and info, and an adapter for the nested
 * buttons DTO. fromJson matches each key against a prepared options table and skips keys it does
 * not know. toJson names all three keys in a fixed order and passes null fields to the writer as
 * null values.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreateClassifiedConfirmationPageDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateClassifiedConfirmationPageDTO>() {
  /**
   * The position of each name is the index that selectName returns, so 0 is title, 1 is info and 2
   * is buttons in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "info", "buttons")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableCreateClassifiedConfirmationPageButtonsDTOAdapter:
      JsonAdapter<CreateClassifiedConfirmationPageButtonsDTO?> =
      moshi.adapter(CreateClassifiedConfirmationPageButtonsDTO::class.java, emptySet(), "buttons")

  override fun fromJson(reader: JsonReader): CreateClassifiedConfirmationPageDTO {
    reader.beginObject()
    var title: String? = null
    var info: String? = null
    var buttons: CreateClassifiedConfirmationPageButtonsDTO? = null
    while (reader.hasNext()) {
      // A key not found in options gives -1, and then both the name and its whole value are
      // skipped, so extra server fields are ignored. If a key is repeated, the later value
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> info = nullableStringAdapter.fromJson(reader)
        2 -> buttons = nullableCreateClassifiedConfirmationPageButtonsDTOAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateClassifiedConfirmationPageDTO(
        title = title,
        info = info,
        buttons = buttons
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateClassifiedConfirmationPageDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("info")
    nullableStringAdapter.toJson(writer, value.info)
    writer.name("buttons")
    nullableCreateClassifiedConfirmationPageButtonsDTOAdapter.toJson(writer, value.buttons)
    writer.endObject()
  }

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("CreateClassifiedConfirmationPageDTO").append(')') }
}
