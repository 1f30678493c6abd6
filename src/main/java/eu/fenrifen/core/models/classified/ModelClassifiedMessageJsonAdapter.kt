/*
 * Converts ModelClassifiedMessage to and from a JSON object whose keys are snake_case, such as
 * country_code, phone_1 and mail_copy. fromJson reads the object in one pass and matches each key
 * by its index in the options table. It keeps each value in a local variable, then builds the
 * model once the object ends. name, country_code, email and content must be present and non-null;
 * the other five may be absent or null. toJson writes the nine keys in a fixed order, using the
 * four delegate adapters that are fetched from Moshi once, at construction, and shared by every
 * call.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * [ModelClassifiedMessage] JSON adapter.
 */
class ModelClassifiedMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedMessage>() {

    /**
     * selectName returns each name's index in this list, so the when branches 0 to 8 in fromJson
     * depend on this order. Reordering or inserting a name would shift every branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "name",
            "company",
            "country_code",
            "email",
            "phone_1",
            "phone_2",
            "activity_domain_id",
            "content",
            "mail_copy"
        )
    /**
     * Shared by the four required string fields. A JSON null comes back as null here, which is why
     * fromJson checks each required value straight after reading it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "company")
    /**
     * javaObjectType asks for the boxed Integer type so that a JSON null can be read as null
     * instead of being rejected as a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi
        .adapter(Int::class.javaObjectType, emptySet(), "activityDomainId")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi
        .adapter(Boolean::class.javaObjectType, emptySet(), "shouldCarbonCopy")

    override fun fromJson(reader: JsonReader): ModelClassifiedMessage {
        // Every local starts as null, so a required value that is still null after the loop means
        // its key never appeared.
        var name: String? = null
        var company: String? = null
        var countryCode: String? = null
        var email: String? = null
        var phone1: String? = null
        var phone2: String? = null
        var activityDomainId: Int? = null
        var content: String? = null
        var shouldCarbonCopy: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1. If a key appears twice, the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // An explicit null throws unexpectedNull at once, which differs from an absent
                    // key. For example, {"name": null} fails here, while {} fails later with
                    // missingProperty.
                    if (name == null) {
                        throw unexpectedNull("name", "name", reader)
                    }
                }
                // For optional fields, an absent key and a JSON null both leave the value null.
                1 -> company = nullableStringAdapter.fromJson(reader)
                2 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    if (countryCode == null) {
                        throw unexpectedNull("countryCode", "country_code", reader)
                    }
                }
                3 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw unexpectedNull("email", "email", reader)
                    }
                }
                4 -> phone1 = nullableStringAdapter.fromJson(reader)
                5 -> phone2 = nullableStringAdapter.fromJson(reader)
                6 -> activityDomainId = nullableIntAdapter.fromJson(reader)
                7 -> {
                    content = stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw unexpectedNull("content", "content", reader)
                    }
                }
                8 -> {
                    shouldCarbonCopy = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {

                    // Both the name and its value are skipped so that the reader stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis throws run in argument order, so if several required keys are missing, name is
        // reported first, then country_code, email and content.
        return ModelClassifiedMessage(
            name = name ?: throw missingProperty("name", "name", reader),
            company = company,
            countryCode = countryCode ?: throw missingProperty(
                "countryCode",
                "country_code",
                reader
            ),
            email = email ?: throw missingProperty("email", "email", reader),
            phone1 = phone1,
            phone2 = phone2,
            activityDomainId = activityDomainId,
            content = content ?: throw missingProperty("content", "content", reader),
            shouldCarbonCopy = shouldCarbonCopy
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelClassifiedMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, with the optional fields passed
        // to their nullable adapters.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value.company)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("phone_1")
        nullableStringAdapter.toJson(writer, value.phone1)
        writer.name("phone_2")
        nullableStringAdapter.toJson(writer, value.phone2)
        writer.name("activity_domain_id")
        nullableIntAdapter.toJson(writer, value.activityDomainId)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("mail_copy")
        nullableBooleanAdapter.toJson(writer, value.shouldCarbonCopy)
        writer.endObject()
    }

    override fun toString(): String {
        val result = StringBuilder(44)
        result.append("GeneratedJsonAdapter(").append("ModelClassifiedMessage").append(')')
        return result.toString()
    }
}
