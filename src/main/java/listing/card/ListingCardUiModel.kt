/*
 * Display data for one listing card; createEmpty gives blank text, no image and an unfavorited
 * state.
 */
package listing.card

import eu.fenrifen.core.models.ImageDescriptor

class ListingCardUiModel(val title: String,
                         val price: String,
                         val imageUrl: ImageDescriptor?,
                         val isFavorite: Boolean) {

    companion object {
        fun createEmpty() = ListingCardUiModel("", "", null, false)
    }
}
