/*
 * Converts ModelAccountResults to and from JSON through Moshi, mapping snake_case keys such as
 * nb_results onto the properties. A child adapter for each property type is built once from the
 * Moshi instance and shared by both directions. fromJson reads keys in any order, skips unknown
 * ones, and records in a bit mask which defaulted properties appeared. It then calls the primary
 * constructor when all of them appeared, or a defaults constructor found by reflection otherwise.
 * toJson writes every property under its JSON key in a fixed order.
 */
package eu.fenrifen.features.account.models

import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ModelAccountResultsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelAccountResults>() {
  /**
   * The order of names here fixes the indices that selectName returns in fromJson, so 0 is offset
   * and 9 is xiti; reordering needs matching changes in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offset", "limit",
      "current_type", "active_tool_bar", "classifieds", "nb_results", "label_count", "sorts",
      "sticky_multi_select", "xiti")

  /**
   * Shared by offset, limit and nb_results; the last argument only names the property in Moshi's
   * error messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offset")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currentType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "activeToolbar")

  private val listOfModelMyClassifiedAdapter:
      JsonAdapter<List<ModelMyClassified>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelMyClassified::class.java),
      emptySet(), "classifieds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nbResultsLabel")

  private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelSort::class.java),
      emptySet(), "sorts")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "stickyMultiSelect")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
      moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")

  /**
   * Holds the defaults constructor after the first parse that needs it; volatile so a value stored
   * on one thread is seen on others.
   */
  @Volatile
  private var constructorRef: Constructor<ModelAccountResults>? = null

  override fun fromJson(reader: JsonReader): ModelAccountResults {
    var offset: Int? = null
    var limit: Int? = null
    var currentType: String? = null
    // Starts as false rather than null so that, when the key is absent, the reflective call below
    // still gets a non-null value for its primitive boolean parameter, which the constructor then
    // replaces with the default.
    var activeToolbar: Boolean? = false
    var classifieds: List<ModelMyClassified>? = null
    // Starts at 0 for the same reason as activeToolbar: it feeds a primitive int parameter.
    var nbResults: Int? = 0
    var nbResultsLabel: String? = null
    var sorts: List<ModelSort>? = null
    var stickyMultiSelect: List<String>? = null
    var xitiParams: ModelXiti? = null
    // One bit per constructor parameter; the bit of a defaulted parameter is cleared once it is read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the position of the name in options, or -1 for any name not listed
      // there.
      when (reader.selectName(options)) {
        // An explicit null throws here, while an absent key is only caught after the object ends,
        // by missingProperty.
        0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
            reader)
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
            reader)
        2 -> currentType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("currentType", "current_type", reader)
        3 -> {
          activeToolbar = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("activeToolbar", "active_tool_bar", reader)
          // Clearing bit 3 records that active_tool_bar was read, so the constructor keeps the
          // parsed value instead of the default.
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          classifieds = listOfModelMyClassifiedAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("classifieds", "classifieds", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          nbResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbResults",
              "nb_results", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        // No mask update, because label_count has no default; it stays null when the key is absent
        // or null.
        6 -> nbResultsLabel = nullableStringAdapter.fromJson(reader)
        7 -> {
          sorts = listOfModelSortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sorts",
              "sorts", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> stickyMultiSelect = nullableListOfStringAdapter.fromJson(reader)
        9 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff47 is -1 with bits 3, 4, 5 and 7 cleared, the positions of activeToolbar,
    // classifieds, nbResults and sorts; for example, a payload that lacks only sorts leaves bit 7
    // set and takes the else branch.
    if (mask0 == 0xffffff47.toInt()) {
      // Every defaulted parameter was read, so the primary constructor can be called directly
      return ModelAccountResults(
          offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
          limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
          currentType = currentType ?: throw Util.missingProperty("currentType", "current_type",
              reader),
          activeToolbar = activeToolbar as Boolean,
          classifieds = classifieds as List<ModelMyClassified>,
          nbResults = nbResults as Int,
          nbResultsLabel = nbResultsLabel,
          sorts = sorts as List<ModelSort>,
          stickyMultiSelect = stickyMultiSelect,
          xitiParams = xitiParams
      )
    } else {
      // Some defaulted parameters are missing: use the synthetic constructor that fills in defaults
      val localConstructor: Constructor<ModelAccountResults> = this.constructorRef ?:
          ModelAccountResults::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, String::class.java, List::class.java,
          List::class.java, ModelXiti::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask follows the ten property values, and the constructor uses the default for each
      // defaulted parameter whose bit is still set, so a null classifieds or sorts left by an
      // absent key becomes an empty list. Required keys still throw missingProperty here.
      return localConstructor.newInstance(
          offset ?: throw Util.missingProperty("offset", "offset", reader),
          limit ?: throw Util.missingProperty("limit", "limit", reader),
          currentType ?: throw Util.missingProperty("currentType", "current_type", reader),
          activeToolbar,
          classifieds,
          nbResults,
          nbResultsLabel,
          sorts,
          stickyMultiSelect,
          xitiParams,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all ten properties under the same JSON keys that fromJson reads, in the order of
   * options.
   */
  override fun toJson(writer: JsonWriter, value_: ModelAccountResults?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offset")
    intAdapter.toJson(writer, value_.offset)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("current_type")
    stringAdapter.toJson(writer, value_.currentType)
    writer.name("active_tool_bar")
    booleanAdapter.toJson(writer, value_.activeToolbar)
    writer.name("classifieds")
    listOfModelMyClassifiedAdapter.toJson(writer, value_.classifieds)
    writer.name("nb_results")
    intAdapter.toJson(writer, value_.nbResults)
    writer.name("label_count")
    nullableStringAdapter.toJson(writer, value_.nbResultsLabel)
    writer.name("sorts")
    listOfModelSortAdapter.toJson(writer, value_.sorts)
    writer.name("sticky_multi_select")
    nullableListOfStringAdapter.toJson(writer, value_.stickyMultiSelect)
    writer.name("xiti")
    nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact length of the built text: 21 characters of prefix, 19 of class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ModelAccountResults").append(')')
  }
}
