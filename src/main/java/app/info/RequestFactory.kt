/*
 * Produces an OkHttp request without taking any arguments.
 */
package app.info

import okhttp3.Request

interface RequestFactory {
    fun createRequest(): Request
}
