package app.cache

import okhttp3.Request

/**
 * Interface for providing cache-related API request information.
 */
interface CacheRouteProvider {
    /**
     * Builds a Request object for fetching cached data.
     *
     * @param forceNetwork If true, forces a network request, ignoring the cache.
     * @return A Request object representing the GET request.
     */
    fun buildRequest(forceNetwork: Boolean): Request
}
