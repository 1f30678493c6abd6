/*
 * Carries one shipping carrier as received from the API, with @Json names mapping its snake_case
 * keys, and converts it to the app's Carrier model.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import app.classifieds.Carrier
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ImageDescriptor

@JsonClass(generateAdapter = true)
class ShippingCarrierApiDTO(
    @Json(name = "transport_id") val transportId: Int,

    val logo: ImageDescriptor?,
    val description: String?,
    val street: String?,
    val street2: String?,

    @Json(name = "zip_code") val zipCode: String?,
    val town: String?,

    val country: String?,

    @Json(name = "transported_material") val transportedMaterial: String?,
    @Json(name = "geographical_area") val geographicalArea: String?,
    @Json(name = "short_information") val shortInformation: String?,
    @Json(name = "long_information") val longInformation: String?,
    @Json(name = "web_site") val webSite: String?
) {
    /**
     * Copies each of the 13 properties into the Carrier constructor by name, without transforming
     * or defaulting any of them, so a null field in the DTO stays null in the Carrier.
     */
    fun toShippingCarrier(): Carrier {
        return Carrier(
            transportId = transportId,
            logo = logo,
            description = description,
            street = street,
            street2 = street2,
            zipCode = zipCode,
            town = town,
            country = country,
            transportedMaterial = transportedMaterial,
            geographicalArea = geographicalArea,
            shortInformation = shortInformation,
            longInformation = longInformation,
            webSite = webSite
        )
    }
}
