/*
 * Wraps one required string, min, parsed through a generated Moshi adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAppInfo(val min: String)
