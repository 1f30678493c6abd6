package brand.sync

import okhttp3.Request

/**
 * Creates the Request to fetch the BrandSync
 */
interface RouteProvider {

    /**
     * forceNetwork is true when the caller wants to skip the cache.
     */
    fun createRequest(forceNetwork: Boolean) : Request
}
