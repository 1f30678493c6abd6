/*
 * Converts ModelMessageDetails to and from a JSON object whose snake_case keys differ from the
 * property names, for example comment maps to message and to_translate to isToTranslate. fromJson
 * matches each key against a fixed options table, decodes the value with one of five delegate
 * adapters obtained from Moshi at construction, and holds it in a local until the object ends,
 * then builds the model in one constructor call. Five properties are required and the rest accept
 * null or absence. toJson writes all seventeen keys in a fixed order, so both directions share the
 * key spellings and must change together.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ModelMessageDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessageDetails>() {
  /**
   * Key positions here are the indices selectName returns, so branch 0 in fromJson is id and
   * branch 16 is email; inserting or reordering a key shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "comment",
      "sender_company", "sender_name", "sender_address", "sender_phone", "sender_phone2", "domain",
      "to_translate", "from_language", "to_language", "translation_type", "profession", "files",
      "classified_title", "creation_date", "email")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "messageId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Obtained for the same String type as stringAdapter; a JSON null comes back as null from both,
   * and only the call sites decide whether that is stored or rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "senderCompany")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "toTranslate")

  private val nullableListOfModelFileAdapter: JsonAdapter<List<ModelFile>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelFile::class.java), emptySet(),
      "files")

  override fun toString(): String = "GeneratedJsonAdapter(ModelMessageDetails)"

  override fun fromJson(reader: JsonReader): ModelMessageDetails {
    reader.beginObject()
    var messageId: Int? = null
    var message: String? = null
    var senderCompany: String? = null
    var senderName: String? = null
    var senderAddress: String? = null
    var senderPhone: String? = null
    var senderPhone2: String? = null
    var domain: String? = null
    var toTranslate: Boolean? = null
    var fromLanguage: String? = null
    var toLanguage: String? = null
    var translationType: String? = null
    var profession: String? = null
    var files: List<ModelFile>? = null
    var classifiedTitle: String? = null
    var creationDate: String? = null
    var email: String? = null
    // Keys may arrive in any order, and a repeated key overwrites the earlier value, so the last
    // occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for a required key fails here with unexpectedNull, while a key that
          // never appears is reported later by missingProperty.
          messageId = intAdapter.fromJson(reader) ?: throw unexpectedNull("messageId", "id", reader)
        }
        1 -> {
          message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message", "comment",
              reader)
        }
        // Optional values are stored as decoded, so a JSON null and an absent key both leave null.
        2 -> senderCompany = nullableStringAdapter.fromJson(reader)
        3 -> {
          senderName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("senderName",
              "sender_name", reader)
        }
        4 -> senderAddress = nullableStringAdapter.fromJson(reader)
        5 -> senderPhone = nullableStringAdapter.fromJson(reader)
        6 -> senderPhone2 = nullableStringAdapter.fromJson(reader)
        7 -> {
          domain = stringAdapter.fromJson(reader) ?: throw unexpectedNull("domain", "domain", reader)
        }
        8 -> {
          toTranslate = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("toTranslate",
              "to_translate", reader)
        }
        9 -> fromLanguage = nullableStringAdapter.fromJson(reader)
        10 -> toLanguage = nullableStringAdapter.fromJson(reader)
        11 -> translationType = nullableStringAdapter.fromJson(reader)
        12 -> profession = nullableStringAdapter.fromJson(reader)
        // The delegate is built for List of ModelFile, so each element goes through whatever
        // adapter Moshi holds for ModelFile.
        13 -> files = nullableListOfModelFileAdapter.fromJson(reader)
        14 -> classifiedTitle = nullableStringAdapter.fromJson(reader)
        15 -> creationDate = nullableStringAdapter.fromJson(reader)
        16 -> email = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local still null here means its key was absent; for example a body without
    // sender_name throws missingProperty naming both senderName and sender_name.
    return ModelMessageDetails(
        messageId = messageId ?: throw missingProperty("messageId", "id", reader),
        message = message ?: throw missingProperty("message", "comment", reader),
        senderCompany = senderCompany,
        senderName = senderName ?: throw missingProperty("senderName", "sender_name", reader),
        senderAddress = senderAddress,
        senderPhone = senderPhone,
        senderPhone2 = senderPhone2,
        domain = domain ?: throw missingProperty("domain", "domain", reader),
        isToTranslate = toTranslate ?: throw missingProperty("toTranslate", "to_translate", reader),
        fromLanguage = fromLanguage,
        toLanguage = toLanguage,
        translationType = translationType,
        profession = profession,
        files = files,
        classifiedTitle = classifiedTitle,
        creationDate = creationDate,
        email = email
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelMessageDetails?) {
    // This adapter cannot encode null itself; wrapping it with nullSafe makes it emit a JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.messageId)
    writer.name("comment")
    stringAdapter.toJson(writer, value.message)
    writer.name("sender_company")
    // Nullable properties are still named; whether a null value then appears in the output follows
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.senderCompany)
    writer.name("sender_name")
    stringAdapter.toJson(writer, value.senderName)
    writer.name("sender_address")
    nullableStringAdapter.toJson(writer, value.senderAddress)
    writer.name("sender_phone")
    nullableStringAdapter.toJson(writer, value.senderPhone)
    writer.name("sender_phone2")
    nullableStringAdapter.toJson(writer, value.senderPhone2)
    writer.name("domain")
    stringAdapter.toJson(writer, value.domain)
    writer.name("to_translate")
    booleanAdapter.toJson(writer, value.isToTranslate)
    writer.name("from_language")
    nullableStringAdapter.toJson(writer, value.fromLanguage)
    writer.name("to_language")
    nullableStringAdapter.toJson(writer, value.toLanguage)
    writer.name("translation_type")
    nullableStringAdapter.toJson(writer, value.translationType)
    writer.name("profession")
    nullableStringAdapter.toJson(writer, value.profession)
    writer.name("files")
    nullableListOfModelFileAdapter.toJson(writer, value.files)
    writer.name("classified_title")
    nullableStringAdapter.toJson(writer, value.classifiedTitle)
    writer.name("creation_date")
    nullableStringAdapter.toJson(writer, value.creationDate)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
