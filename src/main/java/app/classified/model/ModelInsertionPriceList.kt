/*
 * Groups the pricing data for posting an ad: a flag for paid prices, nested lists of price and
 * renewal parameters, and optional parameters for messages and bundle text.
 */
package app.classified.model

import app.classified.price.ParameterItem

data class ModelInsertionPriceList(
    val hasNonFreePrice: Boolean,
    val  titleParameter: ParameterItem?,
    val prices: List<List<ParameterItem>>,
    val renewPrices: List<List<ParameterItem>>,
    val  pricesMessageComponent: ParameterItem?,
    val subSentencesRenewParameter: ParameterItem?,
    val subSentencesRenewPriceParameter: ParameterItem?,
    val  commercialMessageParameter: ParameterItem?,
    val bundleLbcSingleAdText: ParameterItem?,
    val bundleLbcSingleAdPicture: ParameterItem?,
)
