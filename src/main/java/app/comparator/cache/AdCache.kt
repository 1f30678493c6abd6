/*
 * Declares the operations on a store of compared ad ids: change, query, clear and fetch the
 * comparison.
 */
package app.comparator.cache

import app.classifieds.ClassifiedsState
import app.classifieds.LoadError

interface AdCache {
    suspend fun removeAd(id: Int): Boolean
    suspend fun addAd(id: Int): Boolean
    fun hasAd(adId: Int): Boolean
    val lastUpdated: Long
    fun reset()
    @Throws(LoadError.Timeout::class)
    suspend fun fetchComparator(): ClassifiedsState
}
