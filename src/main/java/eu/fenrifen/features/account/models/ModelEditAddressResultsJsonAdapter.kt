/*
 * Reads and writes ModelEditAddressResults as a JSON object with one optional messages key. No
 * field is required: a missing key and JSON null both leave messages null. So an empty object {}
 * yields a result whose messages are null.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ModelEditAddressResultsJsonAdapter(
        moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ModelEditAddressResults>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messages")

    private val nullableListOfStringAdapter: com.squareup.moshi.JsonAdapter<List<String>?> =
            moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
                    String::class.java), emptySet(), "messages")

    override fun fromJson(reader: JsonReader): ModelEditAddressResults {
        var messages: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated messages key keeps the last value read.
                0 -> messages = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value drops an unknown key and its whole
                    // value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelEditAddressResults(
                messages
        )
    }

    /**
     * Rejects a null result but always writes the messages key, passing a null list to the
     * nullable list adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ModelEditAddressResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messages")
        nullableListOfStringAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }

    /**
     * 45 is 21 characters of prefix, plus 23 for "ModelEditAddressResults", plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ModelEditAddressResults").append(')')
    }
}
