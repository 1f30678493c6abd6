/*
 * Home response whose JSON key "interstitiel" is read into the interstitial property.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelHome(
  @Json(name = "interstitiel") val interstitial: ModelInterstitial
)
