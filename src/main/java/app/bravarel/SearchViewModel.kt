/*
 * Drives a dealer search screen. loadDealers runs the search use case in viewModelScope and keeps
 * the latest page in dealersResults. publishResults turns that page into DealerState rows,
 * inserting ad requests and, on a first page, a result count. The full row list lives in items:
 * first pages replace it and later pages append to it. visibleItems drops ad rows whose loader is
 * not ready, while the Content state on stateLiveData holds no ad rows at all. Filter loading goes
 * through search and reaches the view as a SearchAction on actionLiveData.
 */
package app.bravarel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.OneShotValue
import app.classifieds.AdLoaderState
import app.classifieds.DealerState
import app.classifieds.DealersState
import app.core.ServiceLocator
import app.widgets.Transition
import ads2.BannerLoader
import ads2.NativeLoader
import eu.fenrifen.core.models.AdFormatType
import eu.fenrifen.core.models.ModelAdParams
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

class SearchViewModel : ViewModel() {
    var searchQuery: ModelSearchQuery? = null
    var selectedItem: DealerState? = null
    private val repository = ServiceLocator.useCases
    private val stateSource by lazy { MutableLiveData<Transition<SearchState>>() }
    private val actionSource by lazy { MutableLiveData<OneShotValue<SearchAction>>() }
    /**
     * Holds the most recent page from the search use case and is read by publishResults and
     * hasMoreDealers; it stays null until the first successful load.
     */
    private var dealersResults: ModelDealersResults? = null
    var adsEnabled = true
    var hasMoreResults = false
    var filters: List<ModelFilter>? = null
    var sorts: List<ModelSort>? = null
    /**
     * Holds every row shown so far across pages, ad requests included; only updateItems rebuilds
     * or extends it, and clearItems resets it.
     */
    var items: MutableList<DealerState>? = null
        private set
    var visibleItems: List<DealerState>? = null
        private set

    val stateLiveData: LiveData<Transition<SearchState>>
        get() = stateSource
    val actionLiveData: LiveData<OneShotValue<SearchAction>>
        get() = actionSource

    /**
     * Wraps each dealer in a DealerItem, then inserts ad requests in a fixed order: leaderboard,
     * top, parallax, middle, then the repeating others. Each insert shifts the rows after it, so a
     * later format's starts counts rows that already hold earlier ads. A format is skipped when
     * its position falls outside 0 until the list size, so an ad is never appended at the very
     * end.
     */
    private fun buildDescriptors(
        dealers: List<ModelDealer>,
        adParams: ModelAdParams?,
        firstPage: Boolean
    ): List<DealerState> {
        val dealers = dealers.map { DealerState.DealerItem(it) }.toMutableList<DealerState>()
        // Ad positions are 1-based and move by one when a leaderboard was put first
        var shift = 0
        adParams?.params?.let {
            if (firstPage) {
                it.adserverFormats?.leaderboard?.let { format ->
                    val loaderState = AdLoaderState.BannerLoaderState(BannerLoader())
                    dealers.add(0, DealerState.DealerRequest(format, AdFormatType.Leaderboard, loaderState))
                    shift++
                }
            }
            it.adserverFormats?.nativeTop?.let { format ->
                if (format.starts != null) {
                    // Example: starts 2 with a leaderboard in front gives 2 - 1 + 1 = 2, so the ad
                    // lands after the leaderboard and the first dealer.
                    val position = format.starts!! - 1 + shift
                    if (position < dealers.size && position >= 0) {
                        val loaderState = AdLoaderState.NativeLoaderState(NativeLoader())
                        dealers.add(
                            position,
                            DealerState.DealerRequest(format, AdFormatType.Top, loaderState)
                        )
                    }
                }
            }
            it.adserverFormats?.parallax?.let { format ->
                if (format.starts != null) {
                    val position = format.starts!! - 1 + shift
                    if (position < dealers.size && position >= 0) {
                        val loaderState = AdLoaderState.BannerLoaderState(BannerLoader())
                        dealers.add(
                            position,
                            DealerState.DealerRequest(format, AdFormatType.Parallax, loaderState)
                        )
                    }
                }
            }
            it.adserverFormats?.nativeMiddle?.let { format ->
                if (format.starts != null) {
                    val position = format.starts!! - 1 + shift
                    if (position < dealers.size && position >= 0) {
                        val loaderState = AdLoaderState.NativeLoaderState(NativeLoader())
                        dealers.add(
                            position,
                            DealerState.DealerRequest(format, AdFormatType.Middle, loaderState)
                        )
                    }
                }
            }
            it.adserverFormats?.nativeOthers?.let { format ->
                if (format.starts != null) {
                    var position = format.starts!! - 1 + shift
                    it.adserverFormats?.nativeOthers?.let { format1 ->
                        if (format1.step != null) {
                            val step = format1.step!!
                            // Repeats the ad every `step` positions while inside the list
                            while (position < dealers.size && position >= 0) {
                                val loaderState = AdLoaderState.NativeLoaderState(NativeLoader())
                                dealers.add(
                                    position,
                                    DealerState.DealerRequest(format, AdFormatType.Others, loaderState)
                                )
                                position += step
                            }
                        }
                    }
                }
            }
        }
        return dealers
    }

    /**
     * Returns a copy with a DealerTotal row added; an empty input gives a one-row list holding
     * just the count.
     */
    private fun addCountDescriptor(
        descriptors: List<DealerState>,
        totalResults: Int
    ): List<DealerState> {
        val descriptors = descriptors.toMutableList()
        val header = if (descriptors.isEmpty()) null else descriptors[0]
        // The result count goes right after a leading leaderboard, if any
        val shift =
            if (!descriptors.isEmpty() && header is DealerState.DealerRequest &&
                header.type == AdFormatType.Leaderboard
            ) {
                1
            } else {
                0
            }
        descriptors.add(shift, DealerState.DealerTotal(totalResults))
        return descriptors
    }

    /**
     * When dealersResults is null, the first-page test comes out true but the let block skips all
     * work, so nothing is emitted.
     */
    private fun publishResults() {
        // A page at offset 0 or without dealers starts the list anew
        val isFirstPage = dealersResults?.offset == 0 || dealersResults?.dealers.isNullOrEmpty()
        dealersResults?.let {
            var descriptors = buildDescriptors(it.dealers, it.adParams, isFirstPage)
            if (isFirstPage) {
                descriptors = addCountDescriptor(descriptors, it.nbResults)
            }
            updateItems(descriptors, isFirstPage)
            // Content carries the current filters field, which loadDealers replaces only on a
            // DealersFiltered result; items keeps the ad rows that are filtered out here.
            emitState(
                SearchState.Content(
                    it,
                    descriptors.filter { descriptor -> descriptor !is DealerState.DealerRequest },
                    filters,
                    it.xitiParams,
                    it.sorts
                )
            )
        }
    }

    /**
     * The callback posts a ResultsReceived action with the filters on success, or with an Error
     * wrapping the thrown cause on failure; no state is emitted.
     */
    fun search(modelSearchQuery: ModelSearchQuery) {
        repository.dealerFilters.loadFilters(modelSearchQuery) { result ->
            result.onSuccess { postAction(SearchAction.ResultsReceived(it, null)) }
            result.onFailure { postAction(SearchAction.ResultsReceived(null, Error(it))) }
        }
    }

    fun postAction(action: SearchAction) {
        // LiveData setValue must run on the main thread, so callers have to be on it.
        actionSource.value = OneShotValue(action)
    }

    /**
     * A later page that arrives while items is null is dropped, because the safe call does
     * nothing.
     */
    private fun updateItems(items: List<DealerState>, first: Boolean) {
        if (first) {
            this.items = items.toMutableList()
        } else {
            this.items?.addAll(items)
        }
        updateVisibleItems()
    }

    /**
     * Public so it can be run again when an ad loader becomes ready; rows that are not ad requests
     * are always kept.
     */
    fun updateVisibleItems() {
        visibleItems = items?.filter {
            if (it is DealerState.DealerRequest) {
                it.loader.isReady()
            } else {
                true
            }
        }?.toMutableList()
    }

    fun loadDealers(
        query: ModelSearchQuery,
        changeStateToLoading: Boolean
    ) {
        // When false, the current state stays in place until the result or failure arrives.
        if (changeStateToLoading) emitState(SearchState.Loading)
        repository.dealerSearch.search(
            query, coroutineScope = viewModelScope
        ) { result ->
            result.onSuccess {
                // Any other success type leaves dealersResults unchanged, so the previous page is
                // published again.
                if (it is DealersState.DealersLoaded) {
                    dealersResults = it.dealers
                } else if (it is DealersState.DealersFiltered) {
                    dealersResults = it.dealers
                    filters = it.filters
                }
                publishResults()
            }
            result.onFailure { emitState(SearchState.Failure(Error(it))) }
        }
    }

    /**
     * Gives false until a page has loaded.
     */
    fun hasMoreDealers() = dealersResults?.hasMore ?: false

    fun emitState(state: SearchState) {
        // Pairs the previous current state, null on the first emit, with the new one.
        stateSource.value =
            Transition(stateSource.value?.current, state)
    }

    /**
     * A later first page rebuilds both lists; a non-first page arriving after this is dropped by
     * updateItems.
     */
    fun clearItems() {
        items = null
        visibleItems = null
    }

    /**
     * Counts the rows before descriptor that visibleItems would keep, which gives its position in
     * the visible list. Example: for items [unready leaderboard, total, dealer A, ready top ad,
     * dealer B], dealer B gives 3. Returns null when items is null or does not contain descriptor.
     */
    fun countVisibleBefore(descriptor: DealerState): Int? {
        val allItems = items ?: return null
        val targetIndex = allItems.indexOf(descriptor)
        if (targetIndex == -1) return null
        return allItems
            .take(targetIndex)
            .count { it !is DealerState.DealerRequest || it.loader.isReady() }
    }
}
