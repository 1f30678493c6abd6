/*
 * Suspending wrapper that adds an ad id to the AdCache.
 */
package app.dealers

import app.comparator.cache.AdCache

class ComparatorAdAdder(
    private val repository: AdCache
) {
    suspend fun addAd(adId: Int) {
        repository.addAd(adId)
    }
}
