/*
 * Treats OkHttp responses with a 2xx status as successful, except 204 No Content.
 */
package app.util

import okhttp3.Response

fun Response.isSuccess(): Boolean = code in 200..299 && code != 204
