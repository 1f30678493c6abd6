package brand.sync

import dn.e0_2

/**
 * Creates the Request to fetch the BrandSync
 */
interface RouteProvider {

    /**
     * forceNetwork is true when the caller wants to skip the cache.
     */
    fun createRequest(forceNetwork: Boolean) : e0_2
}
