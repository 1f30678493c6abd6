/*
 * Converts ModelClassifiedDraft.JsonModel to and from a JSON object with eleven keys, using Moshi.
 * The options table, the OPT_ index constants and the key order in toJson must stay aligned:
 * selectName returns a key's position in options, and fromJson dispatches on that position to a
 * field adapter. Each field adapter is obtained once from the Moshi instance at construction.
 * fromJson collects each key into a local nullable variable, then builds the model, failing on any
 * of the five required fields that was absent or null. toJson writes all eleven keys in a fixed
 * order.
 */
package eu.fenrifen.core.models.classified.insertion

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.options.ModelOptionItemRequest

/**
 * Code-generated JSON adapter for [ModelClassifiedDraft.JsonModel].
 */
internal class ModelClassifiedDraft_JsonModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModelClassifiedDraft.JsonModel>() {

    /**
     * Positions of the JSON keys in options; each value must equal the index of its name there,
     * e.g. OPT_EDIT_IMAGES is 7 because "images" is the eighth name in the list.
     */
    companion object {
        private const val OPT_CLASSIFIED_ID = 0
        private const val OPT_RUBRIC_ID = 1
        private const val OPT_TYPE = 2
        private const val OPT_COUNT_IMAGES = 3
        private const val OPT_ADDRESS = 4
        private const val OPT_PROPERTIES = 5
        private const val OPT_ACCOUNT_USERS = 6
        private const val OPT_EDIT_IMAGES = 7
        private const val OPT_OPTIONS = 8
        private const val OPT_CREATION = 9
        private const val OPT_CREDIT_ID = 10
    }

    /**
     * Key table for selectName; the JSON names differ from the model's property names for
     * account_users (contacts), images (editImages) and credit_id (creditOptionId). Adding a key
     * means appending it here, adding an OPT_ constant with its index, a when branch in fromJson
     * and a write in toJson.
     */
    private val options = JsonReader.Options.of(
        "classified_id",
        "rubricId",
        "type",
        "count_images",
        "address",
        "properties",
        "account_users",
        "images",
        "options",
        "creation",
        "credit_id",
    )
    /**
     * Boxed Int adapter, so a JSON null is accepted and yields null; shared by classified_id and
     * credit_id, the two optional integer fields.
     */
    private val nullableIntAdapter = moshi.adapter<Int>(
        Int::class.javaObjectType,
        emptySet(),
        "classifiedId",
    )
    /**
     * Primitive int adapter shared by the required rubricId and count_images fields; fromJson
     * checks for null after each read.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "rubricId",
    )
    private val catalogTypeAdapter = moshi.adapter<eu.fenrifen.core.models.CatalogType>(
        eu.fenrifen.core.models.CatalogType::class.java,
        emptySet(),
        "type",
    )
    private val modelAddressAdapter = moshi.adapter<eu.fenrifen.core.models.ModelAddress>(
        eu.fenrifen.core.models.ModelAddress::class.java,
        emptySet(),
        "address",
    )
    /**
     * Values go through Moshi's adapter for Any, so nested objects arrive as maps, arrays as lists
     * and numbers as Double.
     */
    private val nullableMapOfStringAnyAdapter = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Any::class.java,
        ),
        emptySet(),
        "properties",
    )
    private val nullableListOfIntAdapter = moshi.adapter<List<Int>>(
        Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType,
        ),
        emptySet(),
        "contacts",
    )
    /**
     * JSON object keys are strings; this map adapter reads each key as an Int, so {"2":"x"}
     * becomes mapOf(2 to "x").
     */
    private val nullableMapOfIntStringAdapter = moshi.adapter<Map<Int, String>>(
        Types.newParameterizedType(
            Map::class.java,
            Int::class.javaObjectType,
            String::class.java,
        ),
        emptySet(),
        "editImages",
    )
    private val nullableListOfModelOptionItemRequestAdapter = moshi.adapter<List<ModelOptionItemRequest>>(
        Types.newParameterizedType(
            List::class.java,
            ModelOptionItemRequest::class.java,
        ),
        emptySet(),
        "options",
    )
    /**
     * Primitive boolean adapter for the required creation flag.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "creation",
    )

    /**
     * Fields start as null so the method can tell an absent key from one that was read. A repeated
     * key overwrites the earlier value, e.g. rubricId 3 then rubricId 5 gives 5, and an explicit
     * null for an optional key clears a value read before it.
     */
    override fun fromJson(reader: JsonReader): ModelClassifiedDraft.JsonModel {
        var classifiedId: Int? = null
        var rubricId: Int? = null
        var type: eu.fenrifen.core.models.CatalogType? = null
        var countImages: Int? = null
        var address: eu.fenrifen.core.models.ModelAddress? = null
        var properties: Map<String, Any>? = null
        var contacts: List<Int>? = null
        var images: Map<Int, String>? = null
        var optionsList: List<ModelOptionItemRequest>? = null
        var creation: Boolean? = null
        var creditId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                OPT_CLASSIFIED_ID -> classifiedId = nullableIntAdapter.fromJson(reader)
                OPT_RUBRIC_ID -> {
                    rubricId = intAdapter.fromJson(reader)
                    // A JSON null for a required field fails at once, naming both the property and
                    // its JSON key, instead of surviving to the missing-property check after the
                    // loop.
                    if (rubricId == null) {
                        throw Util.unexpectedNull("rubricId", "rubricId", reader)
                    }
                }

                OPT_TYPE -> {
                    type = catalogTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                OPT_COUNT_IMAGES -> {
                    countImages = intAdapter.fromJson(reader)
                    if (countImages == null) {
                        throw Util.unexpectedNull("countImages", "count_images", reader)
                    }
                }

                OPT_ADDRESS -> {
                    address = modelAddressAdapter.fromJson(reader)
                    if (address == null) {
                        throw Util.unexpectedNull("address", "address", reader)
                    }
                }

                OPT_PROPERTIES -> properties = nullableMapOfStringAnyAdapter.fromJson(reader)
                OPT_ACCOUNT_USERS -> contacts = nullableListOfIntAdapter.fromJson(reader)
                OPT_EDIT_IMAGES -> images = nullableMapOfIntStringAdapter.fromJson(reader)
                OPT_OPTIONS -> optionsList = nullableListOfModelOptionItemRequestAdapter.fromJson(reader)
                OPT_CREATION -> {
                    creation = booleanAdapter.fromJson(reader)
                    if (creation == null) {
                        throw Util.unexpectedNull("creation", "creation", reader)
                    }
                }

                OPT_CREDIT_ID -> creditId = nullableIntAdapter.fromJson(reader)

                -1 -> {
                    // An unknown key is skipped together with its whole value, nested or not, so
                    // extra fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject closes the object so the reader is past it before the model is built.
        reader.endObject()
        // A required field still null here was never present in the input, and missingProperty
        // reports it by property and JSON name; the optional fields pass through as null.
        return ModelClassifiedDraft.JsonModel(
            classifiedId = classifiedId,
            rubricId = rubricId ?: throw Util.missingProperty(
                "rubricId",
                "rubricId",
                reader,
            ),
            type = type ?: throw Util.missingProperty(
                "type",
                "type",
                reader,
            ),
            countImages = countImages ?: throw Util.missingProperty(
                "countImages",
                "count_images",
                reader,
            ),
            address = address ?: throw Util.missingProperty(
                "address",
                "address",
                reader,
            ),
            properties = properties,
            contacts = contacts,
            editImages = images,
            options = optionsList,
            creation = creation ?: throw Util.missingProperty(
                "creation",
                "creation",
                reader,
            ),
            creditOptionId = creditId,
        )
    }

    /**
     * Writes each name immediately before its value. Null optional fields are still handed to
     * their adapters; whether the key then appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ModelClassifiedDraft.JsonModel?) {
        // A null model is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classified_id")
        nullableIntAdapter.toJson(writer, value.classifiedId)
        writer.name("rubricId")
        intAdapter.toJson(writer, value.rubricId)
        writer.name("type")
        catalogTypeAdapter.toJson(writer, value.type)
        writer.name("count_images")
        intAdapter.toJson(writer, value.countImages)
        writer.name("address")
        modelAddressAdapter.toJson(writer, value.address)
        writer.name("properties")
        nullableMapOfStringAnyAdapter.toJson(writer, value.properties)
        writer.name("account_users")
        nullableListOfIntAdapter.toJson(writer, value.contacts)
        writer.name("images")
        nullableMapOfIntStringAdapter.toJson(writer, value.editImages)
        writer.name("options")
        nullableListOfModelOptionItemRequestAdapter.toJson(writer, value.options)
        writer.name("creation")
        booleanAdapter.toJson(writer, value.creation)
        writer.name("credit_id")
        nullableIntAdapter.toJson(writer, value.creditOptionId)
        writer.endObject()
    }

    /**
     * The capacity 52 is the exact length of the result: 21 characters for the prefix, 30 for the
     * class name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedDraft.JsonModel").append(')')
    }
}
