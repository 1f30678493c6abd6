/*
 * Shows the signed-in account's classifieds of one type as a paged list, with pull-to-refresh, a
 * sort sheet and a filters screen. Data flows one way: loadClassifieds sends the type code and the
 * view model's searchQuery to logicController, and each Transition<ViewState> from
 * viewModel.results comes back through onChanged to applyState, which redraws the adapter. The
 * query, the selected item, the selection controller and the scroll position live in the view
 * model, so they outlast a view recreation. The filters screen and the sort sheet are
 * NavigationFragments shown under fixed tags; onRestored finds them by those tags again to relink
 * their listeners. newInstance must run before onViewCreated, which copies the type detail into
 * the view model before the first load.
 */
package account.adlisting

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.registry.ServiceLocator as AccountDependencies
import app.account.databinding.AccountAdListingBinding
import app.base.NavigationFragment
import app.base.ViewModelFragment
import eu.fenrifen.core.models.ClassifiedInsertionGrantType
import app.classified.category.SelectableValue
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.ServiceLocator
import app.util.weakRef
import app.extensions.findFragmentByTagDeep
import app.extensions.hideKeyboard
import app.extensions.showFragment
import app.filters.FilterSearchController
import app.filters.FilterSearchPresenter
import keyed.codes.CodeKey
import app.location.LocationServiceFactory
import app.search3.FilterListener
import app.search3.SearchListener
import app.theme.ColorIds
import app.widgets.InfiniteScrollListener
import app.widgets.OnLoadMoreListener
import app.widgets.Refreshable
import app.widgets.Transition
import ads.model.AdsTab
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.features.account.models.ModelClassifiedTypeDetail
import item.selection.SelectionController as SelectionOptions
import item.selection.SelectionListener
import item.selection.SelectionPresenter
import item.selection.SelectionState
import permissions.ActivityPermissionRequester
import permissions.PendingPermissionDispatcher
import permissions.PermissionDispatcher
import ui.selection.SelectionChangeListener
import ui.selection.SelectionController
import ui.selection.AdapterMultiSelectionControllerListener
import app.zennovik.XitiEvents

/**
 * The adapter, the scroll listener, the swipe layout, the filters screen and the sort sheet all
 * call back into this one object through these interfaces, and it is also the Observer of its own
 * view model's results.
 */
class AccountAdListingFragment : ViewModelFragment<AdListingLoader, AdListingViewModel>(
    viewModelClazz = AdListingViewModel::class.java,
),
    SwipeRefreshLayout.OnRefreshListener,
    AdapterMultiSelectionControllerListener<ModelMyClassified>,
    AccountAdListingAdapterListener,
    Observer<Transition<ViewState>>,
    OnLoadMoreListener,
    SelectionListener,
    SearchListener,
    ActivityPermissionRequester,
    SelectionChangeListener,
    Refreshable {

    companion object Companion {

        /**
         * The type detail is only stored in a field here; onViewCreated later moves it into the
         * view model, and only when the view model has none yet.
         */
        fun newInstance(classifiedTypeDetail: ModelClassifiedTypeDetail): AccountAdListingFragment {
            return AccountAdListingFragment().apply {
                setClassifiedTypeDetail(classifiedTypeDetail)
            }
        }
    }

    /**
     * Set only by newInstance; read once, in onViewCreated.
     */
    private var classifiedTypeDetail: ModelClassifiedTypeDetail? = null
    private var binding: AccountAdListingBinding? = null
    /**
     * Throws IllegalStateException while binding is null, that is before onCreateView and after
     * onDestroyView; updateBottomPadding checks binding first for this reason.
     */
    private val bindingSafe: AccountAdListingBinding
        get() = checkNotNull(binding)
    private var adapter: ClassifiedListAdapter? = null
    private var itemDecoration: InfiniteScrollListener? = null
    /**
     * Holds the sort options of the latest results, which openSelectionSheet hands to the sheet as
     * its view.
     */
    private var selectedFilters: SelectionOptions? = null
    private var filterDialogHelper: FilterSearchController? = null
    /**
     * Read through the weakRef() delegate and may be null, so every call on it goes through ?. and
     * is skipped when it is absent.
     */
    var listener: AdListingNavigator? by weakRef()
    /**
     * Passed to searchFullText when filters are applied.
     */
    private val permissionDispatcher: PermissionDispatcher = PendingPermissionDispatcher(this)

    /**
     * Searches with the same tag that openFilters uses; returns null when no filters screen is
     * shown or its root fragment is not a FilterListener.
     */
    private fun findFiltersFragment(): FilterListener? {
        val fragment = activity?.supportFragmentManager?.findFragmentByTagDeep("AccountAdListingFragment_FILTERS_KEY") as? NavigationFragment
        return fragment?.rootFragment as? FilterListener
    }

    /**
     * Matches by classifiedId, so another instance of the same ad is still found; gives -1 when
     * the ad is not in the list and null when there is no adapter.
     */
    private fun indexOfClassified(data: ModelMyClassified): Int? {
        return adapter?.classifieds?.indexOfFirst { item -> item.classifiedId == data.classifiedId }
    }

    private fun showListState() {
        bindingSafe.swipeRefresh.visibility = View.VISIBLE
        bindingSafe.emptyState.visibility = View.GONE
    }

    private fun setClassifiedTypeDetail(classifiedTypeDetail: ModelClassifiedTypeDetail) {
        this.classifiedTypeDetail = classifiedTypeDetail
    }

    /**
     * One-shot filter events from the view model reach the filters screen together with their
     * error; they are dropped when that screen is not open.
     */
    private fun dispatchAction(action: FilterState) {
        when (action) {
            is FilterState.FilterData -> {
                findFiltersFragment()?.onFiltersLoaded(action.filters, action.error)
            }
        }
    }

    /**
     * Renders a single state; the previous state of the transition plays no part here.
     */
    private fun applyState(state: ViewState) {
        when (state) {
            is ViewState.IdleState -> {
                // Idle: selection and rows are cleared before the listener hears that the fragment
                // resumed.
                adapter?.selectionController?.clearSelection()
                adapter?.clear()
                adapter?.notifyDataSetChanged()
                listener?.onFragmentResumed(this)
            }

            is ViewState.ErrorState -> {
                // Error: the spinner and the loading footer stop, but the rows already shown stay.
                bindingSafe.swipeRefresh.isRefreshing = false
                adapter?.isLoading = false
                adapter?.notifyDataSetChanged()
            }

            is ViewState.ResultsState -> {
                bindingSafe.swipeRefresh.isRefreshing = false
                adapter?.isLoading = false
                viewModel.selectedTypes = state.results.stickyMultiSelect
                // Measured before the new list is assigned, so it tells whether the list was empty
                // before this result; it is false when there is no adapter.
                val isEmpty = adapter?.classifieds?.isEmpty() ?: false
                adapter?.classifieds = state.classifieds
                // Non-empty sorts replace the sheet's options; empty sorts clear them only on page
                // 0, so a later page that has no sorts keeps those of the first page.
                when {
                    state.results.sorts.isNotEmpty() -> {
                        selectedFilters = SelectionOptions(state.results.sorts)
                    }

                    viewModel.searchQuery?.page == 0 -> {
                        selectedFilters = null
                    }
                }
                adapter?.notifyDataSetChanged()

                showListState()
                itemDecoration?.finishLoading()

                // Page 0 means a fresh load from resetFragment, onResetRequested, a sort change or
                // the first load, while onLoadMore has moved the page forward.
                val initialLoading = viewModel.searchQuery?.page == 0
                when {
                    initialLoading -> {
                        listener?.onFragmentAttached(this)
                        findFiltersFragment()?.onFiltersLoaded(state.filters, null)
                        when {
                            // With the remote flag on, the type reported as loading and an empty
                            // list before this result, the first ad opens by itself as if it had
                            // been tapped; otherwise the pending item is only highlighted again.
                            viewModel.isRemoteFlagEnabled && listener?.isTypeLoading(getAdTypeName() ?: "") == true && isEmpty -> {
                                onItemClicked(state.classifieds.first())
                            }

                            viewModel.isRemoteFlagEnabled && listener?.isTypeEnabled(getAdTypeName() ?: "") == true -> {
                                viewModel.selectedItem?.let { item -> adapter?.highlight?.select(item) }
                            }
                        }
                    }

                    // Later pages never open an ad; they only restore the highlight of the pending
                    // item.
                    viewModel.isRemoteFlagEnabled && listener?.isTypeEnabled(getAdTypeName() ?: "") == true -> {
                        viewModel.selectedItem?.let { adapter?.highlight?.select(it) }
                    }
                }
                // Tracked only when the state carries a xiti value.
                state.xiti?.let { xiti -> ServiceLocator.services.xiti.track(XitiEvents.listPage(xiti)) }
            }

            is ViewState.FiltersState -> {
                // Filters state: rows and highlight are dropped and the empty view shows; the
                // filters screen gets its filters only on page 0.
                bindingSafe.swipeRefresh.isRefreshing = false
                adapter?.isLoading = false
                adapter?.classifieds = emptyList()
                adapter?.notifyDataSetChanged()

                // Only emptyState and the action button change here; swipeRefresh stays as it was.
                showEmptyState()
                adapter?.highlight?.clear()

                listener?.refreshResults()
                if (viewModel.searchQuery?.page == 0) {
                    listener?.onFragmentAttached(this)
                    findFiltersFragment()?.onFiltersLoaded(state.filters, null)
                }
            }
        }
    }

    /**
     * The selection controller comes from the view model, where onDestroyView put the previous
     * one, so a selection survives view recreation; the adapter gets its own mutable copy of the
     * list.
     */
    private fun setupAdapter(classifieds: List<ModelMyClassified>) {
        val selectionController = viewModel.getSelectionController()
        selectionController.listener = this
        val listAdapter = ClassifiedListAdapter(classifieds.toMutableList(), selectionController, this)
        adapter = listAdapter

        listAdapter.highlight?.setListener(this)
        bindingSafe.recyclerView.layoutManager = LinearLayoutManager(context)
        bindingSafe.recyclerView.adapter = listAdapter

        bindingSafe.recyclerView.itemAnimator = null
        val itemDecoration = InfiniteScrollListener()
        // This fragment, as OnLoadMoreListener, is the scroll listener's target, so scrolling
        // reaches canLoadMore and onLoadMore below.
        itemDecoration.listener = this
        this.itemDecoration = itemDecoration
        bindingSafe.recyclerView.addOnScrollListener(itemDecoration)
        // pageNumber is the first visible position that onDestroyView saved, so a recreated view
        // scrolls back to where it was.
        viewModel.pageNumber?.let { position -> bindingSafe.recyclerView.scrollToPosition(position) }
    }

    /**
     * The create button shows only when getSearchStore() returns Allowed.
     */
    private fun showEmptyState() {
        bindingSafe.emptyState.visibility = View.VISIBLE
        val isStore = logicController.getSearchStore() == ClassifiedInsertionGrantType.Allowed
        if (isStore) {
            bindingSafe.actionButton.visibility = View.VISIBLE
        } else {
            bindingSafe.actionButton.visibility = View.GONE
        }
    }

    /**
     * Every selection change tells the listener and redraws all rows.
     */
    override fun onSelectionChanged(selectionController: SelectionController<ModelMyClassified>) {
        listener?.onFragmentDetached(this)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only the rows of the two ads passed in are redrawn; an ad that is absent from the list is
     * skipped.
     */
    override fun onSelectionPairChanged(first: Any?, second: Any?) {
        val firstIndex = (first as? ModelMyClassified)?.let(::indexOfClassified)?.takeIf { it > -1 }
        val secondIndex = (second as? ModelMyClassified)?.let(::indexOfClassified)?.takeIf { it > -1 }
        (firstIndex)?.let { index -> adapter?.notifyItemChanged(index) }
        (secondIndex)?.let { index -> adapter?.notifyItemChanged(index) }
    }

    /**
     * The index is looked up before selectedItem is cleared, and the row is redrawn only when the
     * ad is in the list.
     */
    fun clearPendingClassified() {
        val pendingAd = viewModel.selectedItem
        val position = pendingAd?.let(::indexOfClassified) ?: -1
        viewModel.selectedItem = null
        adapter?.highlight?.clear()
        if (position > -1) {
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Drops the pending ad and loads the page again from its first page, with the user's sort and
     * filters, so that after an action each row shows the ad's state on the server.
     */
    fun resetFragment() {
        clearPendingClassified()
        // Setting page 0 before loading makes applyState take its initial-load branch.
        viewModel.searchQuery?.page = 0
        loadClassifieds(true)
    }

    /**
     * False until a successful state exists.
     */
    override fun canLoadMore(): Boolean {
        return viewModel.successState?.results?.hasMore() ?: false
    }

    /** The filters' Reset: a query without filters (the sort kept); its first page hands the filters screen its filters. */
    override fun onResetRequested() {
        viewModel.searchQuery = ModelSearchQuery(null, viewModel.searchQuery?.sort)
        viewModel.searchQuery?.page = 0
        viewModel.searchQuery?.let { loadClassifieds(true) }
    }

    /**
     * Runs in lifecycleScope; the back stack is popped only when the filters screen is found, and
     * the map's keys are passed on as ModelFilter through an unchecked cast.
     */
    override fun onFiltersApplied(filters: LinkedHashMap<ParameterItem2, FormValue>) {
        lifecycleScope.launch {
            if (findFiltersFragment() != null) {
                activity?.supportFragmentManager?.popBackStack()
            }
            activity?.hideKeyboard()
            val context = context
            if (context != null) {
                @Suppress("UNCHECKED_CAST")
                filterDialogHelper?.searchFullText(context, permissionDispatcher, filters as LinkedHashMap<ModelFilter, FormValue>, null) {
                    // The query built from the filters replaces the current one and the list
                    // reloads from its first page.
                    viewModel.searchQuery = it
                    loadClassifieds(true)
                }
            }
            // Cleared whether or not a context was present, so onRestored stops relinking the
            // filters screen.
            viewModel.filtersApplied = false
        }
    }

    /**
     * selected is the state before the tap and is flipped: true deselects the item, false selects
     * it.
     */
    override fun onItemSelectionChanged(item: ModelMyClassified, position: Int, selected: Boolean) {
        if (selected) {
            adapter?.selectionController?.deselect(item)
        } else {
            adapter?.selectionController?.select(item)
        }
        adapter?.notifyItemChanged(position)
    }

    override fun onChanged(transition: Transition<ViewState>) {
        transition?.current?.let(::applyState)
    }

    fun getAdTypeName(): String? {
        // Null while the view model has no type detail or type code.
        return viewModel.classifiedTypeDetail?.typeCode?.code
    }

    fun getActiveFilters(): LinkedHashMap<ModelFilter, FormValue>? {
        // Null unless the current state is a ResultsState.
        return (viewModel.results.value?.current as? ViewState.ResultsState)?.query?.filters
    }

    fun countFilters(): Int {
        // Gives 0 when no filters are known or filterDialogHelper is not yet created, which
        // happens before onViewCreated.
        val filters = viewModel.filters ?: return 0
        return filterDialogHelper?.countResults(ArrayList(filters)) ?: 0
    }

    override fun refresh() {
        // Only scrolls to the top; nothing reloads.
        bindingSafe.recyclerView.scrollToPosition(0)
    }

    fun getResultsCount(): Int {
        // -1 stands for "no results state yet", as distinct from a result with 0 ads.
        return (viewModel.results.value?.current as? ViewState.ResultsState)?.results?.nbResults ?: -1
    }

    fun getResultsSummary(): String? {
        return (viewModel.results.value?.current as? ViewState.ResultsState)?.results?.nbResultsLabel
    }

    fun getCurrentClassifieds(): Collection<ModelMyClassified> {
        val controller = adapter ?: return emptySet()
        // When everything is selected, the whole list is returned; otherwise only the selected
        // items; with no adapter, an empty set.
        return if (controller.selectionController.isAllSelected) {
            controller.classifieds
        } else {
            controller.selectionController.items
        }
    }

    override fun onItemSelected(item: SelectableValue) {
        // Only a ModelSort changes the query: page 0 and a reload; any other value only closes the
        // sheet.
        if (item is ModelSort) {
            ServiceLocator.services.xiti.track(XitiEvents.sortItems())
            viewModel.searchQuery?.sort = item
            viewModel.searchQuery?.page = 0
            if (viewModel.searchQuery != null) {
                loadClassifieds(true)
            }
            // exactMatch marks the sort sheet as open for onRestored; it is cleared here and again
            // in closeFilters.
            viewModel.exactMatch = false
        }
        closeFilters()
    }

    fun isLoaded(): Boolean {
        return viewModel.results.value?.current is ViewState.ResultsState
    }

    fun hasFilters(): Boolean {
        return viewModel.filters?.isNotEmpty() ?: false
    }

    fun isDataReady(): Boolean {
        return viewModel.results.value?.current is ViewState.ResultsState
    }

    fun getSortOptions(): List<String> {
        // Filled by each ResultsState from stickyMultiSelect; empty while null.
        return viewModel.selectedTypes.orEmpty()
    }

    fun hasResultItems(): Boolean {
        return (viewModel.results.value?.current as? ViewState.ResultsState)?.results?.sorts?.isNotEmpty() ?: false
    }

    fun hasPagingFlag(): Boolean {
        // False unless the current ResultsState has activeToolbar set.
        return (viewModel.results.value?.current as? ViewState.ResultsState)?.results?.activeToolbar ?: false
    }

    fun loadClassifieds(reset: Boolean) {
        // Does nothing when the type detail, its type code or the query is missing; reset is true
        // for fresh loads and false from onLoadMore.
        val detail = viewModel.classifiedTypeDetail ?: return
        val typeCode = detail.typeCode ?: return
        val searchQuery = viewModel.searchQuery ?: return
        logicController.loadAds(typeCode.code, searchQuery, reset)
    }

    /**
     * Multi-value picks from the sheet are ignored; only onItemSelected acts.
     */
    override fun onItemsSelected(selection: List<SelectableValue>) {
    }

    fun hasMoreItems(): Boolean {
        // Returns whether the selection controller has everything selected, or false with no
        // adapter.
        return adapter?.selectionController?.isAllSelected ?: false
    }

    fun closeFilters() {
        viewModel.exactMatch = false
        // Pops whatever entry is on top of the back stack.
        activity?.supportFragmentManager?.popBackStack()
    }

    fun openFilters() {
        // A no-op until filters are known; filtersApplied marks the filters screen as open for
        // onRestored.
        val filters = viewModel.filters ?: return
        val presenter = ServiceLocator.filters.filterModels(filters, AdsTab.MyAds)
        presenter.setListener(this)
        val fragment = NavigationFragment.newInstance(presenter.getSelf())
        activity?.supportFragmentManager?.showFragment(fragment, activity, "AccountAdListingFragment_FILTERS_KEY")
        viewModel.filtersApplied = true
    }

    fun openSelectionSheet() {
        // The sheet starts from the sort options of the latest results and preselects the query's
        // current sort.
        val state = SelectionState()
        state.view = selectedFilters
        state.setItem(viewModel.searchQuery?.sort)
        val dispatcher = ServiceLocator.selection.createPresenter(
            ServiceLocator.core.labels.getLabel(CodeKey.SORT_RESULTS_TITLE.key),
            null,
            state,
        )
        dispatcher.setListener(this)
        val fragment = NavigationFragment.newInstance(dispatcher.dataSource)
        activity?.supportFragmentManager?.showFragment(fragment, activity, "AccountAdListingFragment_SELECTION_KEY")
        viewModel.exactMatch = true
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            // True selects every item and false clears the selection.
            adapter?.selectionController?.selectAll()
        } else {
            adapter?.selectionController?.clearSelection()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AccountAdListingBinding.inflate(inflater, container, false)
        return bindingSafe.root
    }

    override fun onDestroyView() {
        // The selection controller and the first visible position go into the view model before
        // the binding is dropped, because setupAdapter reads both back for the next view.
        adapter?.selectionController?.let { viewModel.setSelectionController(it) }
        (bindingSafe.recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.let { position ->
            viewModel.pageNumber = position
        }
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        val locationService = LocationServiceFactory.createLocationService(context)
        filterDialogHelper = FilterSearchPresenter(locationService = locationService)

        // The results observer is bound to the view's lifecycle, so a recreated view is drawn
        // again from the view model's current state without a reload.
        viewModel.results.observe(viewLifecycleOwner, this)
        viewModel.events.observe(
            viewLifecycleOwner,
            Observer { oneShot ->
                val body = oneShot?.consume() ?: return@Observer
                dispatchAction(body)
            },
        )

        // Only while the view model holds no type detail: after a view recreation it already holds
        // the type detail and query, and nothing is reloaded here. A page that the tabs' pager
        // removed comes back with its saved state but a new view model, and loads again.
        if (viewModel.classifiedTypeDetail == null) {
            // With no type detail and an empty field, nothing is set and the loadClassifieds below
            // returns without loading.
            classifiedTypeDetail?.let { viewModel.classifiedTypeDetail = it }
            if (viewModel.searchQuery == null) {
                // The default query has no filters and no sort.
                viewModel.searchQuery = ModelSearchQuery(null, null)
            }
            loadClassifieds(true)
        }

        bindingSafe.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), ColorIds.accent))
        // The adapter starts empty; rows arrive through applyState.
        setupAdapter(mutableListOf())
        bindingSafe.swipeRefresh.setOnRefreshListener(this)

        bindingSafe.summaryText.text = ServiceLocator.core.labels.getLabel(CodeKey.AD_EMPTY.key)
        bindingSafe.actionButton.text = ServiceLocator.core.labels.getLabel(CodeKey.AD_CREATE.key)
        bindingSafe.actionButton.setOnClickListener { listener?.navigateBack() }
    }

    /**
     * Uses the given query directly and leaves viewModel.searchQuery unchanged.
     */
    override fun onSearch(modelSearchQuery: ModelSearchQuery) {
        val typeCode = viewModel.classifiedTypeDetail?.typeCode ?: return
        logicController.refreshAds(typeCode.code, modelSearchQuery)
    }

    override fun onItemClicked(item: ModelMyClassified) {
        viewModel.setCurrentItem(item)
        adapter?.highlight?.select(item)
        // An empty string is passed when the type code is missing.
        val typeCode = viewModel.classifiedTypeDetail?.typeCode?.code ?: ""
        listener?.openAd(item, typeCode)
    }

    override fun onItemSelected(selectionController: SelectionController<ModelMyClassified>, item: ModelMyClassified) {
        listener?.onFragmentDetached(this)
    }

    override fun onRefresh() {
        // Unlike resetFragment, this drops both the sort and the filters, since the new query is
        // blank.
        val typeCode = viewModel.classifiedTypeDetail?.typeCode ?: return
        logicController.refreshAds(typeCode.code, ModelSearchQuery())
        // refreshAds asks for the filters only: the list's first page is loaded with the new query, and its state stops the spinner.
        viewModel.searchQuery = ModelSearchQuery()
        loadClassifieds(true)
    }

    override fun onItemDeselected(selectionController: SelectionController<ModelMyClassified>, item: ModelMyClassified) {
        listener?.onFragmentDetached(this)
    }

    fun updateBottomPadding(height: Int) {
        if (binding == null) return
        if (height > 0) {
            // 15 dp in pixels, rounded: at density 2.0 that is 15*2+0.5=30.5, so 30, and a height
            // of 100 gives 130 px of bottom padding.
            val extra = (15 * resources.displayMetrics.density + 0.5f).toInt()
            bindingSafe.recyclerView.setPadding(0, 0, 0, height + extra)
        } else {
            bindingSafe.recyclerView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onLoadMore() {
        // Ends without effect when there is no successful state yet or the last result has nothing
        // more.
        val state = viewModel.successState ?: return
        if (!state.results.hasMore()) return
        // The query moves to its next page before loading with reset false, so applyState treats
        // the result as a later page.
        viewModel.searchQuery = viewModel.searchQuery?.nextPage()
        viewModel.searchQuery?.let { loadClassifieds(false) }
        val controller = adapter
        // The footer row goes in only when the adapter is not already loading, so repeated scroll
        // callbacks add one footer; the change is posted because RecyclerView rejects adapter
        // changes made during a scroll callback.
        if (controller != null && !controller.isLoading) {
            val classifieds = controller.classifieds
            view?.post {
                controller.isLoading = true
                controller.notifyItemRangeInserted(classifieds.size, 1)
            }
        }
    }

    override fun isRefreshing(): Boolean {
        // True when there is no adapter, no rows or no linear layout manager; otherwise true only
        // when the first row is completely visible.
        if (bindingSafe.recyclerView.adapter == null) return true
        if (bindingSafe.recyclerView.adapter?.itemCount == 0) return true
        val manager = bindingSafe.recyclerView.layoutManager as? LinearLayoutManager ?: return true
        val position = manager.findFirstCompletelyVisibleItemPosition()
        return position == 0
    }

    override fun onRestored() {
        lifecycleScope.launch {
            when {
                // filtersApplied is checked first, so when both flags are set only the filters
                // screen is relinked.
                viewModel.filtersApplied -> {
                    findFiltersFragment()?.setListener(this@AccountAdListingFragment)
                }

                viewModel.exactMatch -> {
                    val fragment = activity?.supportFragmentManager?.findFragmentByTagDeep("AccountAdListingFragment_SELECTION_KEY") as? NavigationFragment
                    val presenter = fragment?.rootFragment as? SelectionPresenter
                    presenter?.setListener(this@AccountAdListingFragment)
                }
            }
            // The pending item is highlighted again only when the listener reports this type as
            // enabled.
            if (listener?.isTypeEnabled(getAdTypeName() ?: "") == true) {
                viewModel.selectedItem?.let { item -> adapter?.highlight?.select(item) }
            }
        }
    }

    override fun createLogicController(viewModel: AdListingViewModel): AdListingLoader {
        // The loader gets the view model, the session repository and accountService from
        // AccountDependencies; every load and refresh in this class goes through it as
        // logicController.
        return AccountSearchPresenter(
            viewModel,
            ServiceLocator.repos.session,
            AccountDependencies.accountService,
        )
    }
}
