/*
 * Wraps a FavoritesStore's callback-based add and remove in suspending functions. Each call
 * suspends and passes a fresh FavoritesCallback to the store. It resumes through resumeResult with
 * the ad id or the error once the store answers.
 */
package app.favorites

import app.util.resumeResult
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

private fun toFavoriteCallback(
    c: CancellableContinuation<in Int?>
) = createCallback(c)

suspend fun FavoritesStore.removeAwait(adId: Int): Int? =
    suspendCancellableCoroutine { c -> remove(adId, toFavoriteCallback(c)) }

suspend fun FavoritesStore.addAwait(adId: Int): Int? =
    suspendCancellableCoroutine { c -> add(adId, toFavoriteCallback(c)) }

private fun createCallback(
    c: CancellableContinuation<in Int?>
): FavoritesCallback = object : FavoritesCallback {
    // A load result carries no ad id, so it resumes with null plus any error.
    override fun onFavoritesLoaded(
        controller: FavoritesStore?,
        favorites: List<ModelClassified>?,
        error: Error?,
        xiti: ModelXiti?,
    ) {
        c.resumeResult(null, error)
    }

    override fun onAdded(controller: FavoritesStore, adId: Int?, error: Error?) {
        c.resumeResult(adId, error)
    }

    override fun onRemoved(controller: FavoritesStore, adId: Int?, error: Error?) {
        c.resumeResult(adId, error)
    }
}
