/*
 * Response that holds an optional list of message strings.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditAddressResults(
    @Json(name = "messages") val messages: List<String>?,
)
