/*
 * Declares the results a FavoritesStore reports back for removing, adding and loading favorites,
 * each pairing an optional value with an optional Error.
 */
package app.favorites

import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti

interface FavoritesCallback {
    fun onRemoved(controller: FavoritesStore, adId: Int?, error: Error?)
    fun onAdded(controller: FavoritesStore, adId: Int?, error: Error?)
    fun onFavoritesLoaded(
        controller: FavoritesStore?,
        favorites: List<ModelClassified>?,
        error: Error?,
        xiti: ModelXiti?,
    )
}
