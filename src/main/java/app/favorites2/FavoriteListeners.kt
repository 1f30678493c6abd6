/*
 * Adapts FavoriteListener to two optional lambdas and drops the service argument; while a lambda
 * is null, its event is silently ignored.
 */
package app.favorites2

class FavoriteListeners: FavoriteListener {
    var removedListener: ((id: Int?, error: Error?) -> Unit)? = null
    var addedListener: ((id: Int?, error: Error?) -> Unit)? = null

    override fun onRemoved(
        service: FavoritesService,
        classifiedId: Int?,
        error: Error?
    ) {
        removedListener?.invoke(classifiedId, error)
    }

    override fun onAdded(
        service: FavoritesService,
        classifiedId: Int?,
        error: Error?
    ) {
        addedListener?.invoke(classifiedId, error)
    }
}
