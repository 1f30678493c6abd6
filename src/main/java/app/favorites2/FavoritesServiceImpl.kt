package app.favorites2

import app.loader.ApiClient
import app.loader.ApiError
import app.loader.callWithCallback
import app.util.UnknownError
import eu.fenrifen.mbd.backend.models.ModelSearchResults

class FavoritesServiceImpl(
    private val routeProvider: FavoritesRouteProvider,
    private val dataLoader: ApiClient
): FavoritesService {
    /**
     * Both the result and the error are handed to the delegate exactly as the loader returned
     * them.
     */
    override fun loadFavorites(delegate: FavoritesLoadCallback?) {
        val req = routeProvider.getListRequest()
        dataLoader.callWithCallback(req, ModelSearchResults::class.java) { out, err ->
            delegate?.onLoaded(this, out, err)
        }
    }

    override fun removeFavorite(
        classifiedId: Int,
        delegate: FavoriteListener?
    ) {

        val req = routeProvider.getDeleteRequest(classifiedId)
        // A reply with no error, or one reported as ApiError.HttpError with status 204, counts
        // as removed, so the delegate gets no error.
        dataLoader.send(req) { out, err ->
            val removed = err == null || (err is ApiError.HttpError && err.statusCode == 204)
            // Any other outcome is reported as an error, with UnknownError as the fallback, so a
            // failure never arrives error-free.
            if (removed) {
                delegate?.onRemoved(this, classifiedId, null)
            } else {
                delegate?.onRemoved(this, classifiedId, err ?: UnknownError)
            }
        }
    }

    override fun addFavorite(
        classifiedId: Int,
        delegate: FavoriteListener?
    ) {

        val req = routeProvider.getAddRequest(classifiedId)
        // The id is passed on only when err is null; otherwise the delegate gets a null id plus
        // the error.
        dataLoader.send(req) { out, err ->
            delegate?.onAdded(this, if (err == null) classifiedId else null, err)
        }
    }
}
