/*
 * Reads and writes ComparatorHeaderDTO as a JSON object with Moshi. The constructor gets one
 * delegate adapter per field type from the Moshi instance. fromJson matches each key against a
 * fixed name list and parses the value into a local. It builds the DTO only after the whole object
 * is read. toJson writes every field in a fixed order. Non-null fields throw on an explicit JSON
 * null right away and on a missing key at the end, while nullable fields accept both.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelUserWrapper

public class ComparatorHeaderDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ComparatorHeaderDTO>() {
  /**
   * selectName returns a key's index in this list, and the branches 0 to 9 in fromJson depend on
   * that order, so adding or reordering a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "accountId",
      "displayHt", "currencyCode", "picture", "price", "currencySymbol", "favorite", "account_users")

  /**
   * Used for both Int fields, id and accountId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "displayHt")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter<ImageDescriptor?>(ImageDescriptor::class.java, emptySet(), "picture")

  /**
   * javaObjectType gives the boxed Float, so a JSON null can come back as null instead of failing
   * as a primitive.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
      emptySet(), "price")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "favorite")

  private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
      moshi.adapter<List<ModelUserWrapper>?>(Types.newParameterizedType(List::class.java,
      ModelUserWrapper::class.java), emptySet(), "accountUsers")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ComparatorHeaderDTO").append(')')
  }

  /**
   * A field counts as present once its local is non-null. If a key appears twice, the later value
   * wins.
   */
  public override fun fromJson(reader: JsonReader): ComparatorHeaderDTO {
    var id: Int? = null
    var title: String? = null
    var accountId: Int? = null
    var displayHt: Boolean? = null
    var currencyCode: String? = null
    var picture: ImageDescriptor? = null
    var price: Float? = null
    var currencySymbol: String? = null
    var favorite: Boolean? = null
    var accountUsers: List<ModelUserWrapper>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, the key "price" selects index 6 and goes to nullableFloatAdapter. Any key not
      // in options gives -1.
      when (reader.selectName(options)) {
        // A JSON null for a required field throws here with the reader's path. The optional fields
        // below just keep null.
        0 -> id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
            reader)
        2 -> accountId = intAdapter.fromJson(reader) ?: throw unexpectedNull("accountId",
            "accountId", reader)
        3 -> displayHt = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("displayHt",
            "displayHt", reader)
        4 -> currencyCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("currencyCode",
            "currencyCode", reader)
        5 -> picture = nullableImageDescriptorAdapter.fromJson(reader)
        6 -> price = nullableFloatAdapter.fromJson(reader)
        7 -> currencySymbol = stringAdapter.fromJson(reader) ?: throw unexpectedNull("currencySymbol", "currencySymbol", reader)
        8 -> favorite = nullableBooleanAdapter.fromJson(reader)
        9 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards a nested object or array, so unknown keys of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local that is still null means its key never came. For example, a body without
    // currencySymbol fails here even if every other key is present.
    return ComparatorHeaderDTO(
        id = id ?: throw missingProperty("id", "id", reader),
        title = title ?: throw missingProperty("title", "title", reader),
        accountId = accountId ?: throw missingProperty("accountId", "accountId", reader),
        displayHt = displayHt ?: throw missingProperty("displayHt", "displayHt", reader),
        currencyCode = currencyCode ?: throw missingProperty("currencyCode", "currencyCode",
            reader),
        picture = picture, price = price, currencySymbol = currencySymbol ?:
        throw missingProperty("currencySymbol", "currencySymbol", reader), favorite = favorite,
        accountUsers = accountUsers)
  }

  /**
   * Writes all ten keys in options order. Whether null optional fields appear depends on the
   * writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ComparatorHeaderDTO?): Unit {
    // A null DTO is rejected; callers wrap this adapter with nullSafe() to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("accountId")
    intAdapter.toJson(writer, value_.accountId)
    writer.name("displayHt")
    booleanAdapter.toJson(writer, value_.displayHt)
    writer.name("currencyCode")
    stringAdapter.toJson(writer, value_.currencyCode)
    writer.name("picture")
    nullableImageDescriptorAdapter.toJson(writer, value_.picture)
    writer.name("price")
    nullableFloatAdapter.toJson(writer, value_.price)
    writer.name("currencySymbol")
    stringAdapter.toJson(writer, value_.currencySymbol)
    writer.name("favorite")
    nullableBooleanAdapter.toJson(writer, value_.favorite)
    writer.name("account_users")
    nullableListOfModelUserWrapperAdapter.toJson(writer, value_.accountUsers)
    writer.endObject()
  }
}
