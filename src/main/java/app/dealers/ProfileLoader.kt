package app.dealers

import app.classifieds.AppError
import app.classifieds.ClassifiedsState
import app.comparator.cache.AdCache

class ProfileLoader(
    private val repository: AdCache
) {
    /**
     * Lets non-Kotlin callers see AppError.Failure, which fetchComparator may raise unchanged.
     */
    @Throws(AppError.Failure::class)
    suspend fun getProfile(): ClassifiedsState{
        return repository.fetchComparator()
    }
}
