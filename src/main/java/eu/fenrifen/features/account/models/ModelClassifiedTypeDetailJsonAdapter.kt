/*
 * Turns ModelClassifiedTypeDetail into JSON and back by reading keys in any order into local
 * variables, then checking the required ones once the object has closed. label uses Moshi's String
 * adapter, count uses its primitive int adapter, and typeCode uses the MyAdType enum adapter.
 * Unknown keys are skipped. toJson writes all three keys in table order.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * JSON serialization for ModelClassifiedTypeDetail: label and count are required, typeCode (a
 * MyAdType by its constant name) may be absent or null.
 */
class ModelClassifiedTypeDetailJsonAdapter(
        moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ModelClassifiedTypeDetail>() {
    /**
     * Index 0 is label, 1 is count and 2 is typeCode for selectName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "count", "typeCode")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "label")

    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "count")

    private val nullableMyAdTypeAdapter: com.squareup.moshi.JsonAdapter<MyAdType?> =
            moshi.adapter(MyAdType::class.java, emptySet(), "typeCode")

    override fun fromJson(reader: JsonReader): ModelClassifiedTypeDetail {
        var label: String? = null
        var count: Int? = null
        var typeCode: MyAdType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                // Absent and JSON-null typeCode both leave null, which the constructor accepts.
                2 -> typeCode = nullableMyAdTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"label":"Cars","count":3} builds a detail with typeCode null, while
        // {"label":"Cars"} throws missingProperty for count.
        return ModelClassifiedTypeDetail(
                label = label ?: throw Util.missingProperty("label", "label", reader),
                count = count ?: throw Util.missingProperty("count", "count", reader),
                typeCode = typeCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedTypeDetail?) {
        if (value_ == null) {
            // Writing null directly is refused; wrap with nullSafe() when a null is possible.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("typeCode")
        nullableMyAdTypeAdapter.toJson(writer, value_.typeCode)
        writer.endObject()
    }

    /**
     * 47 is the builder's initial capacity and equals the length of the resulting text.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedTypeDetail").append(')')
    }
}
