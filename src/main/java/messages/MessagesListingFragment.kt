/*
 * Shows the messages of one message type in a paged RecyclerView driven by a MessagesViewModel,
 * whose LiveData of state transitions is handled in onChanged to fill the adapter, switch between
 * the list and the empty view, stop swipe refresh, restore the focused message and act on a
 * pending message notification. Loads start from view creation, pull-to-refresh, sort picks,
 * applied filters, searches and infinite scrolling, and each one goes through loadMessages or
 * searchMessages with the view model's search query. For fresh loads the query's page is reset to
 * 0, and nextPage advances it for more. The sort and filter panels are shown as tagged
 * NavigationFragments, and the view model flags isRefreshing and isExpanded record which panel is
 * open, so onRestored can attach this fragment to it again. Selection and focus live in
 * controllers shared with the adapter; onDestroyView stores the selection controller and scroll
 * position in the view model so a recreated view resumes them.
 */
package messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.widgets.InfiniteScrollListener
import app.widgets.OnLoadMoreListener
import app.widgets.Refreshable
import app.widgets.Transition
import item.selection.SelectionController as SelectionOptions
import item.selection.SelectionPresenter
import item.selection.SelectionState
import item.selection.SelectionListener as ValueSelectionListener
import app.search3.SearchListener
import app.search3.FilterListener as FiltersPresenter
import permissions.PendingPermissionDispatcher
import permissions.PermissionDispatcher
import permissions.ActivityPermissionRequester
import ui.selection.SelectionChangeListener
import ui.selection.SelectionController
import ui.selection.AdapterMultiSelectionControllerListener
import messages.listeners.MessageListener
import messages.listeners.MessagesListingListener
import app.messages2.FiltersState
import app.messages2.MessagesState
import app.messages.MessagesListingAdapter
import app.classifieds.MessageLabel
import app.form.field.FormField
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.filters.FilterSearchPresenter
import app.filters.FilterSearchController
import app.ui.binding2.MessagesListingBinding
import app.util.weakRef
import app.core.ServiceLocator
import favorites.notifications
import notification.NotificationState
import app.location.LocationServiceFactory
import app.location3.LocationService
import app.extensions.findFragmentByTagDeep
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.classified.category.SelectableValue
import ads.model.AdsTab
import keyed.codes.CodeKey
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import java.util.LinkedHashMap

/**
 * Responsible for displaying a list of messages
 */
class MessagesListingFragment : BaseScreenFragment(),
    Observer<Transition<MessagesState>>,
    SwipeRefreshLayout.OnRefreshListener,
    AdapterMultiSelectionControllerListener<ModelMessage>,
    MessageListener,
    SelectionChangeListener,
    OnLoadMoreListener,
    ValueSelectionListener,
    SearchListener,
    ActivityPermissionRequester,
    Refreshable {

    /**
     * Set only by newInstance through setMessageType, and read in onViewCreated only while
     * viewModel.filter is still null; after that every type lookup goes through the view model's
     * filter.
     */
    private var messageLabel: MessageLabel? = null

    /**
     * The view model outlives the fragment's view, so the filter, query, selected message,
     * selection controller and saved scroll position kept there survive an
     * onDestroyView/onViewCreated cycle.
     */
    private val viewModel: MessagesViewModel by viewModels {
        MessagesViewModel.MessagesViewModelFactory()
    }

    /**
     * Created by setupRecycler with an empty list and null before the view exists, which is why
     * every use goes through safe calls; it also owns the selectionController and focusController
     * used throughout.
     */
    private var adapter: MessagesListingAdapter? = null

    /**
     * Returns true when there is no adapter, no rows, no LinearLayoutManager, or when row 0 is the
     * first completely visible one; for example, with row 3 at the top this gives false. When no
     * row is completely visible the position is -1, so the result is also false.
     */
    override fun isRefreshing(): Boolean {
        val recyclerView = binding.messagesRecyclerView
        val adapter = recyclerView.adapter ?: return true
        if (adapter.itemCount == 0) return true
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        val firstVisibleItem = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: return true
        return firstVisibleItem == 0
    }

    /**
     * Retrieves the type of the message displayed by this fragment
     */
    val messageTypeEnum: MessageType?
        get() = viewModel.filter?.typeCode

    /**
     * Callers pass this as messageType ?: "" to the listener's checks, so a missing filter is
     * asked about as the empty code.
     */
    val messageType: String?
        get() {
            return viewModel.filter?.typeCode?.code
        }

    /**
     * Null until some results have been loaded; after that it is the current search query's filter
     * map, which may itself be null.
     */
    val activeFilters: LinkedHashMap<ModelFilter, FormValue>?
        get() {
            val loaded = viewModel.results ?: return null
            return viewModel.searchQuery?.filters
        }

    /**
     * Built in onViewCreated with a location service; until then countFilters returns 0 and
     * onFiltersApplied starts no search.
     */
    private var filterDialogHelper: FilterSearchController? = null

    private var _binding: MessagesListingBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException, so code that may run without a view uses _binding instead.
     */
    private val binding: MessagesListingBinding
        get() = _binding!!

    /**
     * Converts each of the view model's displayedMessages to a ModelFilter and lets the filter
     * helper count results for them; 0 when either the list or the helper is missing.
     */
    fun countFilters(): Int {
        val filters = viewModel.displayedMessages ?: return 0
        return filterDialogHelper?.countResults(filters.map { it.toModelFilter() }) ?: 0
    }

    /**
     * False until results exist; after that it follows the last loaded result's hasMoreResults.
     */
    override fun canLoadMore(): Boolean {
        val loaded = viewModel.results
        return loaded?.results?.hasMoreResults() ?: false
    }

    /** Whether the selection bar's options can be used: once the listing has its results. */
    fun isAllSelectable(): Boolean = isResultsLoaded

    /**
     * -1 means nothing is loaded yet, which keeps it apart from a real count of 0.
     */
    val totalCount: Int
        get() {
            val loaded = viewModel.results
            val results: ModelMessagesResults? = loaded?.results
            return results?.nbResults ?: -1
        }

    /**
     * Reads the latest transition directly rather than viewModel.results, so this is null whenever
     * the current state is not Loaded, for example after a failure, even if totalCount still
     * reports a number.
     */
    val totalCountText: String?
        get() {
            val transition = viewModel.state.value
            val state: MessagesState? = transition?.current
            val results: ModelMessagesResults? = (state as? MessagesState.Loaded)?.results
            return results?.nbResults?.toString()
        }

    /**
     * When everything is selected, all adapter messages are returned instead of the controller's
     * items; otherwise only the selected items are returned. Before the adapter exists the result
     * is an empty set.
     */
    val displayedMessages: Collection<ModelMessage>
        get() {
            val adapter = adapter ?: return emptySet()
            if (adapter.selectionController.isAllSelected) {
                return adapter.messages
            }
            return adapter.selectionController.items
        }

    /**
     * Null until results exist, then the id of the current query's sort, which may also be null.
     */
    val sortKey: String?
        get() {
            val loaded = viewModel.results ?: return null
            return viewModel.searchQuery?.sort?.id
        }

    val filterLabels: List<String>
        get() {
            // Filled by onChanged from each Loaded result's stickyMultiSelect.
            return viewModel.statuses ?: emptyList()
        }

    /**
     * Event listener
     */
    var listener: MessagesListingListener? by weakRef()
    /**
     * Sort options taken from the last Loaded result that had messages and handed to the panel by
     * openSelection; set to null only when a first page comes back empty, so an empty later page
     * keeps the previous options.
     */
    private var messageSelection: SelectionOptions? = null

    /**
     * @see [SwipeRefreshLayout.OnRefreshListener.onRefresh]
     */
    override fun onRefresh() {
        // Does nothing without a search query. Otherwise the query's page is set to 0 in place,
        // and the load switches to the loading state so the list starts again from the first page.
        viewModel.searchQuery?.let {
            it.page = 0 // reset the page
            loadMessages(true)
        }
    }

    /**
     * Only scrolls back to the top; no data is reloaded here.
     */
    override fun refresh() {
        binding.messagesRecyclerView.scrollToPosition(0)
    }

    fun hasResultsState(): Boolean {
        return viewModel.results != null
    }

    /**
     * Invoked when a value has been picked in the selection panel
     */
    override fun onItemSelected(item: SelectableValue) {
        // Only a ModelSort changes the query, and the page goes back to 0 so the first page of the
        // new order is fetched. Any picked value closes the panel.
        if (item is ModelSort) {
            viewModel.searchQuery?.sort = item // update sort
            viewModel.searchQuery?.page = 0 // reset the page

            viewModel.searchQuery?.let {
                loadMessages(true)
            }
            // Clears the flag openSelection set, so onRestored no longer treats the selection
            // panel as open.
            viewModel.isRefreshing = false
        }

        // Pops the top back-stack entry for every picked value, whether or not it was a sort.
        closeFilters()
    }

    val hasFilterItems: Boolean
        get() {
            // Looks at the view model's own message list, not the adapter, and a null list counts
            // as having no items.
            val collection = viewModel.displayedMessages
            return (collection?.isNotEmpty()) ?: false
        }

    val hasItems: Boolean
        get() {
            // True only when the loaded result has at least one message; a null message list
            // counts as empty.
            val loaded = viewModel.results ?: return false
            return !(loaded.results?.messages?.isEmpty() ?: true)
        }


    val isResultsLoaded: Boolean
        get() = viewModel.results != null

    fun loadMessages(changeStateToLoading: Boolean) {
        // Returns without loading when the view model has no filter type or no search query. Fresh
        // loads pass true for changeStateToLoading and onLoadMore passes false.
        val type = viewModel.filter?.typeCode ?: return
        viewModel.searchQuery?.let {
            viewModel.loadMessages(
                type.code,
                it,
                changeStateToLoading
            )
        }
    }


    /**
     * Only the transition's current state is used; any state other than NoMessages, Loaded,
     * Failure and FiltersLoaded is ignored.
     */
    override fun onChanged(
        t: Transition<MessagesState>,
    ) {
        (t?.current)?.let { state: MessagesState ->


            when (state) {
                is MessagesState.NoMessages -> {
                    // NoMessages clears the selection and the rows and asks the listener to
                    // refresh; unlike the failure branch it neither stops swipe refresh nor shows
                    // the empty view.
                    adapter?.selectionController?.clearSelection()
                    adapter?.clearMessages()
                    adapter?.notifyDataSetChanged()
                    listener?.refresh(this@MessagesListingFragment)
                }
                is MessagesState.Loaded -> {
                    // The listener is asked to refresh only when this result carries filters.
                    if (state.results.filters != null) {
                        listener?.refresh(this@MessagesListingFragment)
                    }
                    binding.swipeRefreshLayout.isRefreshing = false
                    // Hides the loading footer that notifyMessagesAppended showed while the next
                    // page was requested.
                    adapter?.footerShown = false
                    viewModel.statuses = state.results.stickyMultiSelect
                    // Captured before the rows are replaced: true only when the adapter had no
                    // messages before this result (a first fill), and false when there is no
                    // adapter. It limits opening the first message automatically to that case.
                    val shouldSelect: Boolean = adapter?.messages?.isEmpty() ?: false
                    adapter?.messages = state.results.messages
                    // Any result with messages refreshes the sort options; an empty result clears
                    // them only on page 0.
                    if (state.results.messages.isNotEmpty()) {
                        messageSelection = SelectionOptions(state.results.sorts)
                    } else if (viewModel.searchQuery?.page == 0) {
                        messageSelection = null
                    }

                    adapter?.notifyDataSetChanged()
                    // Despite its name, showLoading reveals the list and hides the empty view.
                    showLoading()
                    // Tells the infinite scroll listener that the page request has finished.
                    scrollListener?.finishLoading()

                    // On page 0 the listener hears that a load started. With the feature on,
                    // either the first message is opened (the type is enabled and the list was
                    // empty before) or the stored selection is focused again (tracking on). Later
                    // pages only focus the stored selection again.
                    if (viewModel.searchQuery?.page == 0) {
                        listener
                            ?.onLoadStarted(this@MessagesListingFragment)
                        if (viewModel.isFeatureEnabled) {


                            if ((listener?.isMessageTypeEnabled(messageType ?: "") ?: false) && shouldSelect) {
                                // showMessage is true here, so besides focusing row 0 the listener
                                // is asked to display it.
                                state.results.messages.firstOrNull()?.let { selectMessage(it, 0, true) }
                            } else if (listener?.isTrackingEnabled(messageType ?: "")
                                    ?: false
                            ) {
                                viewModel.selectedMessage?.let {
                                    adapter?.focusController?.select(
                                        it
                                    )
                                }
                            }
                        }
                    } else if (viewModel.isFeatureEnabled) {
                        if (listener?.isTrackingEnabled(messageType ?: "") ?: false) {
                            viewModel.selectedMessage?.let {
                                adapter?.focusController?.select(
                                    it
                                )
                            }
                        }
                    }

                    // check notification:
                    val notifications = ServiceLocator.services.notifications
                    // The pending notification is cleared before the lookup, so it is handled once
                    // even when its message is not among the loaded rows.
                    if (notifications.hasPendingState()) {
                        val notification = notifications.getState()
                        if (notification is NotificationState.MessageState) {
                            notifications.setState(null)
                            findMessageById(notification.messageId)?.let { message ->
                                indexOfMessage(message)?.let { position ->
                                    if (position > -1) {
                                        binding.messagesRecyclerView.scrollToPosition(position)
                                        // Scrolls to the notified message and focuses it with
                                        // showMessage false, so the listener is not asked to open
                                        // it.
                                        selectMessage(message, position, false)
                                    }
                                }
                            }
                        }
                    }
                }
                // An answer with no messages (FiltersLoaded, e.g. a filter that matches none)
                // empties the list as a failure does.
                is MessagesState.Failure, is MessagesState.FiltersLoaded -> {
                    // Both states stop the refresh spinner, hide the footer, empty the rows, show
                    // the empty view, clear focus and report a failed load. showEmpty leaves the
                    // swipe layout visible, so the empty view appears over a list with no rows.
                    binding.swipeRefreshLayout.isRefreshing = false
                    adapter?.footerShown = false
                    adapter?.messages = emptyList()
                    adapter?.notifyDataSetChanged()
                    showEmpty()
                    adapter?.focusController?.clear()
                    listener
                        ?.onLoadFailed(this@MessagesListingFragment)

                    // As in the Loaded branch, the listener hears of a started load only for page
                    // 0.
                    if (viewModel.searchQuery?.page == 0) {
                        listener
                            ?.onLoadStarted(this@MessagesListingFragment)
                    }
                }
                else -> {
                }
            }
        }
    }


    /**
     * Searches linearly by messageId rather than object identity. It returns null with no adapter
     * and -1 when absent; for example, ids [7, 3, 9] looked up with 3 give 1.
     */
    private fun indexOfMessage(data: ModelMessage): Int? {
        val messages = adapter?.messages ?: return null
        for (i in messages.indices) {
            if (data.messageId == messages[i].messageId) return i
        }
        return -1
    }

    /**
     * First row whose messageId matches; null with no adapter or no match.
     */
    fun findMessageById(messageId: Int): ModelMessage? {
        val messages = adapter?.messages ?: return null
        return messages.firstOrNull { input -> input.messageId == messageId }
    }

    private fun setupRecycler() {
        // The view model's selection controller is reused, so checked rows survive view
        // recreation, and this fragment becomes its listener.
        val selection = viewModel.selectionController
        selection.listener = this
        adapter = MessagesListingAdapter(
            emptyList(),
            selection,
            this
        )
        adapter?.focusController?.setListener(this)
        binding.messagesRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.messagesRecyclerView.adapter = adapter
        // A null item animator turns off RecyclerView's item animations for inserts, removals and
        // changes.
        binding.messagesRecyclerView.itemAnimator = null
        // A new scroll listener is made for each view; onChanged calls finishLoading on it after
        // every Loaded result.
        scrollListener = InfiniteScrollListener()
        scrollListener?.listener = this
        binding.messagesRecyclerView.addOnScrollListener(scrollListener!!)
        // pageNumber holds the first visible row position saved by onDestroyView, not a page
        // index, so leaving with row 12 at the top scrolls back to row 12.
        viewModel.pageNumber?.let {
            binding.messagesRecyclerView.scrollToPosition(it)
        }
    }

    var scrollListener: InfiniteScrollListener? = null

    /**
     * Shows the results list and hides the empty view.
     */
    private fun showLoading() {
        binding.swipeRefreshLayout.visibility = View.VISIBLE
        binding.emptyResultsLayout.visibility = View.GONE
    }


    /**
     * Shows the empty message
     */
    private fun showEmpty() {
        // Only reveals the empty view; showLoading is the one place that hides it again.
        binding.emptyResultsLayout.visibility = View.VISIBLE
    }


    /**
     * Called by the focus controller: only the previously and newly focused rows are redrawn, each
     * found by messageId. Values that are not ModelMessage, or are not in the list, are skipped.
     */
    override fun onSelectionPairChanged(
        previous: Any?,
        selected: Any?,
    ) {
        var message: ModelMessage? = null
        // also stores the cast result in message so the null check and the index lookup use the
        // same value.
        if ((previous as? ModelMessage).also { message = it } != null) {
            indexOfMessage(message!!)?.takeIf { it > -1 }?.let { i ->
                adapter?.notifyItemChanged(i)
            }
        }
        if ((selected as? ModelMessage).also { message = it } != null) {
            indexOfMessage(message!!)?.takeIf { it > -1 }?.let { i ->
                adapter?.notifyItemChanged(i)
            }
        }
    }

    /**
     * Implementation of [MessageListener.selectMessage].
     * Invokes when a message has been selected from the listing.
     *
     * @param item            The selected message
     * @param position        The position of the selected message in the adapter
     * @param showMessage     Whether the listener should be asked to display the message
     */
    override fun selectMessage(item: ModelMessage, position: Int, showMessage: Boolean) {
        // Stored in the view model first so onChanged and onRestored can focus this message again
        // after a reload or recreation.
        viewModel.selectedMessage = item
        adapter?.focusController?.select(item)
        if (showMessage) {
            // Without a filter the listener is not told, even when showMessage is true.
            viewModel.filter?.let { filter ->
                listener?.onMessageSelected(item, filter.typeCode)
            }
        }
        // Marks the row read locally and redraws it. position must be a valid index into the
        // adapter's messages, because List.get throws otherwise; callers pass 0 after a non-empty
        // check or an index from indexOfMessage.
        adapter?.messages?.get(position)?.isRead = true
        adapter?.notifyItemChanged(position)
    }

    /**
     * Finds the filters panel by FILTERS_KEY anywhere in the fragment tree; the result is non-null
     * only while that panel is shown and its root is a FiltersPresenter.
     */
    private fun findFilterController(): FiltersPresenter? {
        val taggedFragment: Fragment? =
            activity?.supportFragmentManager?.findFragmentByTagDeep(FILTERS_KEY)
        val navigationFragment: NavigationFragment? = taggedFragment as? NavigationFragment
        return navigationFragment?.rootFragment as? FiltersPresenter
    }

    /**
     * Selection listener for the message selection
     *
     * @param controller The controller containing the selection
     */
    override fun onSelectionChanged(controller: SelectionController<ModelMessage>) {
        // Redraws every row because one change, such as select all, can alter any number of
        // checkboxes.
        listener?.onSelectionChanged(this@MessagesListingFragment)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Closes the filters panel
     */
    fun closeFilters() {
        // Clears the selection-panel flag and pops whichever back-stack entry is on top.
        viewModel.isRefreshing = false
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onItemSelectionChanged(
        item: ModelMessage,
        position: Int,
        isSelected: Boolean,
    ) {
        // isSelected is the row's state before the tap, so a selected row is deselected and an
        // unselected one selected, then only that row is redrawn.
        if (isSelected) {
            adapter?.selectionController?.deselect(item)
        } else {
            adapter?.selectionController?.select(item)
        }
        adapter?.notifyItemChanged(position)
    }

    /**
     * Opens the list of filters valid for this fragment
     *
     */
    fun openFilters() {
        // Needs the view model's message list to build the Messages-tab filter models and returns
        // early without it; isExpanded then marks the filters panel as open for onRestored.
        val filters = viewModel.displayedMessages ?: return
        val filterListener: FiltersPresenter =
            ServiceLocator.filters.filterModels(filters.map { it.toModelFilter() }, AdsTab.Messages)
        filterListener.setListener(this)
        val filtersFragment: Fragment = NavigationFragment.newInstance(filterListener.getSelf())
        activity?.supportFragmentManager
            ?.showFragment(filtersFragment, activity, FILTERS_KEY)
        viewModel.isExpanded = true
    }

    /**
     * Implementation of [SelectionListener]
     *
     * Invoked when an item has been selected
     *
     * @param controller The controller containing the selection
     * @param item       the selected item
     */
    override fun onItemSelected(controller: SelectionController<ModelMessage>, item: ModelMessage) {
        // The controller and item are not used; any change is forwarded to the listener as a
        // whole.
        listener?.onSelectionChanged(this@MessagesListingFragment)
    }

    override fun onItemDeselected(
        controller: SelectionController<ModelMessage>,
        item: ModelMessage,
    ) {
        listener?.onSelectionChanged(this@MessagesListingFragment)
    }

    override fun onItemsSelected(list: List<SelectableValue>) {
    }

    /**
     * Runs in lifecycleScope: it pops the filters panel only if it is still found, hides the
     * keyboard, and starts a full-text search through the helper with the permission dispatcher.
     * The callback stores the returned query and reloads with the loading state.
     */
    override fun onFiltersApplied(filters: LinkedHashMap<ParameterItem2, FormValue>) {
        lifecycleScope.launch {
            if (findFilterController() != null) {
                activity?.supportFragmentManager?.popBackStack()
            }
            activity?.hideKeyboard()
            context?.let { context ->
                // The filters screen's values are keyed by the ModelFilters it was opened with.
                @Suppress("UNCHECKED_CAST")
                val values = filters as LinkedHashMap<ModelFilter, FormValue>
                filterDialogHelper?.searchFullText(context, permissionDispatcher, values, null) { query ->
                    viewModel.searchQuery = query
                    loadMessages(true)
                }
            }
            // Cleared as soon as searchFullText returns, whether or not the query callback has run
            // yet.
            viewModel.isExpanded = false
        }
    }

    fun openSelection() {
        // The panel gets the sort options from the last result, with the current sort preselected,
        // and a title from the label provider; isRefreshing marks it open for onRestored.
        val selectionState = SelectionState()
        selectionState.view = messageSelection
        selectionState.setItem(viewModel.searchQuery?.sort)
        val selectionPresenter: SelectionPresenter =
            ServiceLocator.selection.createPresenter(
                ServiceLocator.configuration.labelProvider.getLabel(CodeKey.SelectionTitle.key),
                null,
                selectionState
            )
        selectionPresenter.setListener(this)
        val navigationFragment: Fragment =
            NavigationFragment.newInstance(selectionPresenter.dataSource)
        activity?.supportFragmentManager
            ?.showFragment(navigationFragment, activity, SELECTION_KEY)
        viewModel.isRefreshing = true
    }

    fun setAllSelected(value: Boolean) {
        if (value) {
            // Select all or clear all, and the controller's listener then calls
            // onSelectionChanged, which redraws the list.
            adapter?.selectionController?.selectAll()
        } else {
            adapter?.selectionController?.clearSelection()
        }
    }

    override fun onResetRequested() {
        // Starts over with a new, empty ModelSearchQuery for the current type; nothing happens
        // without a filter type.
        viewModel.filter?.typeCode?.let {
            viewModel.searchMessages(
                it.code,
                ModelSearchQuery()
            )
        }
    }

    fun updateBottomPadding(viewHeight: Int) {
        // A positive height adds 15 dp, converted to pixels and rounded: at density 2.0, 15 × 2 +
        // 0.5 = 30.5 becomes 30, so a height of 100 gives 130 px of bottom padding. Zero or less
        // removes all padding. Using _binding means nothing happens when there is no view.
        if (viewHeight > 0) {
            val baseMargin: Int =
                (15 * resources.displayMetrics.density
                        + 0.5f).toInt()
            _binding?.messagesRecyclerView?.setPadding(0, 0, 0, viewHeight + baseMargin)
        } else {
            _binding?.messagesRecyclerView?.setPadding(0, 0, 0, 0)
        }
    }

    override fun onRestored() {
        // Attaches this fragment again to whichever panel the flags say is open, filters first,
        // and then focuses the stored selection again when tracking is on.
        if (viewModel.isExpanded) {
            findFilterController()?.setListener(this)
        } else if (viewModel.isRefreshing) {
            val taggedFragment: Fragment? =
                activity?.supportFragmentManager
                    ?.findFragmentByTagDeep(SELECTION_KEY)
            val navigationFragment: NavigationFragment? =
                taggedFragment as? NavigationFragment

            val selectionPresenter: SelectionPresenter? =
                navigationFragment?.rootFragment as? SelectionPresenter
            selectionPresenter?.setListener(this)
        }

        if (listener?.isTrackingEnabled(messageType ?: "") ?: false) {
            viewModel.selectedMessage?.let {
                adapter?.focusController?.select(
                    it
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Holds the binding until onDestroyView clears it.
        _binding = MessagesListingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The selection controller and first visible position are saved before super and the
        // binding reset, because the binding getter throws afterwards; the position is -1 when no
        // row is visible.
        adapter?.selectionController?.let { viewModel.selectionController = it }
        val layoutManager = binding.messagesRecyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val position = layoutManager.findFirstVisibleItemPosition()
            viewModel.pageNumber = position
        }
        super.onDestroyView()
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This load happens only when the view model already has a filter and the listener enables
        // the type; the block further down loads only when there is no filter, so each call starts
        // at most one load.
        viewModel.filter?.typeCode?.let { messageType ->
            if (listener?.isEnabledFor(messageType)
                    ?: false) {
                loadMessages(true)
            }
        }
        val locationService: LocationService =
            LocationServiceFactory
                .createLocationService(
                    view.context
                )
        filterDialogHelper = FilterSearchPresenter(
            locationService = locationService
        )

        // Observers use viewLifecycleOwner, so they detach with the view. LiveData delivers only
        // once that lifecycle has started, which is after this method, when setupRecycler has
        // already made the adapter.
        viewModel.state.observe(viewLifecycleOwner, this)
        // An action is handled only when consume() yields one.
        viewModel.actionLiveData.observe(viewLifecycleOwner, Observer { event ->
            event?.consume()?.let { action ->
                handleAction(action)
            }
        })

        // messageLabel is only set through newInstance and held in a plain field. A view model that
        // kept its filter (recreated view) starts no new load; a page the pager built again loads.
        if (viewModel.filter == null) {
            messageLabel?.let {
                viewModel.filter = (it)
            }
            // A first creation gets an empty query so loadMessages has one to send.
            if (viewModel.searchQuery == null) {
                viewModel.searchQuery = ModelSearchQuery(null, null)
            }
            loadMessages(true)
        }
        binding.swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        setupRecycler()
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.emptyResultsTextView.text =
            ServiceLocator.configuration.labelProvider.getLabel(CodeKey.EmptyResults.key)
    }


    override fun onSearch(modelSearchQuery: ModelSearchQuery) {
        // Searches with the given query for the current type; nothing happens without a filter
        // type.
        viewModel.filter?.typeCode?.let {
            viewModel.searchMessages(
                it.code,
                modelSearchQuery
            )
        }
    }


    /**
     * Created with the fragment and passed to searchFullText when filters are applied.
     */
    private val permissionDispatcher: PermissionDispatcher = PendingPermissionDispatcher(this)

    /**
     * Clears the highlighted message
     */
    fun clearSelectedMessage() {
        val wasSelected = viewModel.selectedMessage
        // The index is taken before the selection is cleared, so the old row can still be found
        // and redrawn; it is -1 when nothing was selected or the message is no longer listed.
        var selectedIndex = if (wasSelected == null) -1 else indexOfMessage(wasSelected) ?: -1
        viewModel.selectedMessage = (null)
        adapter?.focusController?.clear()
        if (selectedIndex > -1) {
            adapter?.notifyItemChanged(selectedIndex)
        }
    }

    override fun onLoadMore() {
        val loaded = viewModel.results
        // Only with loaded results that have more pages: the query moves to the next page and
        // loads without the loading state.
        if (loaded != null && loaded.results.hasMoreResults()) {
            viewModel.searchQuery = viewModel.searchQuery?.nextPage()

            viewModel.searchQuery?.let {
                loadMessages(false)
            }

            val currentAdapter = adapter
            // The footer is added once per request. post runs the insert after the current scroll
            // callback rather than inside it; with 20 messages the footer row goes in at index 20.
            if (null != currentAdapter && !currentAdapter.footerShown) {
                val messages = currentAdapter.messages
                view?.post { notifyMessagesAppended(currentAdapter, messages) }
            }
        }
    }

    private fun handleAction(action: FiltersState) {
        // Only FiltersFailure is forwarded, with its filters and error, to the filters panel if it
        // is open; other actions are ignored.
        when (action) {
            is FiltersState.FiltersFailure -> {
                findFilterController()?.onFiltersLoaded(action.filters, action.error)
            }
            else -> {
                /* nop */
            }
        }
    }

    /**
     * Removes messages from listing
     * @param messagesIds List of message IDs to be deleted
     */
    fun removeMessages(messagesIds: List<Int>) {
        var messages: MutableList<ModelMessage>? = null
        var adapterMessages: List<ModelMessage>?
        var removedCount = 0
        // For each id, the current index is looked up, the adapter list is copied, one row is
        // removed and the removal announced. Later indexes are therefore computed on the shortened
        // list: ids [3, 9] in [7, 3, 9] remove index 1, then 9 at index 1. Ids that are not found
        // are skipped.
        for (messageId in messagesIds) {
            findMessageById(messageId)?.let {
                indexOfMessage(it)?.let { index ->
                    adapterMessages = adapter?.messages
                    messages = adapterMessages?.toMutableList()
                    messages?.removeAt(index)
                    messages?.let {
                        adapter?.messages = it
                        adapter?.notifyItemRemoved(index)
                        removedCount++
                    }
                }
            }
        }

        // update total results by deducting number of removed
        messages?.let { m ->
            viewModel.results?.let { results ->
                val totalResults = results.results.nbResults - removedCount
                if (totalResults == 0) {
                    viewModel.updateState(MessagesState.Failure(null))
                } else {
                    viewModel.updateState(results.copyWithMessages(m, totalResults))
                }
            }
        }

        viewModel.selectedMessage?.let {
            // When the focused message was removed, its focus is cleared and the listener's
            // onLoadFailed is called.
            if (messagesIds.contains(it.messageId)) {
                clearSelectedMessage()
                listener?.onLoadFailed(this)
            }
        }
    }

    /**
     * Highlights a message in the listing
     * @param messageId The ID of the message to be selected
     */
    fun selectMessageById(messageId: Int) {
        // Works only after results have loaded, and focuses without asking the listener to open
        // the message.
        viewModel.results?.let {
            findMessageById(messageId)?.let { message ->
                indexOfMessage(message)?.let { position ->
                    if (position > -1) {
                        binding.messagesRecyclerView.scrollToPosition(position)
                        selectMessage(message, position, false)
                    }
                }
            }
        }
    }

    companion object Factory {

        /**
         * These tags let findFilterController and onRestored find the open panels again after
         * recreation.
         */
        private const val FILTERS_KEY = "MessagesListingFragment_FILTERS_KEY"
        private const val SELECTION_KEY = "MessagesListingFragment_SELECTION_KEY"

        /**
         * Factory method that creates and returns a MessagesListingFragment instance.
         *
         * @param type    The label of the messages to be loaded into the listing
         * @return MessagesListingFragment    the listing fragment
         */
        fun newInstance(type: MessageLabel): MessagesListingFragment {
            // The only path that sets messageLabel, which onViewCreated copies into the view
            // model's filter.
            val fragment = MessagesListingFragment()
            fragment.setMessageType(type)
            return fragment
        }
    }

    private fun setMessageType(type: MessageLabel) {
        this.messageLabel = type
    }


    val isAllSelected: Boolean
        get() {
            // False before the adapter exists.
            return adapter?.selectionController?.isAllSelected ?: false
        }

    /**
     * Shows the loading footer and notifies the adapter of its row.
     */
    private fun notifyMessagesAppended(
        adapter: MessagesListingAdapter,
        messages: List<ModelMessage>,
    ) {
        // The footer is shown, then its one row is announced after the messages.
        adapter.footerShown = true
        // The footer follows the last message, so its index equals the message count.
        adapter.notifyItemRangeInserted(messages.size, 1)
    }

}
