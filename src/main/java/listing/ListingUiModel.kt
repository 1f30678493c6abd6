/*
 * Holds the display data for one listing card. Where a content field is null, the view hides or
 * replaces that section; the four non-null strings give the section titles and button labels.
 */
package listing

import eu.fenrifen.core.models.ImageDescriptor

class ListingUiModel(
    val logo: ImageDescriptor?,
    val description: String?,
    val street: String?,
    val street2: String?,
    val zipCode: String?,
    val town: String?,
    val country: String?,
    val transportedMaterial: String?,
    val geographicalArea: String?,
    val shortInformation: String?,
    val longInformation: String?,
    val webSite: String?,
    val transportedMaterialTitle: String,
    val areaTitle: String,
    val siteButton: String,
    val emailButton: String,) {

    companion object {

        /**
         * All content is null and all labels are empty, so a bound card shows the placeholder
         * logo, an empty name and address, and no optional sections.
         */
        fun createEmpty(): ListingUiModel = ListingUiModel(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "",
            "",
            "",
            "",
        )
    }
}
