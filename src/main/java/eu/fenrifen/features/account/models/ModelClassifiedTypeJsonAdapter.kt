/*
 * Converts ModelClassifiedType to and from a JSON object with four hyphenated keys, one per
 * classified type. Reading and writing both send each key's value through a single nullable
 * ModelClassifiedTypeDetail adapter, which is obtained from Moshi at construction. Unlike the
 * other adapters here, this one needs no key: a key that is missing or holds JSON null leaves that
 * constructor argument null.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * JSON serialization for ModelClassifiedType objects using moshi.
 */
class ModelClassifiedTypeJsonAdapter(
        moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ModelClassifiedType>() {
    /**
     * The order of these names fixes the indexes that selectName returns, from 0 for
     * classified-direct to 3 for classified-location. Any reordering must be matched in the when
     * branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "classified-direct",
            "classified-research",
            "classified-auction",
            "classified-location"
        )
        /**
         * One adapter instance serves all four fields, even though the property name passed to
         * Moshi is only the first field's.
         */
        private val nullableModelClassifiedTypeDetailAdapter: com.squareup.moshi.JsonAdapter<ModelClassifiedTypeDetail?> =
            moshi.adapter(
                ModelClassifiedTypeDetail::class.java,
                emptySet(),
                "classifiedDirect"
                )

    override fun fromJson(reader: JsonReader): ModelClassifiedType? {
        var classifiedDirect: ModelClassifiedTypeDetail? = null
        var classifiedResearch: ModelClassifiedTypeDetail? = null
        var classifiedAuction: ModelClassifiedTypeDetail? = null
        var classifiedLocation: ModelClassifiedTypeDetail? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites its earlier value, so two classified-auction
            // entries keep the second one.
            when (reader.selectName(options)) {
                0 -> classifiedDirect = nullableModelClassifiedTypeDetailAdapter.fromJson(reader)
                1 -> classifiedResearch = nullableModelClassifiedTypeDetailAdapter.fromJson(reader)
                2 -> classifiedAuction = nullableModelClassifiedTypeDetailAdapter.fromJson(reader)
                3 -> classifiedLocation = nullableModelClassifiedTypeDetailAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value drops the unknown key together with its
                    // whole value, nested objects included, so reading resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any of the four arguments may be null here, either because its key was absent or because
        // it held JSON null.
        return ModelClassifiedType(classifiedDirect, classifiedResearch, classifiedAuction,
                classifiedLocation)
    }

    /**
     * Always writes all four keys in a fixed order, and a null field goes to the nullable detail
     * adapter as it is.
     */
    override fun toJson(writer: JsonWriter, value_: ModelClassifiedType?) {
        // A null top-level value is rejected, so callers who want null written must wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classified-direct")
        nullableModelClassifiedTypeDetailAdapter.toJson(writer, value_.classifiedDirect)
        writer.name("classified-research")
        nullableModelClassifiedTypeDetailAdapter.toJson(writer, value_.classifiedResearch)
        writer.name("classified-auction")
        nullableModelClassifiedTypeDetailAdapter.toJson(writer, value_.classifiedAuction)
        writer.name("classified-location")
        nullableModelClassifiedTypeDetailAdapter.toJson(writer, value_.classifiedLocation)
        writer.endObject()
    }

    /**
     * The capacity of 41 is exactly the output length: 21 characters for "GeneratedJsonAdapter(",
     * 19 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedType").append(')')
    }
}
