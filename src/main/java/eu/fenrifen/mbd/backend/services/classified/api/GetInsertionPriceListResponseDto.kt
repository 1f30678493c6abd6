/*
 * Holds the insertion price list response and maps it to ModelInsertionPriceList through the
 * ClassifiedResult interface. Each nested HelperParameterApiDTO is resolved with a fixed code
 * string. The two price grids keep a row only when every cell in it resolves. An absent optional
 * section gives a null model field rather than an error.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import app.classified2.ClassifiedResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.helpermodal.network.api.HelperParameterApiDTO
import app.classified.model.ModelInsertionPriceList

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListResponseDto(
    @Json(name = "has_non_free_price") val hasNonFreePrice: Boolean,
    @Json(name = "title_price_list") val titleParameter: HelperParameterApiDTO?,
    @Json(name = "prices") val prices: List<List<HelperParameterApiDTO>>?,
    @Json(name = "renew_prices") val renewPrices: List<List<HelperParameterApiDTO>>?,
    @Json(name = "prices_message") val pricesMessageComponent: HelperParameterApiDTO?,
    @Json(name = "sub_sentences") val subSentences: GetInsertionPriceListSubSentencesResponseDto?,
    @Json(name = "commercial_message") val commercialMessageParameter: HelperParameterApiDTO?,
    @Json(name = "bundle_lbc_single_ad") val bundleLbcSingleAdParameter:
    GetInsertionPriceListBundleLbcSingleAdResponseDto?
) : ClassifiedResult {
    /**
     * The model is built again on every read and is not cached. A null grid becomes an empty list,
     * and a grid row is dropped whole when any of its cells resolves to null. Example: prices
     * [[a,b],[c]] resolves a with code "0;0-cell", b with "0;1-cell" and c with "1;0-cell". If b
     * yields null, row 0 shrinks to one item, fails the size check and is removed, so only the
     * resolved row for c is left.
     */
    override val insertionPriceList: ModelInsertionPriceList
        get() = ModelInsertionPriceList(
            hasNonFreePrice = hasNonFreePrice,
            titleParameter = titleParameter?.resolve(code = "title"),
            prices = prices?.mapIndexed { index, list ->
                list.mapIndexed { cellIndex, param ->
                    param.resolve("$index;$cellIndex-cell")
                }.filterNotNull().takeIf { it.size == list.size }
            }?.filterNotNull() ?: listOf(),
            renewPrices = renewPrices?.mapIndexed { index, list ->
                list.mapIndexed { cellIndex, param ->
                    param.resolve("$index;$cellIndex-cell-renew")
                }.filterNotNull().takeIf { it.size == list.size }
            }?.filterNotNull() ?: listOf(),
            pricesMessageComponent = pricesMessageComponent?.resolve(
                code = "price-message"
            ),
            subSentencesRenewParameter = subSentences?.renew?.resolve(
                "sub-sentence-renew"
            ),
            subSentencesRenewPriceParameter = subSentences?.renewPrice?.resolve(
                "sub-sentence-renew-price"
            ),
            commercialMessageParameter = commercialMessageParameter?.resolve(
                "commercial-message"
            ),
            bundleLbcSingleAdText = bundleLbcSingleAdParameter?.text?.resolve(
                "bundle-lbc-single-ad-text"
            ),
            bundleLbcSingleAdPicture = bundleLbcSingleAdParameter?.picture?.resolve(
            "bundle-lbc-single-ad-picture"
            )
        )
}
