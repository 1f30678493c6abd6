/*
 * Supplies the request for a fetch, optionally forcing a network call.
 */
package app.countries

import okhttp3.Request

interface RouteProvider {
    fun buildRequest(forceNetwork: Boolean): Request
}
