/*
 * Reads and writes ModelRenewResults using snake_case JSON keys, and reuses one Int adapter for
 * all five integer fields. fromJson gathers values into locals and tracks in mask0 whether done
 * was seen, because done has a default value and the other parameters do not. When done was
 * present, it calls the constructor directly. Otherwise it calls Kotlin's default-arguments
 * constructor through cached reflection, so the declared default of false applies.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelRenewResultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelRenewResults>() {
    /**
     * Positions here are the selectName cases in fromJson; done is index 3, which is why bit 3 is
     * the bit cleared in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count_classified",
            "next_offset", "status_index", "done", "classified_free", "classified_not_free",
            "messages")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "countClassified")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "done")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "messages")

    @Volatile
    private var constructorRef: Constructor<ModelRenewResults>? = null

    override fun fromJson(reader: JsonReader): ModelRenewResults {
        var countClassified: Int? = null
        var nextOffset: Int? = null
        var statusIndex: Int? = null
        var done: Boolean? = null
        var classifiedFree: Int? = null
        var classifiedNotFree: Int? = null
        var messages: List<String>? = null
        // The value -1 sets every bit. Bit 3, for done, is cleared once that key is read, and only
        // that bit is ever changed.
        var mask0 = -1
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> countClassified = nullableIntAdapter.fromJson(reader)
                1 -> nextOffset = nullableIntAdapter.fromJson(reader)
                2 -> statusIndex = nullableIntAdapter.fromJson(reader)
                3 -> {
                    done = nullableBooleanAdapter.fromJson(reader)
                    // Bit 3 is cleared even when the JSON value is null, so {"done": null} yields
                    // done == null, not false.
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> classifiedFree = nullableIntAdapter.fromJson(reader)
                5 -> classifiedNotFree = nullableIntAdapter.fromJson(reader)
                6 -> messages = nullableListOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A cleared bit 3 means "done" was present; otherwise the default constructor supplies it.
        return if (mask0 == 0xfffffff7.toInt()) {
            ModelRenewResults(
                    countClassified = countClassified,
                    nextOffset = nextOffset,
                    statusIndex = statusIndex,
                    done = done,
                    classifiedFree = classifiedFree,
                    classifiedNotFree = classifiedNotFree,
                    messages = messages
            )
        } else {
            // The parameter types mirror the primary constructor, followed by the int mask and the
            // marker class that Kotlin's default-arguments constructor takes;
            // Int::class.javaPrimitiveType gives the primitive int for the mask.
            val localConstructor: Constructor<ModelRenewResults> = this.constructorRef ?:
                    ModelRenewResults::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,  Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // With mask0 still -1, bit 3 is set, so done receives false and the null passed for
            // done is ignored.
            localConstructor.newInstance(countClassified, nextOffset,
                    statusIndex,
                    done,
                    classifiedFree,
                    classifiedNotFree,
                    messages,
                    mask0,
                    /* DefaultConstructorMarker */ null)
        }
    }

    /**
     * Writes all seven keys in a fixed order, and null values are kept or dropped according to the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelRenewResults?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count_classified")
        nullableIntAdapter.toJson(writer, value.countClassified)
        writer.name("next_offset")
        nullableIntAdapter.toJson(writer, value.nextOffset)
        writer.name("status_index")
        nullableIntAdapter.toJson(writer, value.statusIndex)
        writer.name("done")
        nullableBooleanAdapter.toJson(writer, value.done)
        writer.name("classified_free")
        nullableIntAdapter.toJson(writer, value.classifiedFree)
        writer.name("classified_not_free")
        nullableIntAdapter.toJson(writer, value.classifiedNotFree)
        writer.name("messages")
        nullableListOfStringAdapter.toJson(writer, value.messages)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ModelRenewResults").append(')')
    }
}
