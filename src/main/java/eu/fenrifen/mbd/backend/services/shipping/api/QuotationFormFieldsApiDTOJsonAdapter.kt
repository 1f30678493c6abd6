/*
 * Converts QuotationFormFieldsApiDTO to and from JSON with Moshi, mapping snake_case keys such as
 * more_infos and at_least_one onto the DTO's properties. The delegate adapters are resolved once
 * from Moshi in the constructor and reused for both reading and writing. fromJson collects fields
 * into local nullable variables in whatever order the keys arrive, then requires code, type, title
 * and mandatory before it builds the DTO. toJson writes all eight keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import app.classified.price.ParameterType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class QuotationFormFieldsApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuotationFormFieldsApiDTO>() {
    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson depend on that exact order. Inserting or reordering a name here shifts every branch
     * after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "type",
        "title",
        "mandatory",
        "values",
        "more_infos",
        "at_least_one",
        "selected_value"
    )
    /**
     * This adapter is shared by code and title. The last argument only labels the field for Moshi
     * and does not limit where the adapter is used.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "code")
    private val propertyTypeAdapter: JsonAdapter<ParameterType> = moshi.adapter(
        ParameterType::class.java, emptySet(), "type")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet(), "mandatory")
    /**
     * Elements are not checked for null, so a list such as [null] is still accepted as is.
     */
    private val nullableListOfQuotationValueApiDTOAdapter:
            JsonAdapter<List<QuotationValueApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java, QuotationValueApiDTO::class.java
            ), emptySet(), "values")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "moreInfo")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java, String::class.java
        ), emptySet(), "atLeastOne")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "selectedValue")

    override fun fromJson(reader: JsonReader): QuotationFormFieldsApiDTO {
        var code: String? = null
        var type: ParameterType? = null
        var title: String? = null
        var mandatory: Boolean? = null
        var values: List<QuotationValueApiDTO>? = null
        var moreInfo: String? = null
        var atLeastOne: List<String>? = null
        var selectedValue: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index -1 means the key is not in options, so its name and value are both skipped and
            // unknown keys are ignored. If a key repeats, each later occurrence overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    // This separates a present null from an absent key. {"code": null} fails here
                    // with unexpectedNull, while an object with no code key gets through the loop
                    // and fails afterwards with missingProperty.
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> {
                    type = propertyTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                3 -> {
                    mandatory = booleanAdapter.fromJson(reader)
                    if (mandatory == null) {
                        throw Util.unexpectedNull("mandatory", "mandatory", reader)
                    }
                }
                // The four optional fields are stored as read, so a JSON null and a missing key
                // both leave them null.
                4 -> values = nullableListOfQuotationValueApiDTOAdapter.fromJson(reader)
                5 -> moreInfo = nullableStringAdapter.fromJson(reader)
                6 -> atLeastOne = nullableListOfStringAdapter.fromJson(reader)
                7 -> selectedValue = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The checks run in this order, so an object missing both code and title reports only
        // code.
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (mandatory == null) {
            throw Util.missingProperty("mandatory", "mandatory", reader)
        }
        return QuotationFormFieldsApiDTO(
            code,
            type,
            title,
            mandatory,
            values,
            moreInfo,
            atLeastOne,
            selectedValue
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: QuotationFormFieldsApiDTO?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("type")
        propertyTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("mandatory")
        booleanAdapter.toJson(writer, value_.mandatory)
        // Names are written even for null optional values. With serializeNulls off, the writer
        // drops a name whose value is null.
        writer.name("values")
        nullableListOfQuotationValueApiDTOAdapter.toJson(writer, value_.values)
        writer.name("more_infos")
        nullableStringAdapter.toJson(writer, value_.moreInfo)
        writer.name("at_least_one")
        nullableListOfStringAdapter.toJson(writer, value_.atLeastOne)
        writer.name("selected_value")
        nullableIntAdapter.toJson(writer, value_.selectedValue)
        writer.endObject()
    }

    /**
     * Capacity 47 is the exact result length: 21 characters for the prefix, 25 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("QuotationFormFieldsApiDTO").append(')')
    }
}
