/*
 * Holds the data a listing card shows. empty() is a placeholder with "N/A" texts, no price, no
 * thumbnail and zero images.
 */
package listingcard

import eu.fenrifen.core.models.ImageDescriptor

class ListingCardModel(
    val title: String,
    val nbImages: Int,
    val location: String,
    val price: String?,
    val thumbnail: ImageDescriptor?,
) {

    companion object {

        fun empty(): ListingCardModel {
            return ListingCardModel(
                title = "N/A",
                nbImages = 0,
                location = "N/A",
                price = null,
                thumbnail = null,
            )
        }
    }

}
