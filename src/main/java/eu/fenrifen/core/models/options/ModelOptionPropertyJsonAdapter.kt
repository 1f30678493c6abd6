/*
 * Converts between JSON objects and ModelOptionProperty values with Moshi's streaming reader and
 * writer. Reading collects the eight known keys into locals and skips any others. No key is
 * required, so an empty object yields a property with every field null. The dependency_property
 * key holds a nested property object, which is decoded by the adapter Moshi supplies for the same
 * type, so dependency chains can nest to any depth. Writing emits the same eight keys in table
 * order.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelOptionPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionProperty>() {

    /**
     * Positions match the when branches in fromJson: "code" is 0 and "editable" is 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "title",
        "type",
        "mandatory",
        "currency",
        "dependency_property",
        "values",
        "editable"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")
    private val nullableOptionPropertyTypeAdapter: JsonAdapter<OptionPropertyType?> =
        moshi.adapter(OptionPropertyType::class.java, emptySet(), "type")
    /**
     * Shared by mandatory, currency and editable. The boxed type lets a JSON null stay null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "mandatory")
    private val nullableModelOptionPropertyAdapter: JsonAdapter<ModelOptionProperty?> =
        moshi.adapter(ModelOptionProperty::class.java, emptySet(), "dependencyProperty")
    private val nullableListOfModelOptionPropertyValueAdapter: JsonAdapter<List<ModelOptionPropertyValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelOptionPropertyValue::class.java), emptySet(), "values")

    override fun fromJson(reader: JsonReader): ModelOptionProperty {
        // The locals use the interface names: name holds code, key holds title, isSelected holds
        // currency and parent holds the dependency.
        var name: String? = null
        var key: String? = null
        var propertyType: OptionPropertyType? = null
        var isMandatory: Boolean? = null
        var isSelected: Boolean? = null
        var parent: ModelOptionProperty? = null
        var values: List<ModelOptionPropertyValue>? = null
        var isEditable: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their whole values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> key = nullableStringAdapter.fromJson(reader)
                2 -> propertyType = nullableOptionPropertyTypeAdapter.fromJson(reader)
                3 -> isMandatory = nullableBooleanAdapter.fromJson(reader)
                4 -> isSelected = nullableBooleanAdapter.fromJson(reader)
                5 -> parent = nullableModelOptionPropertyAdapter.fromJson(reader)
                6 -> values = nullableListOfModelOptionPropertyValueAdapter.fromJson(reader)
                7 -> isEditable = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Positional arguments in constructor order: code, title, type, mandatory, currency,
        // dependency, values, editable.
        return ModelOptionProperty(
            name,
            key,
            propertyType,
            isMandatory,
            isSelected,
            parent,
            values,
            isEditable
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelOptionProperty?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Each value, nested objects included, is written through the same delegate adapter used
        // for reading. Whether null pairs appear depends on the writer's null setting.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableOptionPropertyTypeAdapter.toJson(writer, value.type)
        writer.name("mandatory")
        nullableBooleanAdapter.toJson(writer, value.mandatory)
        writer.name("currency")
        nullableBooleanAdapter.toJson(writer, value.currency)
        writer.name("dependency_property")
        nullableModelOptionPropertyAdapter.toJson(writer, value.dependencyProperty)
        writer.name("values")
        nullableListOfModelOptionPropertyValueAdapter.toJson(writer, value.propertyValues)
        writer.name("editable")
        nullableBooleanAdapter.toJson(writer, value.editable)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelOptionProperty)"
}
