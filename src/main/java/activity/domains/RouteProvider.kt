package activity.domains

import http.WebRequest

/** Provide where and how to get data for ActivityDomainsLoader */
interface RouteProvider {
    /**
     * forceNetwork comes from ActivityDomainsLoader.fetch.
     */
    fun getRequest(forceNetwork: Boolean): WebRequest
}
