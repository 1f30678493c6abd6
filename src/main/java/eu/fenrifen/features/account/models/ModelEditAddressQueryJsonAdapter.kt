/*
 * Reads and writes ModelEditAddressQuery as a JSON object keyed classifiedIds, addressId and
 * accountUserIds. Both id lists share one list adapter, while addressId uses the primitive int
 * adapter. Reading collects each field into a nullable local and throws at once on an explicit
 * JSON null. After the object closes, it throws for any key it never saw, so all three keys are
 * required. Writing always emits the three keys in this order.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ModelEditAddressQueryJsonAdapter(
        moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<ModelEditAddressQuery>() {
    /**
     * The indexes 0 to 2 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds", "addressId",
            "accountUserIds")

    /**
     * The "classifiedIds" name only labels this adapter; the same instance also decodes
     * accountUserIds.
     */
    private val listOfIntAdapter: com.squareup.moshi.JsonAdapter<List<Int>> =
            moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
                    java.lang.Integer::class.java), emptySet(), "classifiedIds")

    /**
     * Integer.TYPE asks Moshi for its primitive int adapter. A fractional number such as 2.5
     * cannot be read as an int, so it fails inside the reader.
     */
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Integer.TYPE, emptySet(), "addressId")

    override fun fromJson(reader: JsonReader): ModelEditAddressQuery {
        var classifiedIds: List<Int>? = null
        var addressId: Int? = null
        var accountUserIds: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for either list fails here with unexpectedNull, while an empty
                    // list [] is accepted.
                    classifiedIds = listOfIntAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
                }
                1 -> {
                    addressId = intAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("addressId", "addressId", reader)
                }
                2 -> {
                    accountUserIds = listOfIntAdapter.fromJson(reader) ?: throw
                    com.squareup.moshi.internal.Util.unexpectedNull("accountUserIds", "accountUserIds", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when both classifiedIds and addressId are missing,
        // the error names classifiedIds.
        return ModelEditAddressQuery(
                classifiedIds ?: throw
                com.squareup.moshi.internal.Util.missingProperty("classifiedIds", "classifiedIds", reader),
                addressId ?: throw
                com.squareup.moshi.internal.Util.missingProperty("addressId", "addressId", reader),
                accountUserIds ?: throw
                com.squareup.moshi.internal.Util.missingProperty("accountUserIds", "accountUserIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelEditAddressQuery?) {
        // A null top-level value is rejected, so callers who want null written must wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedIds")
        listOfIntAdapter.toJson(writer, value_.classifiedIds)
        writer.name("addressId")
        intAdapter.toJson(writer, value_.addressId)
        writer.name("accountUserIds")
        listOfIntAdapter.toJson(writer, value_.accountUserIds)
        writer.endObject()
    }

    /**
     * 43 is 21 characters of prefix, plus 21 for "ModelEditAddressQuery", plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ModelEditAddressQuery").append(')')
    }
}
