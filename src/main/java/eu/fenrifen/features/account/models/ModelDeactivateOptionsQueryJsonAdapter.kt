/*
 * Reads and writes ModelDeactivateOptionsQuery as a JSON object with a single classified_options
 * key, which holds a list of integer-to-integer maps. This adapter is strict: the key must be
 * present and must not be null. If either rule is broken, reading fails with a Moshi exception
 * that names both the Kotlin property and the JSON key.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ModelDeactivateOptionsQueryJsonAdapter(
        moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ModelDeactivateOptionsQuery>() {
    private val options: JsonReader.Options = JsonReader.Options.of("classified_options")

    /**
     * Built from the parameterized type List<Map<Integer, Integer>> so Moshi can resolve the
     * nested adapters. JSON object keys are strings, so an entry such as {"3": 1} depends on Moshi
     * reading the name as an Int.
     */
    private val listOfMapOfIntIntAdapter: com.squareup.moshi.JsonAdapter<List<Map<Int, Int>>> =
            moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
                    com.squareup.moshi.Types.newParameterizedType(Map::class.java, java.lang.Integer::class.java,
                            java.lang.Integer::class.java)), emptySet(), "classifiedOptions")

    override fun fromJson(reader: JsonReader): ModelDeactivateOptionsQuery {
        var classifiedOptions: List<Map<Int, Int>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails right here, before the check for a missing key
                    // runs.
                    classifiedOptions = listOfMapOfIntIntAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("classifiedOptions", "classified_options",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, classifiedOptions is still null and missingProperty is
        // thrown. An empty list [] is accepted.
        return ModelDeactivateOptionsQuery(
                classifiedOptions ?: throw
                com.squareup.moshi.internal.Util.missingProperty("classifiedOptions", "classified_options", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ModelDeactivateOptionsQuery?) {
        // A null top-level value is rejected, so callers who want null written must wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classified_options")
        listOfMapOfIntIntAdapter.toJson(writer, value_.classifiedOptions)
        writer.endObject()
    }

    /**
     * 49 is 21 characters of prefix, plus 27 for "ModelDeactivateOptionsQuery", plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ModelDeactivateOptionsQuery").append(')')
    }
}
