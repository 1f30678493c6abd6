/*
 * Converts ModelOptionItem to and from a JSON object whose snake_case keys, such as for_pro,
 * price_init and reduction_rate, map onto its camelCase properties. fromJson matches each key
 * against the options table and decodes the value with the per-type adapter fetched from Moshi at
 * construction. It builds the item only after the object is closed. toJson writes the seventeen
 * keys back in the same order. Only id and label are required: an explicit null fails while
 * reading and an absent key fails at the end, while every other property stays null when missing.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelOptionItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelOptionItem>() {
    /**
     * selectName returns a key's position in this list, so the indices 0 to 16 in fromJson's when
     * branches depend on this order; inserting or reordering a name here means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "label",
        "for_pro", "for_not_pro", "for_creation", "for_edition", "for_rule", "duration",
        "frequency_value", "frequency_unit", "credit", "price", "price_init", "cost", "cost_init",
        "reduction_rate")

    /**
     * Adapters are resolved once per adapter instance and shared by fields of the same type; for
     * example, nullableStringAdapter serves code, frequency_unit, cost, cost_init and
     * reduction_rate.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Looked up exactly like nullableStringAdapter, so a non-null label is enforced only by the
     * explicit throw in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "label")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "forPro")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "duration")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

    /**
     * Capacity 37 is the exact length of the result: 21 characters for the prefix and its
     * parenthesis, 15 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ModelOptionItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelOptionItem {
        // Every field starts as null so that, after the loop, null means the key never appeared
        // or, for optional fields, appeared with JSON null; a repeated key simply overwrites the
        // earlier value.
        var id: Int? = null
        var code: String? = null
        var label: String? = null
        var forPro: Boolean? = null
        var forNotPro: Boolean? = null
        var forCreation: Boolean? = null
        var forEdition: Boolean? = null
        var forRule: Boolean? = null
        var duration: Int? = null
        var frequencyValue: Int? = null
        var frequencyUnit: String? = null
        var credit: Int? = null
        var price: Double? = null
        var priceInit: Double? = null
        var cost: String? = null
        var costInit: String? = null
        var reductionRate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit "id": null is rejected here at once, whereas a missing id is
                    // only caught when the object is built.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> code = nullableStringAdapter.fromJson(reader)
                2 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                        "label", reader)
                }
                3 -> forPro = nullableBooleanAdapter.fromJson(reader)
                4 -> forNotPro = nullableBooleanAdapter.fromJson(reader)
                5 -> forCreation = nullableBooleanAdapter.fromJson(reader)
                6 -> forEdition = nullableBooleanAdapter.fromJson(reader)
                7 -> forRule = nullableBooleanAdapter.fromJson(reader)
                8 -> duration = nullableIntAdapter.fromJson(reader)
                9 -> frequencyValue = nullableIntAdapter.fromJson(reader)
                10 -> frequencyUnit = nullableStringAdapter.fromJson(reader)
                11 -> credit = nullableIntAdapter.fromJson(reader)
                12 -> price = nullableDoubleAdapter.fromJson(reader)
                13 -> priceInit = nullableDoubleAdapter.fromJson(reader)
                14 -> cost = nullableStringAdapter.fromJson(reader)
                15 -> costInit = nullableStringAdapter.fromJson(reader)
                16 -> reductionRate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName consumes nothing on a miss, so the unknown name must be skipped
                    // before its value, nested content included, is discarded.
                    reader.skipValue()
                }
            }
        }
        // The item is constructed only after endObject, so a missing id or label is reported once
        // every key has been seen, whatever order the keys came in.
        reader.endObject()
        // Example: {"id":3,"label":"A","price":9.5} yields an item with id 3, label A, price 9.5
        // and every other property null; dropping "label" makes this call throw instead.
        return ModelOptionItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            code = code,
            label = label ?: throw Util.missingProperty("label", "label", reader),
            forPro = forPro,
            forNotPro = forNotPro,
            forCreation = forCreation,
            forEdition = forEdition,
            forRule = forRule,
            duration = duration,
            frequencyValue = frequencyValue,
            frequencyUnit = frequencyUnit,
            credit = credit,
            price = price,
            priceInit = priceInit,
            cost = cost,
            costInit = costInit,
            reductionRate = reductionRate
        )
    }

    /**
     * Every key is written even when its value is null; whether those null pairs appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelOptionItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("for_pro")
        nullableBooleanAdapter.toJson(writer, value.forPro)
        writer.name("for_not_pro")
        nullableBooleanAdapter.toJson(writer, value.forNotPro)
        writer.name("for_creation")
        nullableBooleanAdapter.toJson(writer, value.forCreation)
        writer.name("for_edition")
        nullableBooleanAdapter.toJson(writer, value.forEdition)
        writer.name("for_rule")
        nullableBooleanAdapter.toJson(writer, value.forRule)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.name("frequency_value")
        nullableIntAdapter.toJson(writer, value.frequencyValue)
        writer.name("frequency_unit")
        nullableStringAdapter.toJson(writer, value.frequencyUnit)
        writer.name("credit")
        nullableIntAdapter.toJson(writer, value.credit)
        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value.price)
        writer.name("price_init")
        nullableDoubleAdapter.toJson(writer, value.priceInit)
        writer.name("cost")
        nullableStringAdapter.toJson(writer, value.cost)
        writer.name("cost_init")
        nullableStringAdapter.toJson(writer, value.costInit)
        writer.name("reduction_rate")
        nullableStringAdapter.toJson(writer, value.reductionRate)
        writer.endObject()
    }
}
