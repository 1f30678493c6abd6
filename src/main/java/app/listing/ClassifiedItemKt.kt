/*
 * Converts a ModelClassified into the ListingItem that the listing displays, filling every field
 * with a fallback when the source value is null. The price comes from one chained elvis expression
 * over several sources. The image, subtitle and flags are then resolved on their own before the
 * item is assembled.
 */
package app.listing

import app.catalog.LabelProvider
import app.listing.model.ListingItem
import app.listing.model.Price
import app.util.CurrencyFormats
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.classified.ModelClassified
import keyed.codes.CodeKey

/**
 * Price source order: adRental first, then flash, then the SEARCH date, then the plain price.
 * Rental and flash branches always produce a price, so later branches run only when those sources
 * are null.
 */
fun createListItem(classified: ModelClassified, isFavorite: Boolean, labelProvider: LabelProvider): ListingItem = with(classified) {
    // Shown when no price can be formatted
    val defaultLabel = labelProvider.getLabel(CodeKey.label.key)

    // Price
    val itemPrice = adRental?.let { model ->
        model.formatPrice(labelProvider)?.let {
            // If the rental price cannot be formatted, the rental icon is still kept and only the
            // text falls back to the default label.
            Price.Default(it, R.drawable.listing_ic_rental)
        } ?: Price.Default(defaultLabel, R.drawable.listing_ic_rental)
    } ?: flash?.let {
        // A missing flash price shows the default label, but a missing average price becomes an
        // empty string. endDate is passed through as is.
        Price.Flash(
            it.flashPrice?.let { value -> CurrencyFormats.currencyFormat.format(value) } ?: defaultLabel, R.drawable.listing_ic_flash,
            it.averagePrice?.let { value -> CurrencyFormats.currencyFormat.format(value) } ?: "", it.endDate
        )
    } ?: type.takeIf { it == CatalogType.SEARCH }?.let {
        // A SEARCH entry shows its creation date text in the price slot, with no icon.
        Price.Default(creationDate ?: "", null)
    } ?: run {
        // Example: an AUCTION with a null price gives the default label with the auction icon,
        // while any other type with a price of 1200 gives the formatted amount and no icon.
        val icon = if (type == CatalogType.AUCTION) R.drawable.listing_ic_auction else null
        Price.Default(price?.let { value -> CurrencyFormats.currencyFormat.format(value) } ?: defaultLabel, icon)
    }

    // A SEARCH entry always uses the search placeholder image and ignores any thumbnail.
    val fallback = if (type == CatalogType.SEARCH) {
        ImageDescriptor.IntDescriptor(R.drawable.search_listing)
    } else thumbnail ?: ImageDescriptor.IntDescriptor(R.drawable.no_image_listing)


    // The subtitle "a\r\nb\nc" becomes "a bc". CRLF is replaced by a space first, so a later bare
    // LF removal cannot leave a stray CR behind. A null focus counts as false.
    ListingItem(
        title,
        fallback,
        (subtitle)?.replace("\r\n", " ")?.replace("\n", "") ?: "",
        rubric.text,
        location ?: "",
        null,
        price = itemPrice,
        isFavorite = isFavorite,
        isFocused = focus == true,
        isUrgent = urgent?.display == true,
        urgentLabel = urgent?.takeIf { it.display == true }?.label ?: "",
        numberOfImages = nbImages ?: 0,
        has360Feature = false, hasHideFeature = false
    )
}
