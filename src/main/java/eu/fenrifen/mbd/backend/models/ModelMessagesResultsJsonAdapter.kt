/*
 * Converts between JSON objects and ModelMessagesResults with Moshi. fromJson walks the object's
 * keys through a fixed Options table and reads each value with a child adapter that is built once
 * in the constructor. It rejects JSON nulls in the non-nullable fields. A bitmask records whether
 * sorts and stickyMultiSelect were present: when both were, the primary constructor is called
 * directly; otherwise a reflective defaults constructor, cached after its first lookup, lets
 * absent fields take their declared defaults. toJson writes the same eleven keys back in a fixed
 * order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ModelMessagesResultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMessagesResults>() {

    @Volatile
    private var constructorRef: Constructor<ModelMessagesResults>? = null

    /**
     * The position of each name in this list is the index that selectName returns in fromJson, so
     * reordering it means renumbering the when branches. Several JSON names differ from the
     * property names: classified_responses feeds messages, xiti feeds xitiParams and pub feeds
     * adParams.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "offset", "limit", "current_status", "classified_responses", "nb_results", "nb_main_unread",
        "xiti", "sorts", "filters", "pub", "stickyMultiSelect"
    )
    /**
     * One Int adapter serves offset, limit and nbResults. The last argument only names the
     * property for error reporting.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "offset")
    /**
     * The same String adapter reads both current_status and nb_main_unread.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "current_status")
    private val listOfModelMessageAdapter: JsonAdapter<List<ModelMessage>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelMessage::class.java), emptySet(), "messages")
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
        moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")
    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelSort::class.java), emptySet(), "sorts")
    private val listOfModelMessagesFilterAdapter: JsonAdapter<List<ModelMessagesFilter>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ModelMessagesFilter::class.java),
            emptySet(), "filters"
        )
    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
        moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "stickyMultiSelect"
        )

    override fun fromJson(reader: JsonReader): ModelMessagesResults? {
        var offset: Int? = null
        var limit: Int? = null
        var currentStatus: String? = null
        var messages: List<ModelMessage>? = null
        var nbResults: Int? = null
        var nbMainUnread: String? = null
        var xitiParams: ModelXiti? = null
        var sorts: List<ModelSort>? = null
        var filters: List<ModelMessagesFilter>? = null
        var adParams: ModelAdParams? = null
        var stickyMultiSelect: List<String>? = null

        // Bit i stands for constructor parameter i, where offset is 0 and stickyMultiSelect is 10.
        // A set bit asks the defaults constructor to use that parameter's default. All bits start
        // set, and only sorts (bit 7, 0x80) and stickyMultiSelect (bit 10, 0x400) are ever
        // cleared.
        var flags0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a name that is not in
            // it.
            when (reader.selectName(options)) {
                0 -> {
                    offset = intAdapter.fromJson(reader)
                    // A JSON null in a required field fails here at once with the reader's path.
                    // This is a separate error from the missing-property check made after the
                    // loop.
                    if (offset == null) {
                        throw Util.unexpectedNull("offset", "offset", reader)
                    }
                }
                1 -> {
                    limit = intAdapter.fromJson(reader)
                    if (limit == null) {
                        throw Util.unexpectedNull("limit", "limit", reader)
                    }
                }
                2 -> {
                    currentStatus = stringAdapter.fromJson(reader)
                    if (currentStatus == null) {
                        throw Util.unexpectedNull(
                            "current_status", "current_status", reader
                        )
                    }
                }
                3 -> {
                    messages = listOfModelMessageAdapter.fromJson(reader)
                    if (messages == null) {
                        throw Util.unexpectedNull("messages", "classified_responses", reader)
                    }
                }
                4 -> {
                    nbResults = intAdapter.fromJson(reader)
                    if (nbResults == null) {
                        throw Util.unexpectedNull("nbResults", "nb_results", reader)
                    }
                }
                5 -> {
                    nbMainUnread = stringAdapter.fromJson(reader)
                    if (nbMainUnread == null) {
                        throw Util.unexpectedNull(
                            "nbMainUnread", "nb_main_unread", reader
                        )
                    }
                }
                // xiti and pub accept JSON null, so they get no null check and no flag bit.
                6 -> {
                    xitiParams = nullableModelXitiAdapter.fromJson(reader)
                }
                7 -> {
                    sorts = listOfModelSortAdapter.fromJson(reader)
                    if (sorts == null) {
                        throw Util.unexpectedNull("sorts", "sorts", reader)
                    }
                    // Clearing bit 7 tells the defaults constructor that sorts was supplied: -1
                    // with 0x80 cleared gives 0xffffff7f.
                    flags0 = flags0 and 0x80.inv()
                }
                8 -> {
                    filters = listOfModelMessagesFilterAdapter.fromJson(reader)
                    if (filters == null) {
                        throw Util.unexpectedNull("filters", "filters", reader)
                    }
                }
                9 -> {
                    adParams = nullableModelAdParamsAdapter.fromJson(reader)
                }
                10 -> {
                    stickyMultiSelect = listOfStringAdapter.fromJson(reader)
                    if (stickyMultiSelect == null) {
                        throw Util.unexpectedNull(
                            "stickyMultiSelect", "stickyMultiSelect", reader
                        )
                    }
                    // Clearing bit 10 marks stickyMultiSelect as supplied; together with bit 7
                    // this yields 0xfffffb7f.
                    flags0 = flags0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // the reader stays positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffb7f is -1 with bits 7 and 10 cleared, so this branch runs only when both sorts
        // and stickyMultiSelect were read. With only sorts present, flags0 is 0xffffff7f and the
        // reflective branch runs instead.
        if (flags0 == 0xfffffb7f.toInt()) {
            // All parameters with defaults are non-null, can call the constructor
            // directly.

            if (offset == null) {
                // Required keys that never appeared in the object are reported as missing here;
                // keys that appeared with a null value already failed during reading.
                throw Util.missingProperty("offset", "offset", reader)
            }
            if (limit == null) {
                throw Util.missingProperty("limit", "limit", reader)
            }
            if (currentStatus == null) {
                throw Util.missingProperty("current_status", "current_status", reader)
            }
            if (messages == null) {
                throw Util.missingProperty("messages", "classified_responses", reader)
            }
            if (nbResults == null) {
                throw Util.missingProperty("nbResults", "nb_results", reader)
            }
            if (nbMainUnread == null) {
                throw Util.missingProperty("nbMainUnread", "nb_main_unread", reader)
            }
            if (filters == null) {
                throw Util.missingProperty("filters", "filters", reader)
            }

            // The casts on sorts and stickyMultiSelect hold because the flag check above proves
            // that both were assigned non-null values.
            return ModelMessagesResults(
                offset = offset,
                limit = limit,
                current_status = currentStatus,
                messages = messages,
                nbResults = nbResults,
                nbMainUnread = nbMainUnread,
                xitiParams = xitiParams,
                sorts = sorts as List<ModelSort>,
                filters = filters,
                adParams = adParams,
                stickyMultiSelect = stickyMultiSelect as List<String>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor. The Kotlin compiler
            // generates synthetic constructors with default property values, subsequent
            // to the "natural" constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ModelMessagesResults> =
                this.constructorRef
                    ?: ModelMessagesResults::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        String::class.java,
                        List::class.java, Int::class.javaPrimitiveType, String::class.java,
                        ModelXiti::class.java, List::class.java,
                        List::class.java, ModelAdParams::class.java, List::class.java,
                        Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
                    )
                        .also { this.constructorRef = it }

            // Call the synthetic constructor, with null jsons for all absent parameters.
            return localConstructor
                .newInstance(
                    offset
                        ?: throw Util.missingProperty(
                            "offset", "offset", reader
                        ),
                    limit
                        ?: throw Util.missingProperty("limit", "limit", reader),
                    currentStatus
                        ?: throw Util.missingProperty(
                            "current_status", "current_status", reader
                        ),
                    messages
                        ?: throw Util.missingProperty(
                            "messages", "classified_responses", reader
                        ),
                    nbResults
                        ?: throw Util.missingProperty(
                            "nbResults", "nb_results", reader
                        ),
                    nbMainUnread
                        ?: throw Util.missingProperty(
                            "nbMainUnread", "nb_main_unread", reader
                        ),
                    xitiParams,
                    sorts,
                    filters
                        ?: throw Util.missingProperty("filters", "filters", reader),
                    adParams,
                    stickyMultiSelect,
                    flags0,
                    /* DefaultConstructorMarker */
                    null
                )
        }
    }

    /**
     * Emits all eleven keys in the order of options, under their JSON names. xiti and pub may
     * receive null values, and whether those appear in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ModelMessagesResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("current_status")
        stringAdapter.toJson(writer, value_.current_status)
        writer.name("classified_responses")
        listOfModelMessageAdapter.toJson(writer, value_.messages)
        writer.name("nb_results")
        intAdapter.toJson(writer, value_.nbResults)
        writer.name("nb_main_unread")
        stringAdapter.toJson(writer, value_.nbMainUnread)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
        writer.name("sorts")
        listOfModelSortAdapter.toJson(writer, value_.sorts)
        writer.name("filters")
        listOfModelMessagesFilterAdapter.toJson(writer, value_.filters)
        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value_.adParams)
        writer.name("stickyMultiSelect")
        listOfStringAdapter.toJson(writer, value_.stickyMultiSelect)
        writer.endObject()
    }

    /**
     * Names the adapter for debugging. The 42 is only the initial StringBuilder capacity, equal to
     * the length of the resulting string (21 + 20 + 1 characters).
     */
    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("ModelMessagesResults")
            append(')')
        }
    }
}
