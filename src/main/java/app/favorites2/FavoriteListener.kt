/*
 * Callback pair reporting a favorite removal or addition, or its error.
 */
package app.favorites2

interface FavoriteListener {
    fun onRemoved(service: FavoritesService, classifiedId: Int?, error: Error?)
    fun onAdded(service: FavoritesService, classifiedId: Int?, error: Error?)
}
