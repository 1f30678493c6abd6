/*
 * Models the rows of a classified list: classified entries, either standalone or paired with a
 * listing item, pending ad slots that carry their format, type and loader, and a total marker.
 */
package app.classifieds

import app.listing.model.ListingItem
import eu.fenrifen.core.models.AdFormatType
import eu.fenrifen.core.models.ModelAdServerFormat
import eu.fenrifen.core.models.classified.ModelClassified

sealed class AdItem {

    class ClassifiedItem(var classified: ModelClassified) : AdItem()

    class ItemClassified(val item: ListingItem, var classified: ModelClassified) : AdItem()

    class AdRequest(
        val params: ModelAdServerFormat,
        val type: AdFormatType,
        val loader: AdLoaderState,
    ) : AdItem()

    class AdTotal(private val total: Int) : AdItem()

    /**
     * Returns the classified for both classified-bearing variants, and null for ad requests and
     * totals.
     */
    fun classifiedOrNull() = when (this) {
        is ClassifiedItem -> classified
        is ItemClassified -> classified
        else -> null
    }
}
