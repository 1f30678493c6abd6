/*
 * Reads and writes ModelNormalizedProperty as JSON using Moshi's streaming JsonReader and
 * JsonWriter, delegating each field to a typed sub-adapter obtained from the Moshi instance once
 * at construction. fromJson collects fields into local nullable variables in any order, skips
 * names it does not know, and builds the object only after the closing brace. Only id is required;
 * every other field may be absent or null. toJson writes the fields back under the same JSON
 * names, including the snake_case ones mapped by the model's @Json annotations.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.parameters.HelperModalType
import app.classified.price.ParameterType

class ModelNormalizedPropertyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelNormalizedProperty>() {
    /**
     * Positions here are the indices selectName returns, so the order must match the numbered
     * branches in fromJson; renaming or reordering an entry silently moves a field to the wrong
     * variable.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "code",
            "title",
            "type",
            "currency",
            "mandatory",
            "min",
            "max",
            "unit",
            "dependency_property",
            "values",
            "section_title",
            "helpType",
            "helpText",
            "helpName"
            )

    /**
     * The last argument to moshi.adapter is the field name Moshi uses when reporting problems with
     * that field. Adapters are shared across fields of the same type, for example the string
     * adapter serves code, title, unit, section_title, helpText and helpName.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "id",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "code",
        )

    private val nullablePropertyTypeAdapter: JsonAdapter<ParameterType?> =
        moshi.adapter(
            ParameterType::class.java,
            emptySet(),
            "type",
        )

    /**
     * javaObjectType asks for the boxed Boolean so a JSON null can be returned instead of failing
     * on a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "currency",
        )

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "min",
        )

    /**
     * A nested dependency_property object is decoded by an adapter for this same type, so
     * dependencies can nest to any depth the payload provides.
     */
    private val nullableModelNormalizedPropertyAdapter: JsonAdapter<ModelNormalizedProperty?> =
        moshi.adapter(
            ModelNormalizedProperty::class.java,
            emptySet(),
            "dependencyProperty",
        )

    /**
     * Elements are requested as boxed Integer because a List cannot hold primitive ints on the
     * JVM.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(
            newParameterizedType(
                List::class.java,
                Int::class.javaObjectType,
            ),
            emptySet(),
            "valuesId",
        )

    private val nullableHelperModalTypeAdapter: JsonAdapter<HelperModalType?> =
        moshi.adapter(
            HelperModalType::class.java,
            emptySet(),
            "helpType"
        )






    /**
     * Every local starts as null, so a key that never appears leaves its field null, and a key
     * repeated in the object overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ModelNormalizedProperty {
        var id: Int? = null
        var code: String? = null
        var title: String? = null
        var type: ParameterType? = null
        var currency: Boolean? = null
        var mandatory: Boolean? = null
        var min: Float? = null
        var max: Float? = null
        var unit: String? = null
        var dependencyProperty: ModelNormalizedProperty? = null
        var valuesId: List<Int>? = null
        var sectionTitle: String? = null
        var helpType: HelperModalType? = null
        var helpText: String? = null
        var helpName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                // An explicit "id": null fails here with unexpectedNull, while an object with no
                // id key at all fails later with missingProperty.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> code = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> type = nullablePropertyTypeAdapter.fromJson(reader)
                4 -> currency = nullableBooleanAdapter.fromJson(reader)
                5 -> mandatory = nullableBooleanAdapter.fromJson(reader)
                6 -> min = nullableFloatAdapter.fromJson(reader)
                7 -> max = nullableFloatAdapter.fromJson(reader)
                8 -> unit = nullableStringAdapter.fromJson(reader)
                9 -> dependencyProperty = nullableModelNormalizedPropertyAdapter.fromJson(reader)
                10 -> valuesId = nullableListOfIntAdapter.fromJson(reader)
                11 -> sectionTitle = nullableStringAdapter.fromJson(reader)
                12 -> helpType = nullableHelperModalTypeAdapter.fromJson(reader)
                13 -> helpText = nullableStringAdapter.fromJson(reader)
                14 -> helpName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelNormalizedProperty(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            code = code,
            title = title,
            type = type,
            currency = currency,
            mandatory = mandatory,
            min = min,
            max = max,
            unit = unit,
            dependencyProperty = dependencyProperty,
            valuesId = valuesId,
            sectionTitle = sectionTitle,
            helpType = helpType,
            helpText = helpText,
            helpName= helpName
        )
    }

    /**
     * A null root value is rejected; callers that need to write null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ModelNormalizedProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All fields are written, null ones included; whether nulls actually appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        nullablePropertyTypeAdapter.toJson(writer, value_.type)
        writer.name("currency")
        nullableBooleanAdapter.toJson(writer, value_.currency)
        writer.name("mandatory")
        nullableBooleanAdapter.toJson(writer, value_.mandatory)
        writer.name("min")
        nullableFloatAdapter.toJson(writer, value_.min)
        writer.name("max")
        nullableFloatAdapter.toJson(writer, value_.max)
        writer.name("unit")
        nullableStringAdapter.toJson(writer, value_.unit)
        writer.name("dependency_property")
        nullableModelNormalizedPropertyAdapter.toJson(writer, value_.dependencyProperty)
        writer.name("values")
        nullableListOfIntAdapter.toJson(writer, value_.valuesId)
        writer.name("section_title")
        nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.name("helpType")
        nullableHelperModalTypeAdapter.toJson(writer, value_.helpType)
        writer.name("helpText")
        nullableStringAdapter.toJson(writer, value_.helpText)
        writer.name("helpName")
        nullableStringAdapter.toJson(writer, value_.helpName)


        writer.endObject()
    }

    /**
     * The 45 is only the builder's initial capacity and does not limit the length of the text.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(")
            append("ModelNormalizedProperty")
            append(')')
        }
}
