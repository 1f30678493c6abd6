/*
 * Converts ModelPropertyJSON objects to and from JSON with Moshi, one key per constructor
 * property. Reading walks the object key by key and matches each name against the options table.
 * It hands each value to a delegate adapter that is fetched once from the Moshi instance at
 * construction. The results collect in local variables and become the object only after the
 * closing brace. Writing emits the same seventeen keys in a fixed order through the same
 * delegates, so the options order and the index branches in fromJson must stay in step.
 */
package eu.fenrifen.core.models.adapters

import app.classified.category.ProductProperty
import app.classified.price.ParameterType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.HelperModalType

/**
 * Maps ModelPropertyJSON to JSON keys: dependencyProperty and sectionTitle use snake_case keys.
 */
@Suppress("unused")
class ModelPropertyJSONJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelPropertyJSON>() {

    /**
     * A key's position in this list is the index selectName returns, so 0 is "id" and 16 is
     * "helpName". Inserting or reordering a key means renumbering the when branches in fromJson to
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "code",
        "title",
        "type",
        "currency",
        "onlyForPro",
        "mandatory",
        "reload",
        "min",
        "max",
        "unit",
        "dependency_property",
        "values",
        "section_title",
        "helpType",
        "helpText",
        "helpName")

    /**
     * Built once and reused for every read and write, so there is no per-call adapter lookup.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by code and title. Although it is typed non-null, it can still yield null for a JSON
     * null, which fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    private val nullablePropertyTypeAdapter: JsonAdapter<ParameterType?> = moshi.adapter(
        ParameterType::class.java, emptySet(), "type")

    /**
     * One instance serves currency, onlyForPro, mandatory and reload.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "currency")

    /**
     * Shared by min and max.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "min")

    /**
     * Shared by unit, section_title, helpText and helpName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "unit")

    private val nullableModelPropertyAdapter: JsonAdapter<ProductProperty?> = moshi.adapter(
        ProductProperty::class.java, emptySet(), "dependencyProperty")

    private val nullableListOfModelPropertyValueAdapter:
            JsonAdapter<List<ModelPropertyValue>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ModelPropertyValue::class.java), emptySet(), "values")

    private val nullableHelperModalTypeAdapter: JsonAdapter<HelperModalType?> = moshi.adapter(
        HelperModalType::class.java, emptySet(), "helpType")

    override fun fromJson(reader: JsonReader): ModelPropertyJSON {
        // Every field starts as null, so a key absent from the input stays null; only code and
        // title are required later.
        var id: Int? = null
        var code: String? = null
        var title: String? = null
        var type: ParameterType? = null
        var currency: Boolean? = null
        var onlyForPro: Boolean? = null
        var mandatory: Boolean? = null
        var reload: Boolean? = null
        var min: Long? = null
        var max: Long? = null
        var unit: String? = null
        var dependencyProperty: ProductProperty? = null
        var values: List<ModelPropertyValue>? = null
        var sectionTitle: String? = null
        var helpType: HelperModalType? = null
        var helpText: String? = null
        var helpName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                // A code or title that is present but null fails here with unexpectedNull, which
                // is separate from the missingProperty failure for an absent key.
                1 -> code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
                    reader)
                3 -> type = nullablePropertyTypeAdapter.fromJson(reader)
                4 -> currency = nullableBooleanAdapter.fromJson(reader)
                5 -> onlyForPro = nullableBooleanAdapter.fromJson(reader)
                6 -> mandatory = nullableBooleanAdapter.fromJson(reader)
                7 -> reload = nullableBooleanAdapter.fromJson(reader)
                8 -> min = nullableLongAdapter.fromJson(reader)
                9 -> max = nullableLongAdapter.fromJson(reader)
                10 -> unit = nullableStringAdapter.fromJson(reader)
                11 -> dependencyProperty = nullableModelPropertyAdapter.fromJson(reader)
                12 -> values = nullableListOfModelPropertyValueAdapter.fromJson(reader)
                13 -> sectionTitle = nullableStringAdapter.fromJson(reader)
                14 -> helpType = nullableHelperModalTypeAdapter.fromJson(reader)
                15 -> helpText = nullableStringAdapter.fromJson(reader)
                16 -> helpName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave its value as the next token and derail
                    // the next selectName.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing array or object
        // continues from the right token.
        reader.endObject()
        // For example, {"code":"a","title":"b"} yields an object with every other property null,
        // while {"title":"b"} throws missingProperty for code.
        return ModelPropertyJSON(id = id,
                code = code ?: throw missingProperty("code", "code", reader),
                title = title ?: throw missingProperty("title", "title", reader),
                type = type,
                currency = currency,
                onlyForPro = onlyForPro,
                mandatory = mandatory,
                reload = reload,
                min = min,
                max = max,
                unit = unit,
                dependencyProperty = dependencyProperty,
                values = values,
                sectionTitle = sectionTitle,
                helpType = helpType,
                helpText = helpText,
                helpName = helpName)
    }

    /**
     * Writes all seventeen keys each time, including null ones. Whether null entries appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelPropertyJSON?) {
        if (value == null) {
            // A null root value is rejected, so callers that need null support must use nullSafe()
            // on this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullablePropertyTypeAdapter.toJson(writer, value.type)
        writer.name("currency")
        nullableBooleanAdapter.toJson(writer, value.currency)
        writer.name("onlyForPro")
        nullableBooleanAdapter.toJson(writer, value.onlyForPro)
        writer.name("mandatory")
        nullableBooleanAdapter.toJson(writer, value.mandatory)
        writer.name("reload")
        nullableBooleanAdapter.toJson(writer, value.reload)
        writer.name("min")
        nullableLongAdapter.toJson(writer, value.min)
        writer.name("max")
        nullableLongAdapter.toJson(writer, value.max)
        writer.name("unit")
        nullableStringAdapter.toJson(writer, value.unit)
        // The written keys must match the options table exactly, including the two snake_case
        // names. Otherwise a round trip would skip those keys as unknown and read them back as
        // null.
        writer.name("dependency_property")
        nullableModelPropertyAdapter.toJson(writer, value.dependencyProperty)
        writer.name("values")
        nullableListOfModelPropertyValueAdapter.toJson(writer, value.values)
        writer.name("section_title")
        nullableStringAdapter.toJson(writer, value.sectionTitle)
        writer.name("helpType")
        nullableHelperModalTypeAdapter.toJson(writer, value.helpType)
        writer.name("helpText")
        nullableStringAdapter.toJson(writer, value.helpText)
        writer.name("helpName")
        nullableStringAdapter.toJson(writer, value.helpName)
        writer.endObject()
    }

    /**
     * The builder capacity of 39 equals the label length: 21 characters for the prefix, 17 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("ModelPropertyJSON").append(')')
        }
    }
}
