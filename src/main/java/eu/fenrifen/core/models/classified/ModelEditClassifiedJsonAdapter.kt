/*
 * Reads and writes ModelEditClassified as a JSON object with twelve keys, using one delegate
 * adapter per field type obtained from the Moshi instance at construction. fromJson collects each
 * recognised key into a nullable local and skips unknown keys. Only after the object closes does
 * it check that every required field was seen, throwing through missingProperty when one was not.
 * toJson writes all twelve keys in a fixed order. The type, options and xiti values are optional
 * on read, while the others are required and may not be JSON null.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.options.ModelOptionEdition
import eu.fenrifen.core.models.xiti.ModelXiti

class ModelEditClassifiedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelEditClassified>() {

  /**
   * Position in this list is the index selectName returns, and the when branches in fromJson rely
   * on it: id is 0 and xiti is 11. Inserting a key anywhere but the end means renumbering those
   * branches.
   */
  private val options: Options = Options.of(
    ID,
    RUBRIC_ID,
    RUBRIC_TREE_ID,
    COUNT_IMAGES,
    IMAGES,
    PROPERTIES,
    ACCOUNT_USERS,
    TYPE,
    ADDRESS_ID,
    OPTIONS,
    ALLOW_TO_MODIFY_RUBRIC,
    XITI
  )

  /**
   * One Int adapter serves id, rubric_id, tree_id and address_id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), ID)

  private val modelIntOrStringAdapter: JsonAdapter<ModelIntOrString> =
    moshi.adapter(ModelIntOrString::class.java, emptySet(), COUNT_IMAGES)

  private val listOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, ImageDescriptor::class.java),
        emptySet(), IMAGES)

  /**
   * Values are declared as Any, so their concrete types are left to the adapter Moshi supplies for
   * Object.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
    moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), PROPERTIES)

  /**
   * The boxed Integer is used because generic list elements cannot be the primitive type.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), ACCOUNT_USERS)

  private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
    moshi.adapter(CatalogType::class.java, emptySet(), TYPE)

  private val nullableListOfModelOptionEditionAdapter:
      JsonAdapter<List<ModelOptionEdition>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, ModelOptionEdition::class.java),
        emptySet(), OPTIONS)

  private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter(Boolean::class.java, emptySet(), ALLOW_TO_MODIFY_RUBRIC)

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
    moshi.adapter(ModelXiti::class.java, emptySet(), XITI)

  /**
   * Every local starts as null, so after the loop null means the key was absent. For required
   * fields, a JSON null that is present is rejected earlier by unexpectedNull, which keeps the two
   * failures distinct.
   */
  override fun fromJson(reader: JsonReader): ModelEditClassified {
    var idMutable: Int? = null
    var rubricIdMutable: Int? = null
    var rubricTreeIdMutable: Int? = null
    var countImagesMutable: ModelIntOrString? = null
    var imagesMutable: List<ImageDescriptor>? = null
    var propertiesMutable: Map<String, Any>? = null
    var accountUsersMutable: List<Int>? = null
    var typeMutable: CatalogType? = null
    var addressIdMutable: Int? = null
    var optionsMutable: List<ModelOptionEdition>? = null
    var allowToModifyRubricMutable: Boolean? = null
    var xitiParamsMutable: ModelXiti? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, each branch simply overwrites its local, so the last occurrence wins.
      when (reader.selectName(options)) {
        // A JSON null for a required field fails here at once, reporting the field's Kotlin name
        // and its JSON key, rather than being left to look like a missing key.
        0 -> idMutable = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", ID, reader)
        1 -> rubricIdMutable = intAdapter.fromJson(reader) ?: throw unexpectedNull("rubricId",
            RUBRIC_ID, reader)
        2 -> rubricTreeIdMutable = intAdapter.fromJson(reader) ?: throw unexpectedNull("rubricTreeId",
            RUBRIC_TREE_ID, reader)
        3 -> countImagesMutable = modelIntOrStringAdapter.fromJson(reader) ?:
            throw unexpectedNull("countImages", COUNT_IMAGES, reader)
        4 -> imagesMutable = listOfImageDescriptorAdapter.fromJson(reader) ?:
            throw unexpectedNull("images", IMAGES, reader)
        5 -> propertiesMutable = mapOfStringAnyAdapter.fromJson(reader) ?: throw
        unexpectedNull("properties", PROPERTIES, reader)
        6 -> accountUsersMutable = listOfIntAdapter.fromJson(reader) ?: throw unexpectedNull("accountUsers",
            ACCOUNT_USERS, reader)
        // Nullable fields take the adapter result as is, so an explicit null and an absent key
        // both leave null.
        7 -> typeMutable = nullableCatalogTypeAdapter.fromJson(reader)
        8 -> addressIdMutable = intAdapter.fromJson(reader) ?: throw unexpectedNull("addressId", ADDRESS_ID,
            reader)
        9 -> optionsMutable = nullableListOfModelOptionEditionAdapter.fromJson(reader)
        10 -> allowToModifyRubricMutable = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
            "allowToModifyRubric", ALLOW_TO_MODIFY_RUBRIC, reader)
        11 -> xitiParamsMutable = nullableModelXitiAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Worked case: an object containing only id and rubric_id gets past the loop but fails here at
    // rubricTreeId, the first required argument still null, while the optional type, options and
    // xiti may stay null.
    return ModelEditClassified(
      id = idMutable ?: throw missingProperty("id", ID, reader),
      rubricId = rubricIdMutable ?: throw missingProperty("rubricId", RUBRIC_ID, reader),
      rubricTreeId = rubricTreeIdMutable ?: throw missingProperty("rubricTreeId", RUBRIC_TREE_ID,
          reader),
      countImages = countImagesMutable ?: throw missingProperty("countImages", COUNT_IMAGES, reader),
      images = imagesMutable ?: throw missingProperty("images", IMAGES, reader),
      properties = propertiesMutable ?: throw missingProperty("properties", PROPERTIES, reader),
      accountUsers = accountUsersMutable ?: throw missingProperty("accountUsers", ACCOUNT_USERS,
          reader),
      type = typeMutable,
      addressId = addressIdMutable ?: throw missingProperty("addressId", ADDRESS_ID, reader),
      options = optionsMutable,
      allowToModifyRubric = allowToModifyRubricMutable ?: throw missingProperty("allowToModifyRubric",
          ALLOW_TO_MODIFY_RUBRIC, reader),
      xitiParams = xitiParamsMutable
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelEditClassified?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name(ID)
    intAdapter.toJson(writer, value.id)
    writer.name(RUBRIC_ID)
    intAdapter.toJson(writer, value.rubricId)
    writer.name(RUBRIC_TREE_ID)
    intAdapter.toJson(writer, value.rubricTreeId)
    writer.name(COUNT_IMAGES)
    modelIntOrStringAdapter.toJson(writer, value.countImages)
    writer.name(IMAGES)
    listOfImageDescriptorAdapter.toJson(writer, value.images)
    writer.name(PROPERTIES)
    mapOfStringAnyAdapter.toJson(writer, value.properties)
    writer.name(ACCOUNT_USERS)
    listOfIntAdapter.toJson(writer, value.accountUsers)
    writer.name(TYPE)
    // Null values go to the nullable adapters, and whether the key then appears with null or is
    // dropped follows the writer's serializeNulls setting.
    nullableCatalogTypeAdapter.toJson(writer, value.type)
    writer.name(ADDRESS_ID)
    intAdapter.toJson(writer, value.addressId)
    writer.name(OPTIONS)
    nullableListOfModelOptionEditionAdapter.toJson(writer, value.options)
    writer.name(ALLOW_TO_MODIFY_RUBRIC)
    booleanAdapter.toJson(writer, value.allowToModifyRubric)
    writer.name(XITI)
    nullableModelXitiAdapter.toJson(writer, value.xitiParams)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ModelEditClassified").append(')')
  }

  private companion object {
    private const val ID: String = "id"
    private const val RUBRIC_ID: String = "rubric_id"
    private const val RUBRIC_TREE_ID: String = "tree_id"
    private const val COUNT_IMAGES: String = "count_images"
    private const val IMAGES: String = "images"
    private const val PROPERTIES: String = "properties"
    private const val ACCOUNT_USERS: String = "account_users"
    private const val TYPE: String = "type"
    private const val ADDRESS_ID: String = "address_id"
    private const val OPTIONS: String = "options"
    private const val ALLOW_TO_MODIFY_RUBRIC: String = "allow_to_modify_rubric"
    private const val XITI: String = "xiti"
  }
}
