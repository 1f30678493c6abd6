package account.adlisting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.OneShotValue
import app.widgets.Transition
import app.core.ServiceLocator
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.features.account.models.ModelClassifiedTypeDetail
import ui.selection.SelectionController

class AdListingViewModel : ViewModel() {

    /**
     * Read from remote config on every access, never cached.
     */
    val isRemoteFlagEnabled : Boolean get() = ServiceLocator.features.isEnabled(app.featuretoggles.FeatureKey.NavigationBehaviour)

    /**
     * Presents an OneShotValue UI Event for the search result LiveData
     * Drop off when a single Observer receive a new notification
     */
    private val eventsLive: MutableLiveData<OneShotValue<FilterState>> by lazy { MutableLiveData<OneShotValue<FilterState>>() }
    /**
     * Read-only view, so only postAction can emit events.
     */
    val events : LiveData<OneShotValue<FilterState>>
        get() = eventsLive

    /**
     * Presents of a LiveData immutable state with a set of Partial Views
     */
    private val resultsLive: MutableLiveData<Transition<ViewState>> by lazy { MutableLiveData<Transition<ViewState>>() }
    /**
     * Read-only view; only updateState changes it.
     */
    val results: LiveData<Transition<ViewState>>
        get() = resultsLive

    /**
     * Convenient getters for success and error state of the search
     */
    val successState: ViewState.ResultsState?
        get() = (results.value?.current as? ViewState.ResultsState)
    /**
     * filters falls back to this state when no results state is current.
     */
    private val failureState: ViewState.FiltersState?
        get() = (results.value?.current as? ViewState.FiltersState)

    /**
     * Convenient property to access the current filter data from
     * any of the current states ResultsState or FiltersState
     */
    val filters: List<ModelFilter>?
        get() = successState?.filters ?: failureState?.filters

    /**
     * Convenient property to access the current query
     */
    var searchQuery : ModelSearchQuery? = null

    /**
     * Flag to apply previous selected filter.
     */
    var filtersApplied : Boolean = false

    /**
     * To apply exact match
     */
    var exactMatch : Boolean = false

    /**
     * Selected filters types from other fragment, will apply for me ads.
     */
    var selectedTypes : List<String>? = null

    /**
     * Selected ad, to show ad details when comes back from details screen of selected ad
     */
    var selectedItem : ModelMyClassified? = null

    /**
     * Selected page number, to load appropriate page when comes back from detail screen.
     */
    var pageNumber : Int? = null

    var classifiedTypeDetail: ModelClassifiedTypeDetail? = null

    // Selection Controller
    fun getSelectionController() = SelectionController(selectedAds, allSelected)

    /**
     * Only the items and the all-selected flag are kept, so getSelectionController builds a new
     * controller from them each time.
     */
    fun setSelectionController(selectionController: SelectionController<ModelMyClassified>){
        this@AdListingViewModel.selectedAds = selectionController.items
        this@AdListingViewModel.allSelected = selectionController.isAllSelected
    }

    /**
     * Both stay null until setSelectionController first runs.
     */
    private var selectedAds : Collection<ModelMyClassified>? = null
    private var allSelected : Boolean? = null

    /**
     * Last state passed to updateState, kept so the next transition pairs with it even before
     * a posted value is dispatched.
     */
    private var latestState : ViewState? = null

    fun setCurrentItem(item : ModelMyClassified)
    {
        selectedItem = item
    }

    fun postAction(action: FilterState) {
        // setValue must run on the main thread; the OneShotValue wrapper lets the event be
        // consumed once.
        eventsLive.value = OneShotValue(action)
    }

    fun updateState(state: ViewState) {
        // Pairs the previous current state with the new one; on the first update the previous is
        // null.
        synchronized(this) {
            val previous = latestState
            latestState = state
            resultsLive.postValue(Transition(previous, state))
        }
    }
}
