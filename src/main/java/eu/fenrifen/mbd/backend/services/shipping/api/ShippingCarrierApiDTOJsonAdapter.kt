/*
 * Converts ShippingCarrierApiDTO to and from JSON with Moshi, matching the snake_case keys
 * declared on the DTO. Three delegate adapters, resolved once from Moshi in the constructor, cover
 * all thirteen fields: one for the integer transport id, one for the optional logo, and one
 * nullable string adapter shared by the eleven text fields. fromJson accepts keys in any order,
 * drops unknown ones and requires only transport_id. toJson writes all thirteen keys in the order
 * of options.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.core.models.ImageDescriptor

@Suppress("unused")
class ShippingCarrierApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShippingCarrierApiDTO>() {
    /**
     * selectName returns the position of the matched name in this list, and fromJson's branches 0
     * to 12 rely on it. Adding a key means adding both an option and a branch with the matching
     * index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "transport_id",
        "logo",
        "description",
        "street",
        "street2",
        "zip_code",
        "town",
        "country",
        "transported_material",
        "geographical_area",
        "short_information",
        "long_information",
        "web_site"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "transportId"
    )
    /**
     * Logo parsing is delegated to whatever adapter the Moshi instance provides for
     * ImageDescriptor.
     */
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(ImageDescriptor::class.java, emptySet(), "logo")
    /**
     * One instance serves description and the ten other text fields. The "description" label does
     * not limit it to that field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): ShippingCarrierApiDTO {
        var transportId: Int? = null
        var logo: ImageDescriptor? = null
        var description: String? = null
        var street: String? = null
        var street2: String? = null
        var zipCode: String? = null
        var town: String? = null
        var country: String? = null
        var transportedMaterial: String? = null
        var geographicalArea: String? = null
        var shortInformation: String? = null
        var longInformation: String? = null
        var webSite: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) have both their name and value skipped, so extra fields from the
            // API are ignored. A repeated key keeps the last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    transportId = intAdapter.fromJson(reader)
                    // A present null for transport_id fails in this branch. A missing key is only
                    // caught by missingProperty after the loop.
                    if (transportId == null) {
                        throw Util.unexpectedNull("transportId", "transport_id", reader)
                    }
                }
                // Every field other than transport_id is optional: an absent key and a JSON null
                // both leave it null in the constructed DTO.
                1 -> logo = nullableImageDescriptorAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> street = nullableStringAdapter.fromJson(reader)
                4 -> street2 = nullableStringAdapter.fromJson(reader)
                5 -> zipCode = nullableStringAdapter.fromJson(reader)
                6 -> town = nullableStringAdapter.fromJson(reader)
                7 -> country = nullableStringAdapter.fromJson(reader)
                8 -> transportedMaterial = nullableStringAdapter.fromJson(reader)
                9 -> geographicalArea = nullableStringAdapter.fromJson(reader)
                10 -> shortInformation = nullableStringAdapter.fromJson(reader)
                11 -> longInformation = nullableStringAdapter.fromJson(reader)
                12 -> webSite = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (transportId == null) {
            throw Util.missingProperty("transportId", "transport_id", reader)
        }
        return ShippingCarrierApiDTO(
            transportId,
            logo,
            description,
            street,
            street2,
            zipCode,
            town,
            country,
            transportedMaterial,
            geographicalArea,
            shortInformation,
            longInformation,
            webSite
        )
    }

    /**
     * A null DTO throws instead of being written as JSON null. Callers who want null output must
     * wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ShippingCarrierApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transport_id")
        intAdapter.toJson(writer, value_.transportId)
        writer.name("logo")
        nullableImageDescriptorAdapter.toJson(writer, value_.logo)
        // Nullable fields are always named. With serializeNulls off, the writer drops a name whose
        // value is null.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value_.street)
        writer.name("street2")
        nullableStringAdapter.toJson(writer, value_.street2)
        writer.name("zip_code")
        nullableStringAdapter.toJson(writer, value_.zipCode)
        writer.name("town")
        nullableStringAdapter.toJson(writer, value_.town)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("transported_material")
        nullableStringAdapter.toJson(writer, value_.transportedMaterial)
        writer.name("geographical_area")
        nullableStringAdapter.toJson(writer, value_.geographicalArea)
        writer.name("short_information")
        nullableStringAdapter.toJson(writer, value_.shortInformation)
        writer.name("long_information")
        nullableStringAdapter.toJson(writer, value_.longInformation)
        writer.name("web_site")
        nullableStringAdapter.toJson(writer, value_.webSite)
        writer.endObject()
    }

    /**
     * Capacity 43 is exact: 21 characters of prefix, 21 of class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ShippingCarrierApiDTO")
        append(')')
    }
}
