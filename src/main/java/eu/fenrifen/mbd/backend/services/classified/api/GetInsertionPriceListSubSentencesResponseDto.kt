/*
 * Holds two optional HelperParameterApiDTO values, renew and renewPrice, and asks Moshi to
 * generate its adapter.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonClass
import eu.fenrifen.helpermodal.network.api.HelperParameterApiDTO

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListSubSentencesResponseDto(
  val renew: HelperParameterApiDTO?,
  val renewPrice: HelperParameterApiDTO?
)
