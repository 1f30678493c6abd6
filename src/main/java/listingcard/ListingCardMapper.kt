/*
 * Maps a related classified onto listing card fields, building its price text.
 */
package listingcard

import app.core.ServiceLocator
import app.util.CurrencyFormats
import eu.fenrifen.core.models.classified.ModelRelatedClassified
import keyed.codes.CodeKey

fun ModelRelatedClassified.toListingCardModel(): ListingCardModel {

    // A null price leaves priceString null, so the card gets no price and no tax label.
    val priceString = price?.let { price -> CurrencyFormats.currencyFormat.format(price.toFloat()) ?: "" }?.let { price -> mutableListOf(price) }

    // With displayHT true, the PriceExclTax label is appended, giving the price, a space, then the
    // label.
    if (displayHT == true && priceString != null) {
        val ht = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.PriceExclTax.key)
        priceString.add(ht)
    }
    return ListingCardModel(
        title = title,
        nbImages = nbImages,
        location = location,
        price = priceString?.joinToString(separator = " "),
        thumbnail = thumbnail,
    )
}
