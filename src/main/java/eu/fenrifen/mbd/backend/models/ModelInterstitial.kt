/*
 * Wraps the single params value, a ModelPubParams, nested under ModelHome's interstitial.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelPubParams
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelInterstitial(
  val params: ModelPubParams
)
