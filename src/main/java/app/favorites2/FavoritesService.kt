/*
 * Favorites operations that report their results through an optional delegate, which is null by
 * default.
 */
package app.favorites2

interface FavoritesService {
    fun loadFavorites(delegate: FavoritesLoadCallback? = null)
    fun removeFavorite(classifiedId: Int, delegate: FavoriteListener? = null)
    fun addFavorite(classifiedId: Int, delegate: FavoriteListener? = null)
}
