/*
 * Carries out the admin classified operations of AccountService with two collaborators.
 * routeProvider turns each call's arguments into an OkHttp Request, and dataLoader sends it and
 * answers through a lambda. Calls that expect data use callWithCallback with a model class and
 * pass the typed result and the error to the listener. Calls that only change state use send and
 * pass on just the error. Every listener is optional, so with a null listener the request is still
 * sent but its outcome is dropped.
 */
package app.service

import app.loader.ApiClient
import app.loader.callWithCallback
import listings.PageQuery
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.core.models.filters.ModelFilterWrapper
import eu.fenrifen.core.models.options.ModelOptionsMultipleAds
import eu.fenrifen.features.account.models.ModelAccountResults
import eu.fenrifen.features.account.models.ModelActivateOptionsQuery
import eu.fenrifen.features.account.models.ModelDeactivateOptionsQuery
import eu.fenrifen.features.account.models.ModelEditAddressQuery
import eu.fenrifen.features.account.models.ModelEditAddressResults
import eu.fenrifen.features.account.models.ModelEditOptionsListQuery
import eu.fenrifen.features.account.models.ModelRenewResults
import eu.fenrifen.features.account.models.ModelTypes
import okhttp3.Request

/**
 * Both collaborators are fixed at construction and no per-call state is kept, so calls can be made
 * in any order.
 */
class ClassifiedAdminServiceImpl(
    classifiedRoutes: AccountApi,
    private var dataLoader: ApiClient
) : AccountService {
    private var routeProvider: AccountApi = classifiedRoutes

    /**
     * This shows the typed path: the response is read as ModelTypes, and both it and the error
     * reach onTypes unchanged.
     */
    override fun requestTypes(listener: TypesListener?) {
        val request: Request = routeProvider.fetchTypes()
        dataLoader.callWithCallback(request, ModelTypes::class.java) { results, error ->
            listener?.onTypes(this, results, error)
        }
    }

    override fun requestSearch(type: String, query: ModelSearchQuery, listener: FilterCallback?) {
        val request: Request = routeProvider.search(type, query)
        // A fresh linkFilters list is made for each response. When the wrapper or its filters are
        // null, the listener gets an empty list.
        dataLoader.callWithCallback(
            request,
            ModelFilterWrapper::class.java
        ) { modelFilterWrapper, error ->
            val linkFilters = mutableListOf<ModelFilter>()
            // Links each filter to the filter its dependency id names. linkFilters keeps the input
            // order and has one entry per filter. For example, [A(identifier "brand"),
            // B(dependencyId "brand")] becomes [A, B.withDependency(A)].
            modelFilterWrapper?.filters?.let { filters ->
                // Link each filter to the filter its dependency id points to, if any
                filters.forEach { modelFilter ->
                    modelFilter.dependencyId?.let { dependencyId ->
                        filters.find { it.identifier == dependencyId }
                            ?.let {
                                // The dependency is looked up in the unlinked input list. If
                                // several filters share an identifier, the first one wins.
                                linkFilters.add(modelFilter.withDependency(it))
                            } ?: run {
                            // The dependency id names no filter in this response, so the filter is
                            // kept but left unlinked.
                            linkFilters.add(modelFilter)
                        }
                    } ?: run {
                        // A filter with no dependency id is passed through as it is.
                        linkFilters.add(modelFilter)
                    }
                }
            }
            // A failed request (no wrapper or no filters) still reaches the listener with its error.
            listener?.onFilters(this, linkFilters, error)
        }
    }

    /**
     * The ad is fetched by id, and its parsed details and any error go to onAdDetails.
     */
    override fun requestAd(adId: Int, listener: AdDetailsListener?) {
        val request: Request = routeProvider.fetchAd(adId)
        dataLoader.callWithCallback(
            request,
            ModelMyClassifiedDetails::class.java
        ) { results, error ->
            listener?.onAdDetails(this, results, error)
        }
    }

    /**
     * Deleting uses send, so whatever body the server returns is ignored and onRequestHandled sees
     * only the error.
     */
    override fun requestDelete(id: Int, listener: DetailCallback?) {
        val request: Request = routeProvider.deleteAd(id)
        dataLoader.send(request) { results, error ->
            listener?.onRequestHandled(this, error)
        }
    }

    /**
     * Same shape as requestDelete: only the error reaches onOnline.
     */
    override fun requestOnline(id: Int, listener: OnlineListener?) {
        val request: Request = routeProvider.setAdOnline(id)
        dataLoader.send(request) { results, error ->
            listener?.onOnline(this, error)
        }
    }

    /**
     * Unlike requestSearch, the list arrives as a ModelAccountResults and is delivered untouched,
     * with no filter linking.
     */
    override fun requestSearchAll(type: String, query: ModelSearchQuery, listener: AccountResultsListener?) {
        val request: Request = routeProvider.searchAll(type, query)
        dataLoader.callWithCallback(request, ModelAccountResults::class.java) { results, error ->
            listener?.onAccountResults(this, results, error)
        }
    }

    /**
     * Options for several ads are parsed as ModelOptionsMultipleAds and handed to onOptions as
     * they arrive.
     */
    override fun requestEditOptions(query: ModelEditOptionsListQuery, listener: OptionsListener?) {
        val request: Request = routeProvider.fetchEditOptions(query)
        dataLoader.callWithCallback(request, ModelOptionsMultipleAds::class.java) { results, error ->
            listener?.onOptions(this, results, error)
        }
    }
    /**
     * This uses send, so the activation response body is dropped and only the error reaches
     * onActivateResult.
     */
    override fun requestActivate(query: ModelActivateOptionsQuery, listener: ActivateCallback?) {
        val request: Request = routeProvider.fetchActivateOptions(query)
        dataLoader.send(request) { results, error ->
            listener?.onActivateResult(this, error)
        }
    }
    /**
     * Works like requestActivate: only the error reaches onDeactivateResult.
     */
    override fun requestDeactivate(query: ModelDeactivateOptionsQuery, listener: DeactivateCallback?) {
        val request: Request = routeProvider.fetchDeactivateOptions(query)
        dataLoader.send(request) { results, error ->
            listener?.onDeactivateResult(this, error)
        }
    }

    /**
     * The reply to the address edit is parsed as ModelEditAddressResults and passed to onResult.
     */
    override fun requestEditAddress(modelEditAddressQuery: ModelEditAddressQuery, listener: EditAddressCallback?) {
        val request: Request = routeProvider.editAddress(modelEditAddressQuery)
        dataLoader.callWithCallback(request, ModelEditAddressResults::class.java) { results, error ->
            listener?.onResult(this, results, error)
        }
    }

    /**
     * The renew query is a PageQuery, and the reply is parsed as ModelRenewResults for onRenew.
     */
    override fun requestRenew(modelRenewQuery: PageQuery, listener: RenewListener?) {
        val request: Request = routeProvider.renewAd(modelRenewQuery)
        dataLoader.callWithCallback(request, ModelRenewResults::class.java) { result, error ->
            listener?.onRenew(this, result, error)
        }
    }

    /**
     * Works like requestOnline: only the error reaches onOffline.
     */
    override fun requestOffline(id: Int, listener: OfflineListener?) {
        val request: Request = routeProvider.setAdOffline(id)
        dataLoader.send(request) { results, error ->
            listener?.onOffline(this, error)
        }
    }
}
