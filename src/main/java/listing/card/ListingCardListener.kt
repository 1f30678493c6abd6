/*
 * Receives taps from a ListingCardView and passes along the card that was tapped.
 */
package listing.card

interface ListingCardListener {

    fun onItemClick(view: ListingCardView)

    fun onFavoriteClick(view: ListingCardView)
}
