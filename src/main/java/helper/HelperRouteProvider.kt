/*
 * Builds the HTTP request for one helper name and type.
 */
package helper

import okhttp3.Request

interface HelperRouteProvider {
    fun buildRoute(helperName: String, type: String): Request
}
