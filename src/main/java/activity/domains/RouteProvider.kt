package activity.domains

import okhttp3.Request

/** Provide where and how to get data for ActivityDomainsLoader */
interface RouteProvider {
    /**
     * forceNetwork comes from ActivityDomainsLoader.fetch.
     */
    fun getRequest(forceNetwork: Boolean): Request
}
