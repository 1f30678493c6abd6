/*
 * Suspending wrapper that removes an ad by id from the AdCache.
 */
package app.dealers

import app.comparator.cache.AdCache

class ItemRemover(
    private val repository: AdCache
) {
    suspend fun removeItem(id: Int) {
       repository.removeAd(id)
    }
}
