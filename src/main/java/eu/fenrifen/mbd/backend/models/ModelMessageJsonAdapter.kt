/*
 * Converts ModelMessage to and from a JSON object, mapping snake_case keys such as is_read onto
 * properties. fromJson collects values into locals and records in a bit mask whether the sticky
 * key was seen: if it was, the model is built with a normal constructor call, otherwise through
 * ModelMessage's default-argument constructor, found by reflection and cached in constructorRef.
 * Every key except sticky is required, and none accepts JSON null. toJson writes all seven keys in
 * a fixed order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class ModelMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessage>() {
  @Volatile
  private var constructorRef: Constructor<ModelMessage>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("id", "classified_title",
      "classified_id", "creation_date", "email", "is_read", "sticky")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "messageId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "classifiedTitle")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isRead")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sticky")

  override fun toString(): String = "GeneratedJsonAdapter(ModelMessage)"

  override fun fromJson(reader: JsonReader): ModelMessage {
    reader.beginObject()
    // Starts with every bit set; bit 6 (value 64) stands for the sticky parameter and is cleared
    // when sticky is read, so a still-set bit tells the defaults constructor to use ModelMessage's
    // own default.
    var mask0 = -1
    var messageId: Int? = null
    var classifiedTitle: String? = null
    var classifiedId: String? = null
    var creationDate: String? = null
    var email: String? = null
    var isRead: Boolean? = null
    var sticky: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          messageId = intAdapter.fromJson(reader) ?: throw unexpectedNull("messageId", "id", reader)
        }
        1 -> {
          classifiedTitle = stringAdapter.fromJson(reader) ?: throw unexpectedNull("classifiedTitle",
              "classified_title", reader)
        }
        2 -> {
          classifiedId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("classifiedId",
              "classified_id", reader)
        }
        3 -> {
          creationDate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("creationDate",
              "creation_date", reader)
        }
        4 -> {
          email = stringAdapter.fromJson(reader) ?: throw unexpectedNull("email", "email", reader)
        }
        5 -> {
          isRead = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isRead", "is_read",
              reader)
        }
        6 -> {
          // Unlike an absent key, an explicit null for sticky is rejected rather than replaced by
          // the default.
          sticky = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("sticky", "sticky",
              reader)
          // Mark the defaulted sticky parameter as present.
          mask0 = mask0 and (1 shl 6).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With sticky present, mask0 is -1 and (1 shl 6).inv(), which equals (1 shl 6).inv(), so the
    // plain constructor runs and sticky!! cannot fail.
    if (mask0 == (1 shl 6).inv()) {
      // Every defaulted parameter was read, so the constructor can be called directly.
      return ModelMessage(
          messageId = messageId ?: throw missingProperty("messageId", "id", reader),
          classifiedTitle = classifiedTitle ?: throw missingProperty("classifiedTitle",
              "classified_title", reader),
          classifiedId = classifiedId ?: throw missingProperty("classifiedId", "classified_id",
              reader),
          creationDate = creationDate ?: throw missingProperty("creationDate", "creation_date",
              reader),
          email = email ?: throw missingProperty("email", "email", reader),
          isRead = isRead ?: throw missingProperty("isRead", "is_read", reader),
          sticky = sticky!!
      )
    }
    // Missing defaulted parameters are filled in by the synthetic defaults constructor.
    val localConstructor: Constructor<ModelMessage> = this.constructorRef
        ?: ModelMessage::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Boolean::class.java,
            List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Here mask0 is still -1 because sticky was absent, so sticky is passed as null and the
    // defaults constructor substitutes the declared default, while the trailing null fills the
    // marker parameter. Required properties are still checked before the call. The types given to
    // getDeclaredConstructor must match ModelMessage's parameters plus the Int mask and the
    // marker, so changing ModelMessage's constructor requires changing that lookup too.
    return localConstructor.newInstance(
        messageId ?: throw missingProperty("messageId", "id", reader),
        classifiedTitle ?: throw missingProperty("classifiedTitle", "classified_title", reader),
        classifiedId ?: throw missingProperty("classifiedId", "classified_id", reader),
        creationDate ?: throw missingProperty("creationDate", "creation_date", reader),
        email ?: throw missingProperty("email", "email", reader),
        isRead ?: throw missingProperty("isRead", "is_read", reader),
        sticky,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelMessage?) {
    // A null value is refused; callers needing JSON null wrap this adapter with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.messageId)
    writer.name("classified_title")
    stringAdapter.toJson(writer, value.classifiedTitle)
    writer.name("classified_id")
    stringAdapter.toJson(writer, value.classifiedId)
    writer.name("creation_date")
    stringAdapter.toJson(writer, value.creationDate)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("is_read")
    booleanAdapter.toJson(writer, value.isRead)
    writer.name("sticky")
    listOfStringAdapter.toJson(writer, value.sticky)
    writer.endObject()
  }
}
