/*
 * Supplies the OkHttp requests that fetch a rubric and its brands.
 */
package rubric.sync

import okhttp3.Request

interface RouteProvider {
    fun rubricRequest(rubricId: Int): Request
    fun brandsRequest(rubricId: Int): Request
}
