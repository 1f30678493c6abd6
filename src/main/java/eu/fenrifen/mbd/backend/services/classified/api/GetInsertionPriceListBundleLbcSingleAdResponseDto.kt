/*
 * Holds the nullable text and picture helper parameters of a price list bundle response.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import eu.fenrifen.helpermodal.network.api.HelperParameterApiDTO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListBundleLbcSingleAdResponseDto(
  val text: HelperParameterApiDTO?,
  val picture: HelperParameterApiDTO?,
)
