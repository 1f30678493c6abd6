/*
 * Wraps the parameters object under the single required key "parameters".
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageActionQuery(
    @Json(name = "parameters")
    val parameters: ModelMessageActionParametersQuery
)
