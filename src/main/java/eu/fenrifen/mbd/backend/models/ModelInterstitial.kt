package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelPubParams
import moshi.JsonClass

/**
 * Read from the "interstitiel" key of ModelHome; params cannot be null.
 */
@JsonClass(generateAdapter = true)
class ModelInterstitial(
  val params: ModelPubParams
)
