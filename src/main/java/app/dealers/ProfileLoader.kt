package app.dealers

import app.classifieds.LoadError
import app.classifieds.ClassifiedsState
import app.comparator.cache.AdCache

class ProfileLoader(
    private val repository: AdCache
) {
    /**
     * Lets non-Kotlin callers see LoadError.Failure, which fetchComparator may raise unchanged.
     */
    @Throws(LoadError.Failure::class)
    suspend fun getProfile(): ClassifiedsState{
        return repository.fetchComparator()
    }
}
