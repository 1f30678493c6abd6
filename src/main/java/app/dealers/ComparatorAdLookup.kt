package app.dealers

import app.comparator.cache.AdCache

/**
 * Holds the comparator's ad cache for the use cases built over it.
 */
class ComparatorAdLookup(private val repository: AdCache) {
    fun contains(id: Int): Boolean = repository.hasAd(id)
}
