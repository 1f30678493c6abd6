package app.util

import okhttp3.Response

/**
 * Any 2xx status except 204 No Content counts as success.
 */
val Response.isSuccess: Boolean
    get() = statusCode in 200..299 && statusCode != 204
