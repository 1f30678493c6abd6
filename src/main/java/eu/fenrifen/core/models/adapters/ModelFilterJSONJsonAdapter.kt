/*
 * Moshi JsonAdapter that streams ModelFilterJSON field by field, using delegate adapters fetched
 * from Moshi at construction. fromJson collects each known key into a local variable. Meanwhile
 * mask0 records whether the one defaulted parameter, dependencyId, was supplied. It then calls the
 * constructor directly, or calls a cached reflective constructor that fills in defaults. toJson
 * writes the fifteen keys in the same order as the read options.
 */
package eu.fenrifen.core.models.adapters

import app.classified.price.ParameterType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelPropertyValue
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "DEPRECATION")
class ModelFilterJSONJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelFilterJSON>() {
  /**
   * selectName returns the index of a name in this list. The numbers 0 to 14 in fromJson depend on
   * this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "values",
      "advanced", "reload", "editable", "currency", "title", "min", "max", "depend_of",
      "selected", "autocomplete", "api_url", "section_title")

  /**
   * The last argument only labels the field in Moshi's error messages. This adapter is non-null
   * and is used for id alone.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val propertyTypeAdapter: JsonAdapter<ParameterType> =
      moshi.adapter(ParameterType::class.java, emptySet(), "type")

  private val nullableListOfModelPropertyValueAdapter:
      JsonAdapter<List<ModelPropertyValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelPropertyValue::class.java), emptySet(), "values")

  /**
   * This one adapter serves advanced, reload, editable, currency, selected and autocomplete.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "advanced")

  /**
   * Shared by title, depend_of, api_url and section_title.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Shared by min and max.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "min")

  @Volatile
  private var constructorRef: Constructor<ModelFilterJSON>? = null

  override fun fromJson(reader: JsonReader): ModelFilterJSON {
    var id: String? = null
    var type: ParameterType? = null
    var values: List<ModelPropertyValue>? = null
    var advanced: Boolean? = null
    var reload: Boolean? = null
    var editable: Boolean? = null
    var currency: Boolean? = null
    var title: String? = null
    var min: Long? = null
    var max: Long? = null
    var dependencyId: String? = null
    var selected: Boolean? = null
    var autocomplete: Boolean? = null
    var autocompleteUrl: String? = null
    var sectionTitle: String? = null
    // All bits start set, and a set bit marks a parameter still to be defaulted. Only bit 10, for
    // dependencyId, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null id throws here. A missing id is caught later by missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = propertyTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        2 -> {
          // Unlike id and type, a null or missing values is accepted and stays null.
          values = nullableListOfModelPropertyValueAdapter.fromJson(reader)
        }
        3 -> {
          advanced = nullableBooleanAdapter.fromJson(reader)
        }
        4 -> {
          reload = nullableBooleanAdapter.fromJson(reader)
        }
        5 -> {
          editable = nullableBooleanAdapter.fromJson(reader)
        }
        6 -> {
          currency = nullableBooleanAdapter.fromJson(reader)
        }
        7 -> {
          title = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          min = nullableLongAdapter.fromJson(reader)
        }
        9 -> {
          max = nullableLongAdapter.fromJson(reader)
        }
        10 -> {
          // 0xFFFFFBFF is -1 with bit 10 (0x400) cleared. It marks depend_of as present, even when
          // its value is null.
          mask0 = mask0 and 0xFFFFFBFF.toInt()
          dependencyId = nullableStringAdapter.fromJson(reader)
        }
        11 -> {
          selected = nullableBooleanAdapter.fromJson(reader)
        }
        12 -> {
          autocomplete = nullableBooleanAdapter.fromJson(reader)
        }
        13 -> {
          autocompleteUrl = nullableStringAdapter.fromJson(reader)
        }
        14 -> {
          sectionTitle = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Only when depend_of appeared are all arguments known, so the primary constructor is called.
    // JSON without depend_of leaves mask0 at -1 and takes the reflective path below, where
    // dependencyId gets its default.
    if (mask0 == 0xFFFFFBFF.toInt()) {
      return ModelFilterJSON(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          values = values,
          advanced = advanced,
          reload = reload,
          editable = editable,
          currency = currency,
          title = title,
          min = min,
          max = max,
          dependencyId = dependencyId,
          selected = selected,
          autocomplete = autocomplete,
          autocompleteUrl = autocompleteUrl,
          sectionTitle = sectionTitle
          )
    }

    // The lookup has the fifteen parameters plus an Int mask and the default-constructor marker.
    // It runs only while constructorRef is still null.
    val localConstructor = constructorRef ?:
        ModelFilterJSON::class.java.getDeclaredConstructor(
        String::class.java,
        ParameterType::class.java,
        List::class.java,
        Boolean::class.javaObjectType,
        Boolean::class.javaObjectType,
        Boolean::class.javaObjectType,
        Boolean::class.javaObjectType,
        String::class.java,
        Long::class.javaObjectType,
        Long::class.javaObjectType,
        String::class.java,
        Boolean::class.javaObjectType,
        Boolean::class.javaObjectType,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { constructorRef = it }

    // Set bits in mask0 tell the constructor which arguments to replace with their defaults. The
    // trailing null fills the marker slot. Missing id or type still throw before the call.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        values,
        advanced,
        reload,
        editable,
        currency,
        title,
        min,
        max,
        dependencyId,
        selected,
        autocomplete,
        autocompleteUrl,
        sectionTitle,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelFilterJSON?) {
    // This adapter refuses null, so nullable fields of this type need .nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether null fields appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    propertyTypeAdapter.toJson(writer, value.type)
    writer.name("values")
    nullableListOfModelPropertyValueAdapter.toJson(writer, value.values)
    writer.name("advanced")
    nullableBooleanAdapter.toJson(writer, value.advanced)
    writer.name("reload")
    nullableBooleanAdapter.toJson(writer, value.reload)
    writer.name("editable")
    nullableBooleanAdapter.toJson(writer, value.editable)
    writer.name("currency")
    nullableBooleanAdapter.toJson(writer, value.currency)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("min")
    nullableLongAdapter.toJson(writer, value.min)
    writer.name("max")
    nullableLongAdapter.toJson(writer, value.max)
    // The renamed keys written here match the names read through options, so the output can be
    // read back.
    writer.name("depend_of")
    nullableStringAdapter.toJson(writer, value.dependencyId)
    writer.name("selected")
    nullableBooleanAdapter.toJson(writer, value.selected)
    writer.name("autocomplete")
    nullableBooleanAdapter.toJson(writer, value.autocomplete)
    writer.name("api_url")
    nullableStringAdapter.toJson(writer, value.autocompleteUrl)
    writer.name("section_title")
    nullableStringAdapter.toJson(writer, value.sectionTitle)
    writer.endObject()
  }

  override fun toString(): String {
    // 37 is only the starting capacity of the builder.
    return buildString(37) {
      append("GeneratedJsonAdapter(").append("ModelFilterJSON").append(')')
    }
  }
}
