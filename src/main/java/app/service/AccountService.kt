/*
 * Declares account and ad operations whose outcomes go to a listener passed with each call rather
 * than to a return value. Every listener parameter is nullable. The callback interfaces pass this
 * service back along with a nullable Error.
 */
package app.service

import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.features.account.models.ModelActivateOptionsQuery
import eu.fenrifen.features.account.models.ModelDeactivateOptionsQuery
import eu.fenrifen.features.account.models.ModelEditAddressQuery
import eu.fenrifen.features.account.models.ModelEditOptionsListQuery
import listings.PageQuery

interface AccountService {
    fun requestTypes(listener: TypesListener?)
    fun requestSearch(type: String, query: ModelSearchQuery, listener: FilterCallback?)
    fun requestAd(adId: Int, listener: AdDetailsListener?)
    fun requestDelete(id: Int, listener: DetailCallback?)
    fun requestOnline(id: Int, listener: OnlineListener?)
    /**
     * Here the query must be non-null, though AccountApi.searchAll accepts null.
     */
    fun requestSearchAll(type: String, query: ModelSearchQuery, listener: AccountResultsListener?)
    fun requestEditOptions(query: ModelEditOptionsListQuery, listener: OptionsListener?)
    fun requestActivate(query: ModelActivateOptionsQuery, listener: ActivateCallback?)
    fun requestDeactivate(query: ModelDeactivateOptionsQuery, listener: DeactivateCallback?)
    fun requestEditAddress(query: ModelEditAddressQuery, listener: EditAddressCallback?)
    fun requestRenew(query: PageQuery, listener: RenewListener?)
    /**
     * requestDelete and requestOffline both take an Int id but report to different listener types.
     */
    fun requestOffline(id: Int, listener: OfflineListener?)

}
