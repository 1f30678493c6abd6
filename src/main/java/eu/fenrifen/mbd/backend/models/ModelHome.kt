package eu.fenrifen.mbd.backend.models

import moshi.Json
import moshi.JsonClass

/**
 * The JSON key is "interstitiel"; the Kotlin property is interstitial.
 */
@JsonClass(generateAdapter = true)
class ModelHome(
  @Json(name = "interstitiel") val interstitial: ModelInterstitial
)
