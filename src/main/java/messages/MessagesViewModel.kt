/*
 * Holds the message list's state and the values its screen keeps across recreation. Searches
 * deliver results through a LiveData of Transitions. Filter-only searches go to a separate stream
 * of one-shot values instead. loadMessages can post NoMessages before the request, and it appends
 * later pages onto the Loaded state already held. updateState serializes posting and chains each
 * transition's previous state through lastPostedState rather than the LiveData value. The
 * remaining var fields are plain storage that callers read and write.
 */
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
     * A OneShotValue wrapper lets each filter result be consumed once even if observers receive it
     * again.
     */
    private val actionsHolder = lazy { MutableLiveData<OneShotValue<FiltersState>>() }
    private val actions get() = actionsHolder.value

    private fun emitAction(action: FiltersState) {

        actions.postValue(OneShotValue(action))
    }

    val actionLiveData: LiveData<OneShotValue<FiltersState>>
        get() = actions

    var selectedMessage: ModelMessage? = null

    var isExpanded: Boolean = false
    var searchQuery: ModelSearchQuery? = null
    var pageNumber: Int? = null

    var isRefreshing: Boolean = false

    private var selectedMessages: Collection<ModelMessage>? = null
    private var allSelected: Boolean? = null

    private var selectedStatuses: List<String>? = null

    var filter: MessageLabel? = null

    var statuses: List<String>?
        get() = selectedStatuses
        set(statuses) { this.selectedStatuses = statuses }
    val currentFilter: MessageLabel? get() = filter
    /**
     * The value equals the tablet flag from config.
     */
    val isFeatureEnabled: Boolean get() = ServiceLocator.services.config.isTablet

    /**
     * Both outcomes emit FiltersFailure: success carries the mapped filters with a null error, and
     * failure carries a null filter list with the error. The message state is not changed.
     */
    fun searchMessages(status: String, query: ModelSearchQuery) {

        useCases.messageSearch.search(query, status) { result ->
            result.onSuccess { results ->

                 emitAction(FiltersState.FiltersFailure(results.filters.map { it.toModelFilter() }, null))

            }.onFailure { cause ->

                emitAction(FiltersState.FiltersFailure(null, Error(cause)))
            }
        }
    }

    fun loadMessages(status: String, query: ModelSearchQuery, changeStateToLoading: Boolean) {

        // NoMessages is posted before the request starts, so observers see it before the result.
        if (changeStateToLoading) updateState(MessagesState.NoMessages)

        useCases.messageSearch.search(query, status) { result ->
            result.onSuccess { results ->

                if (results.messages.isNotEmpty() || (query.page > 0 && this.results != null)) {
                    // A non-empty result becomes Loaded (a further page follows the pages already
                    // loaded); an empty later page keeps the loaded pages and ends paging; an empty
                    // first page becomes FiltersLoaded, which keeps only the filters.
                    val previous = this.results.takeIf { query.page > 0 }
                    // For example, 40 messages loaded from offset 0 with nbResults 100, followed
                    // by an empty page 3, gives a total of min(100, 0 + 40) = 40. The total
                    // shrinks to the loaded count, which ends paging.
                    val total = if (results.messages.isEmpty() && previous != null)
                        minOf(results.nbResults, previous.results.offset + previous.results.messages.size)
                    else results.nbResults
                    // previous is non-null only for pages after the first while a Loaded state is
                    // held. Otherwise the results replace the state as a new Loaded.
                    updateState(previous?.copyWithMessages(previous.results.messages + results.messages, total) ?: MessagesState.Loaded(results))

                } else {

                    // Reached only when the page is empty and it is either the first page or no
                    // Loaded state exists.
                    updateState(MessagesState.FiltersLoaded(results.filters))
                }

            }.onFailure { cause ->
                updateState(MessagesState.Failure(Error(cause)))
            }
        }
    }

    var selectionController: SelectionController<ModelMessage>
        // A new controller is built from the stored items and flag on each read; both are null
        // until a controller has been stored.
        get() = SelectionController(selectedMessages, allSelected)
        set(selectionController) {
            // Only the items and the flag are kept, not the controller instance.
            selectedMessages = selectionController.items
            allSelected = selectionController.isAllSelected
        }

    val results: MessagesState.Loaded? get() = mutableState?.value?.current as? MessagesState.Loaded

    /**
     * Returns the filters from Loaded or FiltersLoaded, and null for any other state.
     */
    val displayedMessages: List<ModelMessagesFilter>?
        get() = results?.results?.filters ?: emptyState?.filters

    private val emptyState: MessagesState.FiltersLoaded? get() = mutableState?.value?.current as? MessagesState.FiltersLoaded

    fun updateState(state: MessagesState) {

        // Search callbacks may post from other threads. The lock makes reading and replacing
        // lastPostedState a single step, so each transition's previous is the state posted just
        // before it, even if that state has not been delivered yet.
        synchronized(this) {
            val previous = lastPostedState ?: mutableState?.value?.current
            lastPostedState = state
            mutableState?.postValue(Transition(previous, state))
        }
    }

    /**
     * Holds the newest posted state, which can be ahead of the LiveData value until postValue is
     * applied on the main thread.
     */
    private var lastPostedState: MessagesState? = null

    val state: LiveData<Transition<MessagesState>> get() = mutableState

    class MessagesViewModelFactory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // modelClass is ignored and the cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            return MessagesViewModel(ServiceLocator.useCases) as T
        }
    }
}
