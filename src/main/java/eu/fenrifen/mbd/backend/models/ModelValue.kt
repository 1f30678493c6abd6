/*
 * Holds one required string, mapped by Moshi to a JSON key named value.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelValue(val value: String)
