/*
 * JSON wrapper whose single message field holds an error.
 */
package eu.fenrifen.networking

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelApiResponse(val message: ModelApiError)
