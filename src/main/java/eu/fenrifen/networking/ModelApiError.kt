package eu.fenrifen.networking

import com.squareup.moshi.JsonClass

/**
 * Only code is optional. Message and type must be present and non-null.
 */
@JsonClass(generateAdapter = true)
class ModelApiError(
    val message: String,
    val type: String,
    val code: String?,
) {
    /** The error's text, as validation errors report it. */
    val description: String get() = message
}
