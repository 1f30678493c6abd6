/*
 * Converts ModelClassifiedOptionsDraft.OptionsJsonModel to and from a JSON object with Moshi. The
 * constructor resolves one delegate adapter per value type, and fromJson and toJson both use them
 * together with the options table. fromJson collects each field into a local and builds the model
 * only after the object ends, so required fields are checked once every key has been seen. toJson
 * writes all eight keys in the table's order.
 */
package eu.fenrifen.core.models.classified

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ModelClassifiedOptionsDraft_OptionsJsonModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<eu.fenrifen.core.models.classified.ModelClassifiedOptionsDraft.OptionsJsonModel>() {
    /**
     * The position of each name is what selectName returns, so this list must stay aligned with
     * the when branches in fromJson. The JSON names count_images, account_users and images fill
     * the properties countImages, contacts and editImages.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rubricId",
            "type",
            "count_images",
            "address",
            "properties",
            "account_users",
            "images",
            "isForCreation")

    /**
     * Shared by rubricId and count_images, because both are plain Ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rubricId")

    private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter(CatalogType::class.java, emptySet(),
            "type")

    private val modelAddressAdapter: JsonAdapter<ModelAddress> = moshi.adapter(ModelAddress::class.java, emptySet(),
            "address")

    /**
     * Values are typed Any, so Moshi decodes them untyped: a JSON number such as 3 arrives as the
     * Double 3.0.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "properties")

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Int::class.javaObjectType), emptySet(), "contacts")

    /**
     * Keys are Int, so the JSON object names here must be numeric strings such as "2" for the map
     * to decode.
     */
    private val nullableMapOfIntStringAdapter: JsonAdapter<Map<Int, String>?> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
                    String::class.java),
            emptySet(), "editImages")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isForCreation")

    /**
     * The capacity 66 is the exact length of the text built here: 21 for the prefix, 44 for the
     * model name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedOptionsDraft.OptionsJsonModel").append(')')
    }

    override fun fromJson(reader: JsonReader):
            eu.fenrifen.core.models.classified.ModelClassifiedOptionsDraft.OptionsJsonModel {
        // Locals stay null until their key is read, so the end of fromJson can tell an absent
        // required key from a present one.
        var rubricId: Int? = null
        var type: CatalogType? = null
        var countImages: Int? = null
        var address: ModelAddress? = null
        var properties: Map<String, Any>? = null
        var contacts: List<Int>? = null
        var editImages: Map<Int, String>? = null
        var isForCreation: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required fields reject an explicit JSON null at once, and the error names both
                // the property and the key, for example countImages and count_images. A repeated
                // key overwrites the earlier value.
                0 -> rubricId = intAdapter.fromJson(reader) ?: throw unexpectedNull("rubricId", "rubricId",
                        reader)
                1 -> type = catalogTypeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type",
                        reader)
                2 -> countImages = intAdapter.fromJson(reader) ?: throw unexpectedNull("countImages",
                        "count_images", reader)
                3 -> address = modelAddressAdapter.fromJson(reader) ?: throw unexpectedNull("address", "address",
                        reader)
                // For the three nullable fields, a missing key and an explicit null both leave the
                // field null.
                4 -> properties = nullableMapOfStringAnyAdapter.fromJson(reader)
                5 -> contacts = nullableListOfIntAdapter.fromJson(reader)
                6 -> editImages = nullableMapOfIntStringAdapter.fromJson(reader)
                7 -> isForCreation = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isForCreation",
                        "isForCreation", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped along with the name so that the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required local that is still null here means its key never appeared, so
        // missingProperty throws and no model is built.
        return eu.fenrifen.core.models.classified.ModelClassifiedOptionsDraft.OptionsJsonModel(
                rubricId = rubricId ?: throw missingProperty("rubricId", "rubricId", reader),
                type = type ?: throw missingProperty("type", "type", reader),
                countImages = countImages ?: throw missingProperty("countImages", "count_images", reader),
                address = address ?: throw missingProperty("address", "address", reader),
                properties = properties,
                contacts = contacts,
                editImages = editImages,
                isForCreation = isForCreation ?: throw missingProperty("isForCreation", "isForCreation",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        value_: eu.fenrifen.core.models.classified.ModelClassifiedOptionsDraft.OptionsJsonModel?) {
        // A null model is refused instead of being written as JSON null; to write one, wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rubricId")
        intAdapter.toJson(writer, value_.rubricId)
        writer.name("type")
        catalogTypeAdapter.toJson(writer, value_.type)
        writer.name("count_images")
        intAdapter.toJson(writer, value_.countImages)
        writer.name("address")
        modelAddressAdapter.toJson(writer, value_.address)
        // Moshi's JsonWriter drops a name whose value is null unless serializeNulls is on.
        writer.name("properties")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.properties)
        writer.name("account_users")
        nullableListOfIntAdapter.toJson(writer, value_.contacts)
        writer.name("images")
        nullableMapOfIntStringAdapter.toJson(writer, value_.editImages)
        writer.name("isForCreation")
        booleanAdapter.toJson(writer, value_.isForCreation)
        writer.endObject()
    }
}
