package app.util

import network.HttpResponse

/**
 * Any 2xx status except 204 No Content counts as success.
 */
val HttpResponse.isSuccess: Boolean
    get() = statusCode in 200..299 && statusCode != 204
