/*
 * Holds one item summary for display: title, optional picture and price, currency details and
 * account users, plus a private favourite flag that toggleFavorite flips and isFavorite reads.
 */
package app.classified.category

import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelUserWrapper

class AccountSummary(
    val id: Int,
    val title: String,
    private val accountId: Int,
    val displayHt: Boolean,
    private val currencyCode: String,
    val picture: ImageDescriptor?,
    val price: Float?,
    private val currencySymbol: String,
    private var favorite: Boolean,
    val accountUsers: List<ModelUserWrapper>,
) {
    fun toggleFavorite() { favorite = !favorite }
    val isFavorite: Boolean get() = favorite
}
