/*
 * Supplies the HTTP request used to fetch home data.
 */
package app.home2

import okhttp3.Request

interface RouteProvider {
    val homeRequest: Request
}
