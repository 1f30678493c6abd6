/*
 * Contract for loading ads by type string and search query; loadAds can also switch the screen to
 * a loading state.
 */
package account.adlisting

import eu.fenrifen.core.models.ClassifiedInsertionGrantType
import eu.fenrifen.core.models.ModelSearchQuery

interface AdListingLoader {

    fun loadAds(type: String, query: ModelSearchQuery, changeStateToLoading: Boolean)

    fun refreshAds(type: String, modelSearchQuery: ModelSearchQuery)

    fun getSearchStore(): ClassifiedInsertionGrantType

}
