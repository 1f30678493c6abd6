/*
 * Runs classified searches and turns each page of results into a list of items with ad slots, then
 * publishes state transitions and one-shot actions through LiveData. loadResults fetches page 0
 * together with its filters on worker tasks, and fetches later pages through this object's
 * onResults callback. Both paths store results and filters, then call publishResults.
 * publishResults builds the page with buildListItems and, for a first page, adds the total count.
 * applyItems then replaces or extends items, and updateVisibleItems derives visibleItems from it.
 * Favorite toggles and fetchFilters report only through the action stream, never through the state
 * stream.
 */
package app.dealer

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ads2.BannerLoader
import ads2.NativeLoader
import app.base.OneShotValue
import app.catalog.LabelProvider
import app.classifieds.AdItem
import app.classifieds.AdLoaderState
import app.core.ServiceLocator as Dependencies
import app.core.ServiceLocator
import app.viewed.viewed
import favorites.favoritesStore
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import app.favorites.FavoritesCallback
import app.favorites.FavoritesStore
import jobqueue.ResultTask
import jobqueue.WorkerPool
import app.listing.createListItem
import app.search.FilterCallback
import app.search.FilterCallbackAdapter
import app.search.SearchResultsCallback
import app.search.SearchResultsCallbackAdapter
import app.search.SearchService
import app.search.search
import app.viewed.markViewed
import app.widgets.Transition
import eu.fenrifen.core.models.AdFormatType
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

internal class SearchViewModel(
    private val features: FeatureToggles,
    private val translationRepo: LabelProvider
) : ViewModel(), FilterCallback, SearchResultsCallback {

    /**
     * These three services are resolved from the service locator once, when the view model is
     * constructed, not on each call.
     */
    private val favoritesController = ServiceLocator.services.favoritesStore
    private val historyStore = ServiceLocator.services.viewed
    private val searchService = ServiceLocator.services.search
    /**
     * Each value pairs the previous current state with the new one; see postState.
     */
    private val stateLiveData by lazy { MutableLiveData<Transition<SearchState>>() }
    /**
     * Carries filter results, favorite outcomes and errors that callbacks send through
     * dispatchAction.
     */
    private val actionLiveData by lazy { MutableLiveData<OneShotValue<FilterResult>>() }

    /**
     * Holds every built item, including ad requests whose loader is not ready yet. It is null
     * until the first publish and again after clearItems. A first page replaces it, and later
     * pages are appended to it.
     */
    var items: MutableList<AdItem>? = null
        private set
    /**
     * Holds a separate copy of items without the unready ad requests; only updateVisibleItems
     * rebuilds it.
     */
    var visibleItems: MutableList<AdItem>? = null
        private set
    /**
     * publishResults uses its own local initial and does not write this property.
     */
    var initial = true
    var autoLoad = true
    var filtersEnabled = false
    var canLoadMore = false
    var refreshing = false
    var sorts: List<ModelSort>? = null
    var query: ModelSearchQuery? = null
    var filters: List<ModelFilter>? = null
    /**
     * Written by loadResults and onResults, and read by publishResults, which does nothing while
     * this is null.
     */
    var results: ModelSearchResults? = null
    var selectedItem: AdItem? = null


    fun observeState(): LiveData<Transition<SearchState>> = stateLiveData

    /**
     * The outcome goes to the action stream, not the state stream, and the filters and error are
     * passed on unchanged.
     */
    fun fetchFilters(modelSearchQuery: ModelSearchQuery) {
        searchService.filters(modelSearchQuery, object : FilterCallback {
            override fun onFilters(service: SearchService, filters: List<ModelFilter>?, error: Error?) {
                dispatchAction(FilterResult.Filtered(filters, error))
            }
        })
    }

    /**
     * postValue lets callbacks on any thread dispatch. LiveData delivers on the main thread, so
     * several posts made before delivery leave only the last one.
     */
    fun dispatchAction(action: FilterResult) {
        actionLiveData.postValue(OneShotValue(action))
    }

    fun observeActions(): LiveData<OneShotValue<FilterResult>> = actionLiveData

    /**
     * Compares the id with each classified id converted to Int. For example, id 42 in [ad request,
     * classified 42] gives 1. Items without a classified never match, and a missing id, a missing
     * list or an empty list gives null.
     */
    fun indexOfId(id: Int?, array: List<AdItem>?): Int? {
        if (id == null || array.isNullOrEmpty()) {
            return null
        }
        val index = array.indexOfFirst { it.classifiedOrNull()?.id?.toInt() == id }
        return if (index != -1) index else null
    }

    /**
     * Leaves results and filters intact, so only the item lists are dropped.
     */
    fun clearItems() {
        items = null
        visibleItems = null
    }

    /**
     * Converts an index in items into an index in visibleItems by counting the earlier entries
     * that updateVisibleItems keeps. For example, with [unready ad, total, X], X has index 2 and
     * position 1.
     */
    fun positionOf(descriptor: AdItem): Int? {
        val items = items ?: return null
        val index = items.indexOf(descriptor)
        if (index == -1) return null
        return items.subList(0, index).count { it !is AdItem.AdRequest || it.loader.isReady() }
    }

    /**
     * Swaps a classified item for a new one built from its parent classified. For ItemClassified
     * the list item is rebuilt with the current promoted status. Gives null when the parent is not
     * a ModelClassified, and returns any other kind of item unchanged.
     */
    fun refreshDescriptor(model: AdItem?): AdItem? {
        return when (model) {
            is AdItem.ItemClassified -> {
                (model.classified.parentClassified as? ModelClassified)?.let {
                    AdItem.ItemClassified(
                        createListItem(it, isPromoted(it), translationRepo),
                        it
                    )

                }
            }

            is AdItem.ClassifiedItem -> {
                (model.classified.parentClassified as? ModelClassified)?.let { AdItem.ClassifiedItem(it) }

            }

            else -> model
        }
    }

    fun updateVisibleItems() {
        visibleItems = items?.filter { it !is AdItem.AdRequest || it.loader.isReady() }?.toMutableList()
    }

    /**
     * When changeStateToLoading is false, the previous state stays published while the fetch runs.
     */
    fun loadResults(query: ModelSearchQuery, changeStateToLoading: Boolean) {
        if (changeStateToLoading) {
            postState(SearchState.Loading)
        }
        if (query.page == 0) {
            // First page: results and filters are requested together and published once both are done
            val workerPool = WorkerPool()
            // The task's argument is set as the adapter's callback before search is called on the
            // service.
            val resultsTask = ResultTask<ModelSearchResults>(block = {
                SearchResultsCallbackAdapter().apply {
                    callback = it
                    searchService.search(query, this)
                }
            })
            workerPool.submit(resultsTask)

            val filtersTask = ResultTask<List<ModelFilter>>(block = {
                FilterCallbackAdapter().apply {
                    callback = it
                    searchService.filters(query, this)
                }
            })
            workerPool.submit(filtersTask)

            // After shutdown, this thread reads both tasks' errors and results off the caller's
            // thread.
            thread(name = "wait-for-search-and-filters") {
                workerPool.shutdown()
                // The results error is checked first, so when both tasks fail, Failure carries the
                // search error. return@thread skips publishing, which leaves results and filters
                // unchanged.
                listOf(resultsTask.error, filtersTask.error)
                    .firstNotNullOfOrNull { it }
                    ?.let {
                        postState(SearchState.Failure(it))
                        return@thread
                    }
                val loadedResults = resultsTask.result
                val loadedFilters = filtersTask.result
                // The fields are assigned and published on the main thread, and the values were
                // read on the waiting thread.
                Handler(Looper.getMainLooper()).post {
                    results = loadedResults
                    filters = loadedFilters
                    publishResults()
                }
            }
        } else {
            // Later pages run the search again without fetching filters, so the filters from page
            // 0 are kept. The reply arrives in onResults.
            searchService.search(query, this)
        }
    }

    override fun onFilters(service: SearchService, filters: List<ModelFilter>?, error: Error?) {
        // Null filters without an error still post a Failure, and its error is null.
        if (error != null || filters == null) {
            postState(SearchState.Failure(error))
            return
        }
        this.filters = filters
        publishResults()
    }

    override fun onResults(service: SearchService, results: ModelSearchResults?, error: Error?) {
        if (error != null || results == null) {
            postState(SearchState.Failure(error))
            return
        }
        // A later page has a non-zero offset, so publishResults appends it instead of replacing
        // the list.
        this.results = results
        publishResults()
    }

    fun isViewed(model: ModelClassified): Boolean {
        // Gives false when the classified has no id.
        return model.id?.let { historyStore.isViewed(it.toInt()) } == true
    }

    /**
     * markViewed is keyed by classifiedAdId, while isViewed looks up id.
     */
    fun recordView(model: AdItem?): Boolean {
        return model?.classifiedOrNull()?.classifiedAdId?.let {
            historyStore.markViewed(it)
            // This returns from recordView, so the result is true only when classifiedAdId is non-null.
            return true
        } ?: false
    }

    /**
     * Does nothing when the classified has no id. Every successful add or remove dispatches
     * Selection with the captured adId, and the callback's own id argument is ignored. Errors are
     * dispatched as Error actions.
     */
    fun toggleFavorite(model: ModelClassified, changeToFavorite: Boolean) {
        val adId = model.id?.toInt() ?: return
        val callback = object : FavoritesCallback {
            override fun onAdded(controller: FavoritesStore, id: Int?, error: Error?) {
                if (error != null) {
                    dispatchAction(FilterResult.Error(error))
                    return
                }
                dispatchAction(FilterResult.Selection(adId))
            }

            override fun onRemoved(controller: FavoritesStore, id: Int?, error: Error?) {
                if (error != null) {
                    dispatchAction(FilterResult.Error(error))
                    return
                }
                dispatchAction(FilterResult.Selection(adId))
            }

            // This view model never asks the store for the favorites list, so the load callback
            // has no work to do.
            override fun onFavoritesLoaded(
                controller: FavoritesStore?,
                favorites: List<ModelClassified>?,
                error: Error?,
                xiti: ModelXiti?
            ) {
            }
        }
        // A removal needs only the id, but an addition passes the whole model.
        if (!changeToFavorite) {
            favoritesController.remove(adId, callback)
        } else {
            favoritesController.addClassified(model, callback)
        }
    }

    fun isFavorite(model: ModelClassified): Boolean {
        return model.id?.let { favoritesController.isFavorite(it.toInt()) } == true
    }

    fun isPromoted(model: ModelClassified): Boolean {
        // Reads promotion from the favorites store's containsClassified, and gives false when the
        // id is null.
        return model.id?.let { favoritesController.containsClassified(model) } == true
    }

    /**
     * The previous state comes from value, which postValue only updates when it is delivered on
     * the main thread. Two posts made back to back from a background thread, such as Loading and
     * then Loaded, therefore both record the same earlier state as their previous one.
     */
    fun postState(state: SearchState) {
        val oldState = stateLiveData.value
        stateLiveData.postValue(Transition(oldState?.current, state))
    }

    private fun publishResults() {
        // A page counts as initial when its offset is 0 or it has no classifieds. For example,
        // offset 20 with 10 classifieds is appended, but offset 20 with none replaces the list.
        val initial = results?.offset == 0 || results?.classifieds.isNullOrEmpty()
        results?.let { data ->
            val list = buildListItems(data.classifieds.orEmpty(), data.adParams, initial).let {
                if (initial) {
                    // The total count is added only for an initial page that reports nbResults.
                    data.nbResults?.let { total -> prependResultCount(it, total.toInt()) } ?: it
                } else {
                    it
                }
            }
            applyItems(this, list, initial)
            // The posted classifieds leave out ad requests but keep the total-count item.
            postState(SearchState.Loaded(data, list.filter { it !is AdItem.AdRequest }, filters))
        }
    }

    /**
     * The feature toggle chooses which classified item type is built. Ads are then inserted in
     * this order: leaderboard, top, parallax, middle, others. Each insertion shifts the items
     * after it, so each later start is counted in a list that already holds the earlier ads.
     */
    private fun buildListItems(
        classifieds: List<ModelClassified>,
        adParams: ModelAdParams?,
        firstPage: Boolean
    ): MutableList<AdItem> {
        val items: MutableList<AdItem> = if (features.isEnabled(FeatureKey.ListingComponentsV2)) {
            classifieds.map {
                AdItem.ItemClassified(
                    createListItem(it, isPromoted(it), translationRepo),
                    it
                )
            }.toMutableList()
        } else {
            classifieds.map(AdItem::ClassifiedItem).toMutableList()
        }
        adParams?.params?.let { params ->
            var adPosition = 0
            if (firstPage) {
                params.adserverFormats?.leaderboard?.let { format ->
                    items.add(0, AdItem.AdRequest(format, AdFormatType.Leaderboard, AdLoaderState.BannerLoaderState(BannerLoader())))
                    // After a leaderboard at index 0, this offset keeps each start a 1-based
                    // position after the leaderboard. For example, nativeTop starting at 3 goes to
                    // index 3, after the leaderboard and two classifieds.
                    adPosition++
                }
            }
            params.adserverFormats?.nativeTop?.let { format ->
                format.starts?.toInt()?.let {
                    val index = it - 1 + adPosition
                    // An index equal to the size fails this check, so an ad is never appended at
                    // the very end.
                    if (index < items.size && index >= 0) {
                        items.add(index, AdItem.AdRequest(format, AdFormatType.Top, AdLoaderState.NativeLoaderState(NativeLoader())))
                    }
                }
            }
            params.adserverFormats?.parallax?.let { format ->
                format.starts?.toInt()?.let {
                    val index = it - 1 + adPosition
                    if (index < items.size && index >= 0) {
                        items.add(index, AdItem.AdRequest(format, AdFormatType.Parallax, AdLoaderState.BannerLoaderState(BannerLoader())))
                    }
                }
            }
            params.adserverFormats?.nativeMiddle?.let { format ->
                format.starts?.toInt()?.let {
                    val index = it - 1 + adPosition
                    if (index < items.size && index >= 0) {
                        items.add(index, AdItem.AdRequest(format, AdFormatType.Middle, AdLoaderState.NativeLoaderState(NativeLoader())))
                    }
                }
            }
            // The remaining native ads repeat every `step` positions
            params.adserverFormats?.nativeOthers?.let { format ->
                format.starts?.toInt()?.let {
                    var index = it - 1 + adPosition
                    // With no step, or a step of 1 or less, no other ads are placed. For example,
                    // with 10 items, start 2 and step 4, ads are inserted at 1, 5 and 9, and the
                    // loop stops at 13 when the size reaches 13. This leaves three items between
                    // ads, because the step includes the ad itself.
                    params.adserverFormats?.nativeOthers?.step?.toInt()?.takeIf { it > 1 }?.let { step ->
                        while (index < items.size && index >= 0) {
                            items.add(index, AdItem.AdRequest(format, AdFormatType.Others, AdLoaderState.NativeLoaderState(NativeLoader())))
                            index += step
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Returns a new list and leaves the input unchanged. The total goes after a leading
     * leaderboard, or at index 0 otherwise.
     */
    private fun prependResultCount(descriptors: List<AdItem>, totalResults: Int): List<AdItem> {
        val items = descriptors.toMutableList()
        val first = descriptors.firstOrNull()
        items.add(if (first is AdItem.AdRequest && first.type == AdFormatType.Leaderboard) 1 else 0, AdItem.AdTotal(totalResults))
        return items
    }

    companion object {
        /**
         * replace stores a copy of the list. An append while items is null adds nothing, so
         * visibleItems stays null.
         */
        private fun applyItems(viewModel: SearchViewModel, list: List<AdItem>, replace: Boolean) {
            if (replace) {
                viewModel.items = list.toMutableList()
            } else {
                viewModel.items?.addAll(list)
            }
            viewModel.updateVisibleItems()
        }
    }

    /**
     * Ignores the key, handle and requested class, and always builds a SearchViewModel from the
     * service locator's feature toggles and label provider.
     */
    class Factory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(
        owner, null
    ) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return SearchViewModel(
                Dependencies.features,
                Dependencies.repos.labelProvider
            ) as T
        }
    }
}
