package messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.OneShotValue
import app.classifieds.MessageLabel
import app.core.ServiceLocator
import app.di.UseCaseFactory
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessagesFilter
import ui.selection.SelectionController
import app.messages2.FiltersState
import app.messages2.MessagesState
import app.widgets.Transition

class MessagesViewModel(private val useCases: UseCaseFactory) : ViewModel() {

    private val stateLiveData = lazy { MutableLiveData<Transition<MessagesState>>() }
    private val mutableState get() = stateLiveData.value

    /**
     * One-off actions use their own LiveData, separate from the list state.
     */
    private val actionsHolder = lazy { MutableLiveData<OneShotValue<FiltersState>>() }
    private val actions get() = actionsHolder.value

    private fun emitAction(action: FiltersState) {

        actions.postValue(OneShotValue(action))
    }

    val actionLiveData: LiveData<OneShotValue<FiltersState>>
        get() = actions

    private var selectedMessage: ModelMessage? = null

    private var isExpanded: Boolean = false
    private var searchQuery: ModelSearchQuery? = null
    private var pageNumber: Int? = null

    private var isRefreshing: Boolean = false

    private var selectedMessages: Collection<ModelMessage>? = null
    private var allSelected: Boolean? = null

    private var selectedStatuses: List<String>? = null

    private var filter: MessageLabel? = null

    val statuses: List<String>? get() = selectedStatuses
    val currentFilter: MessageLabel? get() = filter
    val isFeatureEnabled: Boolean get() = ServiceLocator.services.config.isFeatureEnabled

    fun searchMessages(status: String, query: ModelSearchQuery) {

        // Both outcomes use FiltersFailure: success carries the mapped filters and a null error,
        // failure carries null filters and the error.
        useCases.billingRepository.search(query, status) { result ->
            result.onSuccess { results ->

                 emitAction(FiltersState.FiltersFailure(results.filters.map { it.toModelFilter() }, null))

            }.onFailure { cause ->

                emitAction(FiltersState.FiltersFailure(null, Error(cause)))
            }
        }
    }

    fun loadMessages(status: String, query: ModelSearchQuery, changeStateToLoading: Boolean) {

        // Without this flag the previous state stays on screen until the result arrives.
        if (changeStateToLoading) updateState(MessagesState.NoMessages)

        useCases.billingRepository.search(query, status) { result ->
            result.onSuccess { results ->

                if (results.messages.isNotEmpty()) {
                    // A non-empty result becomes Loaded; an empty one becomes FiltersLoaded, which
                    // keeps only the filters.
                    updateState(MessagesState.Loaded(results))

                } else {

                    updateState(MessagesState.FiltersLoaded(results.filters))
                }

            }.onFailure { cause ->
                updateState(MessagesState.Failure(Error(cause)))
            }
        }
    }

    fun getSelectionController(): SelectionController<ModelMessage> {

        // A new controller is built from the stored items and flag on each call; both are null
        // until setSelectionController runs.
        return SelectionController(selectedMessages, allSelected)
    }

    fun setSelectionController(selectionController: SelectionController<ModelMessage>) {

        // Only the items and the flag are kept, not the controller instance.
        selectedMessages = selectionController.items
        allSelected = selectionController.isAllSelected
    }

    fun setSelectedMessage(message: ModelMessage?) {

        selectedMessage = message
    }

    fun setExpanded(isExpanded: Boolean) {

        this.isExpanded = isExpanded
    }

    fun setSearchQuery(searchQuery: ModelSearchQuery?) {

        this.searchQuery = searchQuery
    }

    fun setPageNumber(pageNumber: Int?) {

        this.pageNumber = pageNumber
    }

    fun setRefreshing(isRefreshing: Boolean) {

        this.isRefreshing = isRefreshing
    }

    fun setStatuses(statuses: List<String>?) {

        this.selectedStatuses = statuses
    }

    fun setFilter(filter: MessageLabel?) {

        this.filter = filter
    }

    fun getSelectedMessage() = selectedMessage

    val results: MessagesState.Loaded? get() = mutableState?.value?.current as? MessagesState.Loaded

    val displayedMessages: List<ModelMessagesFilter>?
        get() = results?.results?.filters ?: emptyState?.filters

    private val emptyState: MessagesState.FiltersLoaded? get() = mutableState?.value?.current as? MessagesState.FiltersLoaded

    fun isExpanded() = isExpanded
    fun getSearchQuery() = searchQuery
    fun getPageNumber() = pageNumber
    fun isRefreshing() = isRefreshing

    /**
     * Public so callers can push states directly; the previous state becomes the transition's
     * from-value.
     */
    fun updateState(state: MessagesState) {

        mutableState?.postValue(Transition(mutableState?.value?.current, state))
    }

    fun getState(): LiveData<Transition<MessagesState>> = mutableState

    class MessagesViewModelFactory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            @Suppress("UNCHECKED_CAST")
            return MessagesViewModel(ServiceLocator.useCases) as T
        }
    }
}
