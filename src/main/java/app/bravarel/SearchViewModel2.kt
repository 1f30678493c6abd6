/*
 * Holds the state of a dealer's listing screen: a dealer is fetched, then that dealer's ads are
 * searched, and each page of classifieds is merged with ad slots and a result-count header into
 * one item list. The item list is exposed through LiveData as a Transition of the previous and new
 * SearchUiState. One-shot DealerEvent values carry follow, favorite and filter outcomes, and an
 * AlertStyle mirrors whether the dealer is followed. The flow is loadDealer, then
 * loadSearchResults, then updateResults, which calls createDescriptors and addResultsHeader, then
 * applyDescriptors, which refreshes visibleDescriptors, and finally emits Loaded. The descriptors
 * list is shared state that first pages replace and later pages extend. The AlertStyle value also
 * steers which service trackDealerView calls.
 */
package app.bravarel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import ads2.BannerLoader
import ads2.NativeLoader

import app.analytics2.FollowDealerEvent
import app.analytics2.UnfollowDealerEvent
import app.base.OneShotValue
import app.catalog.LabelProvider
import app.classifieds.AdItem
import app.classifieds.AdLoaderState
import app.classifieds.SearchState
import app.core.ServiceLocator as CoreLocator
import app.di.UseCaseFactory
import app.favorites.FavoritesCallback
import app.favorites.FavoritesStore
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import app.listing.createListItem
import app.core.ServiceLocator
import app.viewed.viewed
import favorites.favoritesStore
import app.tracking2.CompositeTrackingService
import app.viewed.ViewedStore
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
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealerAddress

/**
 * Built by the nested SearchViewModelFactory, which takes every dependency from the service
 * locator.
 */
class SearchViewModel2(
    private val favoritesController: FavoritesStore,
    private val viewedAdsController: ViewedStore,
    private val useCases: UseCaseFactory,
    private val analytics: CompositeTrackingService,
    private val translationRepo: LabelProvider,
    private val features: FeatureToggles,
) : ViewModel() {

    /**
     * Each emission pairs the previously current state with the new one, so observers can react to
     * the change.
     */
    private val stateData: MutableLiveData<Transition<SearchUiState>> by lazy { MutableLiveData() }
    /**
     * Wrapped in OneShotValue so one event is delivered for handling once, even after
     * re-observation.
     */
    private val actionData: MutableLiveData<OneShotValue<DealerEvent>> by lazy { MutableLiveData() }
    /**
     * Danger when the dealer is followed and Success when not; only applyFollowState writes it.
     */
    private val viewStateData: MutableLiveData<AlertStyle> by lazy { MutableLiveData() }

    val viewState: LiveData<AlertStyle>
        get() = viewStateData

    val state: LiveData<Transition<SearchUiState>>
        get() = stateData

    val action: LiveData<OneShotValue<DealerEvent>>
        get() = actionData

    var pendingReload = false
    var searchQuery: ModelSearchQuery? = null
    var selectedDescriptor: AdItem? = null

    /**
     * Last page returned by the dealer ads search; its offset decides whether the next rebuild
     * starts a new list.
     */
    var searchResults: ModelSearchResults? = null
    var filters: List<ModelFilter>? = null

    var selectedId: Int? = null
    var dealer: ModelDealer? = null
    var dealerAddress: ModelDealerAddress? = null
    var sorts: List<ModelSort>? = null
    var isAddressSelected: Boolean = false
    var isFiltered: Boolean = false

    /**
     * Full list including AdRequest slots, accumulated page by page; getVisibleIndex counts
     * positions in it.
     */
    var descriptors: MutableList<AdItem>? = null
    /**
     * Subset of descriptors without ad slots whose loader is not ready yet.
     */
    var visibleDescriptors: MutableList<AdItem>? = null

    var canLoadMore = true
    var isEnabled = true

    /**
     * True exactly when the last applied follow state was "following", since that maps to Danger.
     */
    private val isStateLoading get() = viewStateData.value is AlertStyle.Danger

    /**
     * LiveData.setValue must run on the main thread, so callers of postAction and emitState need
     * to be there.
     */
    private fun postAction(action: DealerEvent) {
        actionData.value = OneShotValue(action)
    }

    private fun emitState(state: SearchUiState) {
        stateData.value = Transition(stateData.value?.current, state)
    }

    /**
     * With offset 0, or with an empty page, the list restarts and gets a count header; for
     * example, offset 20 with 10 classifieds appends to the existing list with no header.
     */
    private fun updateResults() {
        // A first page is one at offset zero or one without classifieds
        val shouldClearDescriptors =
            searchResults?.offset == 0 || searchResults?.classifieds.isNullOrEmpty()
        // Copying the mutable property into a local gives the block one fixed reference to work
        // on.
        val nonNullableSearchResults = searchResults

        nonNullableSearchResults?.run {
            val descriptors = createDescriptors(classifieds, adParams, shouldClearDescriptors)
            val headerDescriptors = if (shouldClearDescriptors) {
                // The header is added only when the backend reports a total; otherwise the first
                // page has no AdTotal item.
                nbClassifieds?.let { addResultsHeader(descriptors, it) } ?: descriptors
            } else {
                descriptors
            }

            applyDescriptors(headerDescriptors, shouldClearDescriptors)
            // The Loaded state carries the items without any ad slots, while descriptors keep the
            // slots for visibility tracking.
            val classifieds = headerDescriptors.filter { it !is AdItem.AdRequest }
            emitState(
                SearchUiState.Loaded(
                    this,
                    classifieds,
                    this@SearchViewModel2.filters
                )
            )
        }
    }

    private fun createDescriptors(
        classifieds: List<ModelClassified>,
        adParams: ModelAdParams?,
        isFirstPage: Boolean
    ): MutableList<AdItem> {
        // The feature toggle picks between a prebuilt list item with its favorite flag and the
        // plain classified wrapper.
        val descriptors = if (features.isEnabled(FeatureKey.ListingComponentsV2)) {
            classifieds.map {
                AdItem.ItemClassified(
                    createListItem(
                        it,
                        containsFavorite(it),
                        translationRepo
                    ), it
                )
            }
        } else {
            classifieds.map { AdItem.ClassifiedItem(it) }
        }.toMutableList()
        if (adParams == null) return descriptors

        val params = adParams.params ?: return descriptors
        // Counts items inserted ahead of the classifieds, so the 1-based "starts" positions from
        // the ad server still point at the intended classified.
        var offset = 0

        // The leaderboard goes only at the top of a first page, never into appended pages.
        if (isFirstPage) {
            val leaderboard = params.adserverFormats?.leaderboard

            if (leaderboard != null) {
                val type = AdFormatType.Leaderboard
                val state = AdLoaderState.BannerLoaderState(BannerLoader())
                descriptors.add(0, AdItem.AdRequest(leaderboard, type, state)) // 0 index item
                offset++
            }
        }

        val nativeTop = params.adserverFormats?.nativeTop
        val nativeTopStarts = nativeTop?.starts
        if (nativeTop != null && nativeTopStarts != null) {
            // Example: starts 3 with a leaderboard present gives index 3 - 1 + 1 = 3. An index
            // equal to the size is rejected, so a slot is never appended at the very end, and
            // starts 0 gives -1 and is skipped.
            val index = nativeTopStarts.toInt() - 1 + offset
            if (index < descriptors.size && index >= 0) {
                val type = AdFormatType.Top
                val state = AdLoaderState.NativeLoaderState(NativeLoader())
                descriptors.add(index, AdItem.AdRequest(nativeTop, type, state))
            }
        }

        // Each slot's index is computed against the list as already grown by earlier inserts, so
        // the order of these blocks matters.
        val parallax = params.adserverFormats?.parallax
        val parallaxStarts = parallax?.starts
        if (parallax != null && parallaxStarts != null) {
            val index = parallaxStarts.toInt() - 1 + offset
            if (index < descriptors.size && index >= 0) {
                val type = AdFormatType.Parallax
                val state = AdLoaderState.BannerLoaderState(BannerLoader())
                descriptors.add(index, AdItem.AdRequest(parallax, type, state))
            }
        }

        val nativeMiddle = params.adserverFormats?.nativeMiddle
        val nativeMiddleStarts = nativeMiddle?.starts
        if (nativeMiddle != null && nativeMiddleStarts != null) {
            val index = nativeMiddleStarts.toInt() - 1 + offset
            if (index < descriptors.size && index >= 0) {
                val type = AdFormatType.Middle
                val state = AdLoaderState.NativeLoaderState(NativeLoader())
                descriptors.add(index, AdItem.AdRequest(nativeMiddle, type, state))
            }
        }

        val nativeOthers = params.adserverFormats?.nativeOthers
        val nativeOthersStarts = nativeOthers?.starts
        if (nativeOthers != null && nativeOthersStarts != null) {
            // Without a step no "others" slot is placed at all, not even the first one.
            var index = nativeOthersStarts.toInt() - 1 + offset
            val step = adParams.params?.adserverFormats?.nativeOthers?.step?.toInt()
            if (step != null) {
                // repeated every `step` positions
                while (index < descriptors.size && index >= 0) {
                    val type = AdFormatType.Others
                    val state = AdLoaderState.NativeLoaderState(NativeLoader())
                    descriptors.add(index, AdItem.AdRequest(nativeOthers, type, state))
                    index += step
                }
            }
        }

        return descriptors
    }

    /**
     * Works on a copy, so the caller's list is left unchanged. The AdTotal item goes first, or
     * second when a leaderboard occupies index 0.
     */
    private fun addResultsHeader(
        descriptors: List<AdItem>,
        nbClassifieds: Int
    ): List<AdItem> {
        val headerDescriptors = descriptors.toMutableList()
        val firstItem = if (descriptors.isNotEmpty()) descriptors[0] else null
        val shiftedHeaderIndex = if (firstItem is AdItem.AdRequest && firstItem.type == AdFormatType.Leaderboard) {
            1 // shift after leader board
        } else {
            0
        }
        headerDescriptors.add(shiftedHeaderIndex, AdItem.AdTotal(nbClassifieds))
        return headerDescriptors
    }

    /**
     * The toggled dealer is returned, not stored in the dealer property. A null dealer yields null
     * and resets the alert style to Success.
     */
    fun updateDealerFollow(dealer: ModelDealer?): ModelDealer? {
        val updatedDealer = dealer?.toggleFollowing()
        applyFollowState(updatedDealer?.isFollowing ?: false)
        return updatedDealer
    }

    /**
     * changeStateToLoading first emits Idle so observers see a loading transition before the
     * result.
     */
    fun loadDealer(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        changeStateToLoading: Boolean
    ) {
        if (changeStateToLoading) {
            emitState(SearchUiState.Idle)
        }
        // The service reports its result through this callback; the dealer is stored before the
        // search chain reads it.
        useCases.dealerDetailService.fetchDealer(dealerId, addressId, query) {
            it.onSuccess {
                dealer = it
                // The chained search uses the stored dealer id, the dealerAddress property and the
                // searchQuery property, not the addressId and query arguments. It is skipped when
                // searchQuery has not been set.
                this.dealer?.id?.let { dealerId ->
                    searchQuery?.let { search ->
                        loadSearchResults(dealerId, dealerAddress?.id, search, true)
                    }
                }
                // The follow state is applied after the search starts; on failure neither the
                // dealer nor the follow state changes.
                applyFollowState(this.dealer?.isFollowing ?: false)
            }

            it.onFailure {
                emitState(SearchUiState.Failure(Error(it)))
            }
        }
    }

    /**
     * Nothing happens when the classified has no id. Either callback posts ItemSelected with that
     * id on success, or ErrorOccurred with the store's error.
     */
    fun toggleFavorite(model: ModelClassified, changeToFavorite: Boolean) {
        model.id?.let { id ->
            val callback = object : FavoritesCallback {
                override fun onAdded(
                    controller: FavoritesStore,
                    modelFavorite: Int?,
                    error: Error?
                ) {
                    error?.let {
                        postAction(DealerEvent.ErrorOccurred(it))
                    } ?: postAction(DealerEvent.ItemSelected(id))
                }

                override fun onRemoved(controller: FavoritesStore, removedId: Int?, error: Error?) {
                    error?.let {
                        postAction(DealerEvent.ErrorOccurred(it))
                    } ?: postAction(DealerEvent.ItemSelected(id))
                }

                override fun onFavoritesLoaded(
                    controller: FavoritesStore?,
                    favorites: List<ModelClassified>?,
                    error: Error?,
                    xiti: ModelXiti?
                ) {
                }
            }
            if (!changeToFavorite) {
                favoritesController.remove(id, callback)
            } else {
                favoritesController.addClassified(model, callback)
            }
        }
    }

    /**
     * Despite the name, this fetches the dealer's filters and posts FiltersLoaded with either the
     * filters or the wrapped error, never both.
     */
    fun loadSortedResults(dealerId: Int, modelSearchQuery: ModelSearchQuery) {
        useCases.dealerFilterService.fetchFilters(dealerId, modelSearchQuery) { result ->
            result.onSuccess {
                postAction(DealerEvent.FiltersLoaded(it, null))
            }
            result.onFailure {
                postAction(DealerEvent.FiltersLoaded(null, Error(it)))
            }
        }
    }

    /**
     * Does nothing without a stored dealer id. When the dealer is shown as followed (Danger), it
     * tracks the unfollow event and checks that the dealer is active; otherwise it tracks the
     * follow event and loads the dealer status. Either success posts DealerClicked.
     */
    fun trackDealerView() {
        dealer?.id?.let { dId ->
            if (isStateLoading) {
                analytics.track(UnfollowDealerEvent)
                useCases.dealerStatusChecker.checkDealerActive(dId) { result ->
                    result.onSuccess {
                        postAction(DealerEvent.DealerClicked(dId))
                    }
                    result.onFailure { e ->
                        postAction(DealerEvent.ErrorOccurred(Error(e)))
                    }
                }
            } else {
                analytics.track(FollowDealerEvent)
                useCases.dealerStatusLoader.loadDealerStatus(dId) { result ->
                    result.onSuccess {
                        postAction(DealerEvent.DealerClicked(dId))
                    }
                    result.onFailure { e ->
                        postAction(DealerEvent.ErrorOccurred(Error(e)))
                    }
                }
            }
        }
    }

    /**
     * Returns false, without touching the store, when the item is null or has no classified ad id.
     */
    fun markAsViewed(adData: AdItem?): Boolean {
        val adId = adData?.classifiedOrNull()?.classifiedAdId ?: return false
        viewedAdsController.markViewed(adId)
        return true
    }

    private fun applyFollowState(following: Boolean) {
        if (following) {
            viewStateData.value = AlertStyle.Danger
        } else {
            viewStateData.value = AlertStyle.Success
        }
    }

    /**
     * A missing id makes the safe-call chain null, and comparing with true turns that into false.
     */
    fun isFavorite(model: ModelClassified): Boolean {
        return model.id?.toInt()
            ?.let { id -> favoritesController.isFavorite(id) } == true
    }

    fun isAdViewed(model: ModelClassified): Boolean {
        return model.id?.toInt()
            ?.let { id -> viewedAdsController.isViewed(id) } == true
    }

    /**
     * Maps a position in descriptors to the position it would have in visibleDescriptors. Example:
     * [not-ready ad, C1, C2] and C2 gives index 2; of positions 0 and 1 only C1 counts, so the
     * result is 1. Unknown items and a null list give null.
     */
    fun getVisibleIndex(descriptor: AdItem): Int? {
        val descriptors = descriptors ?: return null

        return descriptors.indexOf(descriptor)
            .takeIf { it != -1 }
            ?.let { descriptorIndex ->
                (0 until descriptorIndex).count { index ->
                    val visible = descriptors[index]
                    visible !is AdItem.AdRequest || visible.loader.isReady()
                }
            }
    }

    /**
     * Matches on the classified's id. Null is returned for a null id, a null or empty list, or no
     * match.
     */
    fun findDescriptorIndex(adId: Int?, descriptors: List<AdItem>?): Int? {
        return if (adId != null && descriptors?.isNotEmpty() == true) {
            descriptors.indexOfFirst { it.classifiedOrNull()?.id == adId }
                .takeIf { it != -1 }
        } else {
            null
        }
    }

    /**
     * Rebuilds classified items from their parentClassified so the favorite flag is recomputed. A
     * parent that is not a ModelClassified yields null, and ad and header items come back
     * unchanged.
     */
    fun refreshDescriptor(descriptor: AdItem?): AdItem? {
        return when (descriptor) {
            is AdItem.ClassifiedItem -> (descriptor.classified.parentClassified as? ModelClassified)?.let {
                AdItem.ClassifiedItem(
                    it
                )
            }
            is AdItem.ItemClassified -> (descriptor.classified.parentClassified as? ModelClassified)?.let {
                AdItem.ItemClassified(
                    createListItem(
                        classified = it,
                        isFavorite = containsFavorite(it),
                        labelProvider = translationRepo
                    ), it
                )
            }
            else -> descriptor
        }
    }

    fun clearDescriptors() {
        descriptors = null
        visibleDescriptors = null
    }

    /**
     * The id only gates the call: a classified without an id is never reported as a favorite, and
     * the store is asked with the whole model.
     */
    fun containsFavorite(model: ModelClassified): Boolean {
        return model.id?.toInt()?.let { favoritesController.containsClassified(model) } == true
    }

    /**
     * Results arrive in the callback; the search is tied to viewModelScope, passed in here.
     */
    fun loadSearchResults(
        dealerId: Int,
        addressId: Int?,
        query: ModelSearchQuery,
        changeStateToLoading: Boolean
    ) {
        if (changeStateToLoading) {
            emitState(SearchUiState.Idle)
        }
        useCases.dealerAdsSearch.searchDealers(
            dealerId,
            addressId,
            query,
            viewModelScope
        ) { result ->
            result.onSuccess {
                // Any other SearchState leaves both fields as they were, and updateResults then
                // rebuilds from the previously stored page.
                when (it) {
                    is SearchState.Found -> {
                        searchResults = it.ads
                    }

                    is SearchState.FoundFiltered -> {
                        searchResults = it.ads
                        filters = it.filters
                    }

                    else -> {

                    }
                }

                updateResults()
            }
            result.onFailure {
                emitState(SearchUiState.Failure(Error(it)))
            }
        }
    }

    /**
     * The key, the requested class and the SavedStateHandle are ignored, so this factory always
     * builds a SearchViewModel2 and casts it unchecked to T.
     */
    class SearchViewModelFactory(
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // CoreLocator is an import alias, so both names refer to the same
            // app.core.ServiceLocator object.
            val appScope = ServiceLocator
            val depScope = CoreLocator

            return SearchViewModel2(
                appScope.services.favoritesStore,
                appScope.services.viewed,
                appScope.useCases,
                appScope.services.analytics,
                depScope.repos.translations,
                depScope.features
            ) as T
        }
    }

    /**
     * A first page replaces the list with a copy. Later pages are appended, which does nothing
     * while descriptors is null, for example after clearDescriptors.
     */
    private fun applyDescriptors(
        descriptors: List<AdItem>,
        isFirstPage: Boolean
    ) {
        if (isFirstPage) {
            this.descriptors = descriptors.toMutableList()
        } else {
            this.descriptors?.addAll(descriptors)
        }
        updateVisibleDescriptors()
    }

    /**
     * Public so callers can recompute the list once an ad loader reports ready. Items other than
     * ad slots are always kept.
     */
    fun updateVisibleDescriptors() {
        visibleDescriptors = this@SearchViewModel2.descriptors?.filter { descriptor ->
            descriptor !is AdItem.AdRequest || descriptor.loader.isReady()
        }?.toMutableList()
    }
}
