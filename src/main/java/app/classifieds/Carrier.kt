/*
 * Describes a transport carrier with its logo, address and informational texts, and converts
 * itself into a ListingUiModel for display.
 */
package app.classifieds

import eu.fenrifen.core.models.ImageDescriptor
import listing.ListingUiModel

/**
 * Only transportId and webSite can be read from outside. The other fields reach callers solely
 * through toCarrierDetails.
 */
class Carrier(
    val transportId: Int,
    private val logo: ImageDescriptor?,
    private val description: String?,
    private val street: String?,
    private val street2: String?,
    private val zipCode: String?,
    private val town: String?,
    private val country: String?,
    private val transportedMaterial: String?,
    private val geographicalArea: String?,
    private val shortInformation: String?,
    private val longInformation: String?,
    val webSite: String?,
) {

    /**
     * Copies every stored field except transportId into a ListingUiModel and adds the four
     * caller-supplied titles and button labels unchanged. Nullable fields pass through as null.
     */
    fun toCarrierDetails(
        transportedMaterialTitle: String,
        areaTitle: String,
        siteButton: String,
        emailButton: String,
    ) = ListingUiModel(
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
        webSite = webSite,
        transportedMaterialTitle = transportedMaterialTitle,
        areaTitle = areaTitle,
        siteButton = siteButton,
        emailButton = emailButton,
    )
}
