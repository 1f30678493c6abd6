/*
 * Reads and writes ComparatorFileDTO as a JSON object with the keys timestamp and classifieds,
 * passing each value to an adapter taken from the supplied Moshi. fromJson collects both fields in
 * any key order and skips unknown keys. It fails if either key is absent or holds null. toJson
 * writes both keys in a fixed order and rejects a null value.
 */
package eu.fenrifen.mbd.backend.repositories.comparator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ComparatorFileDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ComparatorFileDTO>() {
    /**
     * The order of names here fixes the indices selectName returns: 0 for timestamp, 1 for
     * classifieds, and -1 for any other name.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("timestamp", "classifieds")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "timestamp")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "classifieds")

    override fun toString(): String = "GeneratedJsonAdapter(${"ComparatorFileDTO"})"

    override fun fromJson(reader: JsonReader): ComparatorFileDTO {
        var timestamp: Long? = null
        var classifieds: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for timestamp is rejected at once, so a null local after the loop
                // can only mean the key never appeared.
                0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                        "timestamp", reader)
                1 -> classifieds = listOfIntAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("classifieds", "classifieds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value overwrites the earlier one before these checks
        // run.
        return ComparatorFileDTO(
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                classifieds = classifieds ?: throw Util.missingProperty("classifieds", "classifieds",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ComparatorFileDTO?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("classifieds")
        listOfIntAdapter.toJson(writer, value.classifieds)
        writer.endObject()
    }
}
