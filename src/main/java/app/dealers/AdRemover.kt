package app.dealers

import app.comparator.cache.AdCache

class AdRemover(
    private val repository: AdCache
) {
    /**
     * Suspending, so it must be called from a coroutine or another suspend function.
     */
    suspend fun removeAd(adId: Int) {
        repository.addAd(adId)
    }
}
