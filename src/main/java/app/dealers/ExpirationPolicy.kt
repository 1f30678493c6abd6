package app.dealers

import app.comparator.cache.AdCache

/**
 * Checks whether the repository's data is older than the configured number of days
 * and clears it when it is.
 */
class ExpirationPolicy(
    private val repository: AdCache,
    expirationDays: Int = 60
) {
    /**
     * 60 days gives 60*24*60*60*1000 = 5,184,000,000 ms; the 1000L makes the final product a Long.
     */
    private val expirationMillis = expirationDays * 24 * 60 * 60 * 1000L
    
    fun isExpired(): Boolean {
        // Strictly greater, so data exactly at the limit still counts as fresh.
        val expired = System.currentTimeMillis() > repository.lastUpdated + expirationMillis
       return expired
    }
    
    fun clearIfExpired(): Boolean {
        return if (isExpired()) {
            repository.reset()
            true
        } else false
    }
}
