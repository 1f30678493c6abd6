/*
 * Converts QuotationFormApiDTO to and from a JSON object with the keys fields and xiti. fromJson
 * delegates the array elements to Moshi's adapter for QuotationFormFieldsApiDTO and the xiti
 * object to Moshi's adapter for XitiApiDTO. It skips unknown keys, and both fields stay null when
 * their keys are absent. toJson writes fields and then xiti.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.core.models.xiti.dto.XitiApiDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class QuotationFormApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QuotationFormApiDTO>() {
    /**
     * Index 0 is fields and index 1 is xiti, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fields",
        "xiti",
    )

    /**
     * Each array element is parsed by the QuotationFormFieldsApiDTO adapter, so its required
     * fields can make the whole read fail.
     */
    private val nullableListOfQuotationFormFieldsApiDTOAdapter: JsonAdapter<List<QuotationFormFieldsApiDTO>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java, QuotationFormFieldsApiDTO::class.java,
        ),
        emptySet<Annotation>(),
        "fields",
    )

    /**
     * The xiti adapter comes from Moshi, so its parsing rules follow whatever adapter is
     * registered for XitiApiDTO.
     */
    private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> = moshi.adapter(
        XitiApiDTO::class.java, emptySet<Annotation>(), "xiti",
    )

    override fun fromJson(reader: JsonReader): QuotationFormApiDTO = reader.run {
        var fields: List<QuotationFormFieldsApiDTO>? = null
        var xiti: XitiApiDTO? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }

                0 -> {
                    fields = nullableListOfQuotationFormFieldsApiDTOAdapter.fromJson(this)
                }

                1 -> {
                    xiti = nullableXitiApiDTOAdapter.fromJson(this)
                }
            }
        }
        endObject()
        // Both fields are nullable, so this construction never throws for a missing key.
        QuotationFormApiDTO(
            fields = fields,
            xiti = xiti,
        )
    }

    override fun toJson(writer: JsonWriter, value: QuotationFormApiDTO?) {
        // A null top-level value is not accepted here; nullSafe must wrap this adapter to write
        // one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("fields")
            nullableListOfQuotationFormFieldsApiDTOAdapter.toJson(this, value.fields)
            name("xiti")
            nullableXitiApiDTOAdapter.toJson(this, value.xiti)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(QuotationFormApiDTO)"
}
