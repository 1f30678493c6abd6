/*
 * Loads a user's classified listings for the ad listing screen and pushes the outcome into the
 * view model as ViewState values. The first page runs the listing search and the filter search as
 * two tasks on a WorkerPool, and a separate thread then combines their results into one state.
 * Later pages call requestSearchAll with this object as listener, so onAccountResults appends them
 * to the classifieds held in the view model's successState. refreshAds fetches only filters and
 * posts them as an action rather than a state. Every view model call is skipped when viewModel is
 * null.
 */
package account.adlisting

import app.catalog.SessionStore
import eu.fenrifen.core.models.ClassifiedInsertionGrantType
import app.service.AccountResultsListener
import app.service.AccountResultsRelay
import app.service.AccountService
import app.service.FilterCallback
import app.service.FilterCallbackImpl
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.features.account.models.ModelAccountResults
import jobqueue.ResultTask
import jobqueue.WorkerPool
import kotlin.concurrent.thread

class AccountSearchPresenter(
    private val viewModel: AdListingViewModel?,
    private val sessionRepo: SessionStore,
    private val accountService: AccountService
) : AdListingLoader, AccountResultsListener {

    /**
     * Falls back to Denied when there is no session or the session has no grant type.
     */
    override fun getSearchStore(): ClassifiedInsertionGrantType {
        return this.sessionRepo.session?.insertionGrantType
            ?: ClassifiedInsertionGrantType.Denied
    }

    override fun refreshAds(type: String, modelSearchQuery: ModelSearchQuery) {
        accountService.requestSearch(type, modelSearchQuery, object : FilterCallback {
            override fun onFilters(
                service: AccountService,
                filters: List<ModelFilter>?,
                error: Error?
            ) {
                // Both filters and error may be null and are passed on as given; no ViewState
                // change happens here.
                viewModel?.postAction(action = FilterState.FilterData(filters, error))
            }
        })
    }

    override fun loadAds(
        type: String,
        query: ModelSearchQuery,
        changeStateToLoading: Boolean
    ) {
        // Posts IdleState before any request starts, only when the caller asks for it.
        if (changeStateToLoading) {
            viewModel?.updateState(ViewState.IdleState)
        }
        // if page is 0 we load ads and filters
        if (query.page == 0) {
            val workerPool = WorkerPool()
            // Hands the task-supplied argument to the relay before the request is issued, so the
            // reply reaches this task.
            val listingTask = ResultTask<ModelAccountResults>({
                val relay = AccountResultsRelay()
                relay.setCallback(it)
                accountService.requestSearchAll(type, query, relay)
            })
            val filterTask = ResultTask<List<ModelFilter>>({
                val relay = FilterCallbackImpl()
                relay.setListener(it)
                accountService.requestSearch(type, query, relay)
            })
            workerPool.submit(listingTask)
            workerPool.submit(filterTask)
            // The two results are combined on a separate named thread, not on the caller's thread.
            thread(name = "wait-for-list-and-filters") {
                workerPool.shutdown()
                val listing = listingTask.result
                val filters = filterTask.result
                // The listing error takes priority when both tasks failed; the filter error is
                // used only when the listing reported none.
                val error = listOfNotNull(listingTask.error, filterTask.error).firstOrNull()
                // If neither task reports an error but either result is null, the else branch
                // posts ErrorState(null).
                if (error == null && listing != null && filters != null) {
                    if (listing.classifieds.isNotEmpty()) {
                        // Sets the catalog type on each ad in place; the list that map returns is
                        // discarded, so only the apply side effect matters.
                        listing.classifieds.map { ad ->
                            ad.apply {
                                this.catalogType =
                                    CatalogType.fromCode(viewModel?.classifiedTypeDetail?.typeCode?.code)
                            }
                        }

                        viewModel?.updateState(
                            ViewState.ResultsState(
                                listing,
                                listing.classifieds,
                                filters,
                                listing.sorts,
                                query,
                                listing.xitiParams
                            )
                        )
                    } else {
                        // A first page with loaded filters but no ads posts FiltersState instead
                        // of ResultsState.
                        viewModel?.updateState(ViewState.FiltersState(filters))
                    }
                } else {
                    viewModel?.updateState(ViewState.ErrorState(error))
                }
            }
        } else {
            // Pages after 0 are answered through onAccountResults on this presenter.
            accountService.requestSearchAll(
                type,
                query,
                this
            )
        }
    }

    override fun onAccountResults(
        service: AccountService,
        results: ModelAccountResults?,
        error: Error?
    ) {
        // Appends the new page. For example, 20 classifieds already in successState plus 10
        // returned gives a merged list of 30. Filters, sorts, query and xiti carry over from the
        // previous success state, and only results is replaced by the newest page.
        if (error == null && results != null) {
            // With no prior successState, sorts, filters and the merged list start empty.
            val oldSorts = viewModel?.successState?.sorts ?: listOf()
            val oldFilters = viewModel?.successState?.filters ?: listOf()
            val mergedList = (viewModel?.successState?.classifieds ?: listOf())
                .toMutableList()

            mergedList.addAll(results.classifieds)
            // Tagging after addAll still reaches the merged list, because both lists refer to the
            // same ad objects.
            results.classifieds.map { model ->
                model.apply {
                    this.catalogType =
                        CatalogType.fromCode(viewModel?.classifiedTypeDetail?.typeCode?.code)
                }
            }
            viewModel?.updateState(
                ViewState.ResultsState(
                    results,
                    mergedList,
                    oldFilters,
                    oldSorts,
                    viewModel?.successState?.query,
                    viewModel?.successState?.xiti
                )
            )
        } else {
            // The error may be null here when results came back null without an error.
            viewModel?.updateState(ViewState.ErrorState(error))
        }
    }
}
