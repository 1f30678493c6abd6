/*
 * Keeps a local list of favorite ids alongside the remote FavoritesService and passes service
 * results on to an optional FavoritesCallback. Adding records the id locally at once and then
 * calls the service. Removing waits for a successful service reply before dropping the id. refresh
 * only forwards loaded results and leaves the local list untouched. isFavorite answers from the
 * local list, whereas the classified and detail checks read the flag carried on the model.
 */
package favorites

import app.classified.category.AccountSummary
import app.favorites.FavoritesCallback
import app.favorites.FavoritesStore
import app.favorites2.FavoriteListeners
import app.favorites2.FavoritesLoadCallback
import app.favorites2.FavoritesService
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.ModelSearchResults

class FavoritesRepository(
    private val favoriteService: FavoritesService,
) : FavoritesStore {

    /**
     * A plain list, so adding the same id twice keeps two entries, and each successful remove
     * drops one occurrence.
     */
    private val favoriteIds: MutableList<Int> = mutableListOf()

    override fun isFavorite(id: Int): Boolean {

        return favoriteIds.contains(id)
    }

    override fun add(
        id: Int,
        delegate: FavoritesCallback?,
    ) {
        // The id is recorded before the service call and stays in the list whatever error the
        // service reports.
        favoriteIds.add(id)

        val listeners = FavoriteListeners()
        listeners.addedListener = { favService, error ->
            delegate?.onAdded(this, favService, error)
        }
        favoriteService.addFavorite(id, listeners)
    }

    override fun containsClassified(classified: ModelClassified): Boolean {

        // Reads the model's own flag; a null flag counts as not a favorite.
        return classified.isFavorite == true
    }

    override fun addClassified(
        classified: ModelClassified,
        delegate: FavoritesCallback?,
    ) {

        // A classified without an id is skipped, and the delegate is then never called.
        classified.id?.let { id ->
            add(id, delegate)
        }
    }

    override fun remove(
        id: Int,
        delegate: FavoritesCallback?,
    ) {
        val listeners = FavoriteListeners()
        listeners.removedListener = { favService, error ->
            if (error == null) {
                // The id is dropped locally only when the removal succeeded, that is, when error
                // is null.
                favoriteIds.remove(id)
            }
            delegate?.onRemoved(this, favService, error)
        }
        favoriteService.removeFavorite(id, listeners)
    }

    override fun refresh(
        disableCache: Boolean,
        delegate: FavoritesCallback?,
    ) {

        val callback: FavoritesLoadCallback = object: FavoritesLoadCallback {
            override fun onLoaded(
                service: FavoritesService,
                favorites: ModelSearchResults?,
                error: Error?,
            ) {
                // The store argument is passed as null; classifieds and xiti are both null when
                // favorites is null.
                delegate?.onFavoritesLoaded(
                    null,
                    favorites?.classifieds,
                    error,
                    favorites?.xiti
                )
            }
        }
        favoriteService.loadFavorites(callback)
    }

    override fun containsDetail(classified: AccountSummary): Boolean {
        return classified.isFavorite
    }

    override fun clear() {
        favoriteIds.clear()
    }
}
