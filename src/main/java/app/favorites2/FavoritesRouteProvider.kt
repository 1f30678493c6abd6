/*
 * Builds the HTTP requests for adding, listing and deleting favorites.
 */
package app.favorites2

import okhttp3.Request

interface FavoritesRouteProvider {
    fun getAddRequest(classifiedId: Int): Request
    fun getListRequest(): Request
    fun getDeleteRequest(classifiedId: Int): Request
}
