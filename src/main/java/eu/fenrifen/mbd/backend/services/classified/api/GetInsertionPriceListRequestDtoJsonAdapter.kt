/*
 * Converts GetInsertionPriceListRequestDto to and from a JSON object whose three keys must all be
 * present and non-null. fromJson collects each known key into a nullable local and skips unknown
 * keys. It fails at once on an explicit JSON null, and after the object closes it fails on any key
 * that never appeared. toJson writes all three keys in declaration order through the int and
 * string adapters.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInsertionPriceListRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetInsertionPriceListRequestDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rubric_id",
        "classified_type",
        "activity_domain_id")

    /**
     * One int adapter serves both rubric_id and activity_domain_id; the name passed here is only
     * the first property it reads.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "rubricId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "classifiedType")

    /**
     * The capacity 53 is the exact length: 21 characters of prefix, 31 of the type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(")
        append("GetInsertionPriceListRequestDto")
        append(')')
        }

    override fun fromJson(reader: JsonReader): GetInsertionPriceListRequestDto {
        // These locals start as null so that a missing key can be told apart from a value that was
        // read; a repeated key simply overwrites the earlier value.
        var rubricId: Int? = null
        var classifiedType: String? = null
        var activityDomainId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
                    "rubric_id", reader)

                1 -> classifiedType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("classifiedType", "classified_type", reader)

                2 -> activityDomainId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("activityDomainId", "activity_domain_id", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"rubric_id":3,"classified_type":"x"} leaves activityDomainId null here, so
        // missingProperty is thrown for activity_domain_id.
        return GetInsertionPriceListRequestDto(
            rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
            classifiedType = classifiedType ?: throw Util.missingProperty("classifiedType",
                "classified_type", reader),
            activityDomainId = activityDomainId ?: throw
                    Util.missingProperty("activityDomainId", "activity_domain_id", reader)
        )
        }

    override fun toJson(writer: JsonWriter, value_: GetInsertionPriceListRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rubric_id")
        intAdapter.toJson(writer, value_.rubricId)
        writer.name("classified_type")
        stringAdapter.toJson(writer, value_.classifiedType)
        writer.name("activity_domain_id")
        intAdapter.toJson(writer, value_.activityDomainId)
        writer.endObject()
    }
}
