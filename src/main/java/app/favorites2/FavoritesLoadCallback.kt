/*
 * Single-method callback receiving loaded favorites as ModelSearchResults, or an error.
 */
package app.favorites2

import eu.fenrifen.mbd.backend.models.ModelSearchResults

fun interface FavoritesLoadCallback {
    fun onLoaded(service: FavoritesService, favorites: ModelSearchResults?, error: Error?)
}
