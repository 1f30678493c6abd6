/*
 * Converts ModelMessageTranslationQuery to and from a JSON object with three required string
 * fields. fromJson reads the keys in any order, holds each value in a nullable local and builds
 * the model only after the object is closed, so a missing key is reported once the whole object
 * has been consumed. toJson writes the same three keys in a fixed order through one shared string
 * adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress(
  "DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier",
  "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
public class ModelMessageTranslationQueryJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelMessageTranslationQuery>() {
  /**
   * Option indices follow this order: selectName returns 0, 1 or 2 for these names and -1 for any
   * other key, so reordering them changes which field each branch fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fromLanguage", "toLanguage",
      "translationType")

  /**
   * One String adapter serves all three fields; the last argument is only a label for the
   * property.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fromLanguage")

  public override fun fromJson(reader: JsonReader): ModelMessageTranslationQuery {
    var nullableFromLanguageResult: String? = null
    var nullableToLanguageResult: String? = null
    var nullableTranslationTypeResult: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A known key whose value is JSON null throws at once through unexpectedNull, while a key
      // that never appears is caught later by missingProperty; if a key repeats, the later value
      // wins.
      when (reader.selectName(options)) {
        // fromLanguage
        0 -> nullableFromLanguageResult = stringAdapter.fromJson(reader)
             ?: throw Util.unexpectedNull("fromLanguage", "fromLanguage", reader)
        // toLanguage
        1 -> nullableToLanguageResult = stringAdapter.fromJson(reader)
             ?: throw Util.unexpectedNull("toLanguage", "toLanguage", reader)
        // translationType
        2 -> nullableTranslationTypeResult = stringAdapter.fromJson(reader)
             ?: throw Util.unexpectedNull("translationType", "translationType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next key, so extra
          // fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelMessageTranslationQuery(
        fromLanguage = nullableFromLanguageResult ?: throw
            Util.missingProperty("fromLanguage", "fromLanguage", reader),
        toLanguage = nullableToLanguageResult ?: throw
            Util.missingProperty("toLanguage", "toLanguage", reader),
        translationType = nullableTranslationTypeResult ?: throw
            Util.missingProperty("translationType", "translationType", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModelMessageTranslationQuery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fromLanguage")
    stringAdapter.toJson(writer, value_.fromLanguage)
    writer.name("toLanguage")
    stringAdapter.toJson(writer, value_.toLanguage)
    writer.name("translationType")
    stringAdapter.toJson(writer, value_.translationType)
    writer.endObject()
  }

  /**
   * The capacity of 50 presizes the builder for this fixed text.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ModelMessageTranslationQuery").append(')') }
}
