/*
 * Supplies the request RubricsRepository sends to download rubrics data.
 */
package rubrics

import okhttp3.Request

interface RouteProvider {
    fun createRequest(forceNetwork: Boolean): Request
}
