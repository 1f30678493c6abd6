package app.appinfo

import okhttp3.Request

/**
 * Builds the request for the app information (the minimum supported version).
 */
interface AppInfoRouteProvider {
    fun createRequest(): Request
}
