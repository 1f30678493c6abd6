/*
 * Declares builders that produce OkHttp Request objects for account and ad operations. The methods
 * return a Request and take no callback, so executing it is left to the caller.
 */
package app.service

import okhttp3.Request
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.features.account.models.ModelActivateOptionsQuery
import eu.fenrifen.features.account.models.ModelDeactivateOptionsQuery
import eu.fenrifen.features.account.models.ModelEditAddressQuery
import eu.fenrifen.features.account.models.ModelEditOptionsListQuery
import listings.PageQuery

interface AccountApi {
    fun search(type: String, query: ModelSearchQuery): Request
    /**
     * Unlike search, this method accepts a null query.
     */
    fun searchAll(type: String, query: ModelSearchQuery?): Request
    fun  fetchEditOptions(modelEditOptionsListQuery: ModelEditOptionsListQuery): Request
    fun  fetchActivateOptions(modelActivateOptionsQuery: ModelActivateOptionsQuery): Request
    fun  fetchDeactivateOptions(modelDeactivateOptionsQuery: ModelDeactivateOptionsQuery): Request
    fun  editAddress(modelEditAddressQuery: ModelEditAddressQuery): Request
    fun  renewAd(pageQuery: PageQuery): Request
    /**
     * fetchTypes is the only builder that takes no argument.
     */
    fun fetchTypes(): Request
    /**
     * setAdOffline, fetchAd, setAdOnline and deleteAd all take a plain Int. The method chosen,
     * not the argument, selects the operation.
     */
    fun setAdOffline(id: Int): Request
    fun fetchAd(adId: Int): Request
    fun setAdOnline(id: Int): Request
    fun deleteAd(id: Int): Request
}
