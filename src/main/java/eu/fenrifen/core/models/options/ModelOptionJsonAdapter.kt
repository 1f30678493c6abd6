/*
 * Converts between JSON objects and ModelOption values with Moshi's streaming reader and writer.
 * Each field type gets one delegate adapter, which is requested from the Moshi instance once at
 * construction and reused for every field of that type. fromJson matches keys against the fixed
 * name table and collects the values in locals. It builds the ModelOption only after the whole
 * object is consumed, so key order in the input does not matter. toJson writes the same fifteen
 * keys in table order, using the same names that reading accepts.
 */
package eu.fenrifen.core.models.options

import eu.fenrifen.core.models.classified.FrontOfficeOptionsIcon
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOption>() {
    /**
     * Positions in this table are the indices that selectName returns: branch 0 in fromJson is
     * "id" and branch 14 is "group_options_warning". Inserting a key shifts every later index, so
     * the when branches must be renumbered to match. Several keys map to differently named fields,
     * for example "no_price" to noPriceLabel, "group_options" to groupOptionsDependencies and
     * "group_options_warning" to groupOptionsDependencyNotice.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "sub_title",
        "picto",
        "start_price_label",
        "enabled",
        "no_price",
        "items",
        "properties",
        "is_pack",
        "description",
        "cross_reference_label",
        "recommended_label",
        "group_options",
        "group_options_warning"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * One string adapter serves all eight string fields, not only title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableFrontOfficeOptionsIconAdapter: JsonAdapter<FrontOfficeOptionsIcon?> =
        moshi.adapter(FrontOfficeOptionsIcon::class.java, emptySet(), "picto")

    /**
     * The boxed Boolean type lets a JSON null come back as null. This adapter is shared by enabled
     * and is_pack.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    private val nullableListOfModelOptionItemAdapter: JsonAdapter<List<ModelOptionItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelOptionItem::class.java), emptySet(), "items")

    private val nullableListOfModelOptionPropertyAdapter: JsonAdapter<List<ModelOptionProperty>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ModelOptionProperty::class.java),
            emptySet(),
            "properties"
        )

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(),
            "groupOptionsDependencies"
        )

    override fun fromJson(reader: JsonReader): ModelOption {
        // Each local stays null until its key appears, so an absent key and an explicit JSON null
        // both end up as null in the result. The only exception is id, which is checked
        // separately.
        var id: Int? = null
        var title: String? = null
        var subTitle: String? = null
        var picto: FrontOfficeOptionsIcon? = null
        var startPriceLabel: String? = null
        var enabled: Boolean? = null
        var noPriceLabel: String? = null
        var items: List<ModelOptionItem>? = null
        var properties: List<ModelOptionProperty>? = null
        var isPack: Boolean? = null
        var description: String? = null
        var crossReferenceLabel: String? = null
        var recommendedLabel: String? = null
        var groupOptionsDependencies: List<Int>? = null
        var groupOptionsDependencyNotice: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Index -1 means the key is not in the table. The name and its whole value,
                    // nested objects included, are skipped, so unknown keys are ignored instead of
                    // failing the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present id whose value is JSON null fails here. This differs from a
                    // missing id, which fails only after the loop.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> subTitle = nullableStringAdapter.fromJson(reader)
                3 -> picto = nullableFrontOfficeOptionsIconAdapter.fromJson(reader)
                4 -> startPriceLabel = nullableStringAdapter.fromJson(reader)
                5 -> enabled = nullableBooleanAdapter.fromJson(reader)
                6 -> noPriceLabel = nullableStringAdapter.fromJson(reader)
                7 -> items = nullableListOfModelOptionItemAdapter.fromJson(reader)
                8 -> properties = nullableListOfModelOptionPropertyAdapter.fromJson(reader)
                9 -> isPack = nullableBooleanAdapter.fromJson(reader)
                10 -> description = nullableStringAdapter.fromJson(reader)
                11 -> crossReferenceLabel = nullableStringAdapter.fromJson(reader)
                12 -> recommendedLabel = nullableStringAdapter.fromJson(reader)
                13 -> groupOptionsDependencies = nullableListOfIntAdapter.fromJson(reader)
                14 -> groupOptionsDependencyNotice = nullableStringAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        // This throws when no "id" key appeared at all. Every other field may be absent.
        val requireId = id ?: throw Util.missingProperty("id", "id", reader)

        // Arguments are passed by position, so their order must follow the constructor's parameter
        // order exactly.
        return ModelOption(
            requireId,
            title,
            subTitle,
            picto,
            startPriceLabel,
            enabled,
            noPriceLabel,
            items,
            properties,
            isPack,
            description,
            crossReferenceLabel,
            recommendedLabel,
            groupOptionsDependencies,
            groupOptionsDependencyNotice
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelOption?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Every key is written even when its value is null. Whether a null pair actually appears
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()

        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("sub_title")
        nullableStringAdapter.toJson(writer, value.subTitle)

        writer.name("picto")
        nullableFrontOfficeOptionsIconAdapter.toJson(writer, value.picto)

        writer.name("start_price_label")
        nullableStringAdapter.toJson(writer, value.startPriceLabel)

        writer.name("enabled")
        nullableBooleanAdapter.toJson(writer, value.enabled)

        writer.name("no_price")
        nullableStringAdapter.toJson(writer, value.noPriceLabel)

        writer.name("items")
        nullableListOfModelOptionItemAdapter.toJson(writer, value.items)

        writer.name("properties")
        nullableListOfModelOptionPropertyAdapter.toJson(writer, value.properties)

        writer.name("is_pack")
        nullableBooleanAdapter.toJson(writer, value.isPack)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)

        writer.name("cross_reference_label")
        nullableStringAdapter.toJson(writer, value.crossReferenceLabel)

        writer.name("recommended_label")
        nullableStringAdapter.toJson(writer, value.recommendedLabel)

        writer.name("group_options")
        nullableListOfIntAdapter.toJson(writer, value.groupOptionsDependencies)

        writer.name("group_options_warning")
        nullableStringAdapter.toJson(writer, value.groupOptionsDependencyNotice)

        writer.endObject()
    }

    override fun toString(): String {
        // 33 is only the builder's initial capacity. The result is the fixed text naming this
        // adapter's target type.
        return buildString(33) {
            append("GeneratedJsonAdapter(")
            append("ModelOption")
            append(')')
        }
    }
}
