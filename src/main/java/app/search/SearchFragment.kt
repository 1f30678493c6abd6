/*
 * Shows a paged list of search results kept in step with a SearchViewModel. onViewCreated restores
 * the query and asks for the first page, and each state from the view model goes to render, which
 * builds or refills the ClassifiedsAdapter and hands the ad request items to AdSlots. Scrolling to
 * the bottom asks for the next page by raising query.page, guarded by viewModel.refreshing and
 * canLoadMore; a failed load steps the page back. The toolbar opens the filters, dealers and alert
 * screens, and the filters screen reports back through the SearchListener methods, which start a
 * new first page through runQuery.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import ads2.AdSlots
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.SearchResultsBinding
import androidx.recyclerview.widget.RecyclerView
import app.adview.AdViewFragment
import app.alerts.listeners.AlertDialogListener
import app.base.BaseScreenFragment
import app.bravarel.DealersFragment
import app.base.ThemedToolbar
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.ServiceLocator
import app.filters.FilterSearchPresenter
import app.search3.FilterListener
import app.search3.SearchListener
import ads.model.AdsTab
import app.classifieds.AdItem
import app.classifieds.ui.AdEligibilityChecker
import app.dealer.FilterResult
import app.dealer.SearchState
import app.dealer.SearchViewModel
import app.login.LoginFlowController
import app.model.callback.ModelCallback
import app.notifications.CreateAlertFragment
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import keyed.codes.CodeKey
import listing.adapter.ClassifiedsAdapter
import permissions.ActivityPermissionRequester
import permissions.PendingPermissionDispatcher

/**
 * Search results: the ad cells with their ad slots, the next page on reaching the end, the
 * favorite toggle, and the ad page on a tap.
 */
internal class SearchFragment : BaseScreenFragment(), ModelCallback, AdEligibilityChecker, SearchListener,
    ActivityPermissionRequester, AlertDialogListener {

    /**
     * Scoped to this fragment by viewModels, so it lives across view recreation and holds the
     * query, the items and the paging flags that the methods below read and write.
     */
    private val viewModel: SearchViewModel by viewModels { SearchViewModel.Factory(this) }

    /** Kept in a plain field and in the view model, which keeps it with the results when the screen is recreated. */
    private var query: ModelSearchQuery? = null
    /**
     * Null until the first Loaded state, and again after onDestroyView or runQuery; render builds
     * a new adapter whenever this is null.
     */
    private var adapter: ClassifiedsAdapter? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; methods that can run without a view return
     * early when it is null.
     */
    private var binding: SearchResultsBinding? = null
    /** The filters screen while it is open; it gets the filters of each new first page. */
    private var filtersScreen: FilterListener? = null
    /**
     * onRequestPermissionsResult forwards every permission result to it, and onFiltersApplied
     * hands it to the presenter.
     */
    private val permissionDispatcher = PendingPermissionDispatcher(this)
    /**
     * Shared by the alert and favorite actions; each passes its own block to showLogin.
     */
    private val loginFlow = LoginFlowController()
    /**
     * Runs when the ad slots change: the view model recomputes its visible items, and the adapter
     * gets a copy and redraws. While the adapter is null, only the view model is updated.
     */
    private val adSlots = AdSlots {
        viewModel.updateVisibleItems()
        adapter?.classifieds = viewModel.visibleItems?.toList()
        adapter?.notifyDataSetChanged()
    }

    /** The ad page is added over the results, which stay resumed: back from it, the cells redraw as their ad's favorite now is. */
    private val redraw = FragmentManager.OnBackStackChangedListener { adapter?.notifyDataSetChanged() }

    /**
     * Inflated without attaching, as a fragment's view must be; the binding is kept for
     * onViewCreated and render.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SearchResultsBinding.inflate(inflater, container, false).also { binding = it }.root

    /**
     * The back stack listener sits on the parent manager, which outlives this view, so it is
     * removed here; adapter and binding are dropped so nothing keeps the old views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        parentFragmentManager.removeOnBackStackChangedListener(redraw)
        adSlots.stop()
        adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null only if the view was not made through onCreateView; then nothing is wired.
        val binding = binding ?: return
        val list = binding.rvSearchResults
        parentFragmentManager.addOnBackStackChangedListener(redraw)
        // Pull to refresh restarts at page 0 and replaces the results; with no query it starts
        // nothing.
        binding.swipeRefreshSearchResults.setOnRefreshListener {
            query?.let { it.page = 0; viewModel.loadResults(it, true) }
        }
        list.layoutManager = LinearLayoutManager(view.context)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list cannot move further down; this
                // fires on every such scroll event, so loadNextPage must drop repeats.
                if (!recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        // A null transition, or one without a current state, is ignored.
        viewModel.observeState().observe(viewLifecycleOwner) { transition ->
            transition?.current?.let { render(it) }
        }
        viewModel.observeActions().observe(viewLifecycleOwner) { event ->
            // A favorite added or removed: the cells show the new state.
            if (event?.consume() is FilterResult.Selection) adapter?.notifyDataSetChanged()
        }
        // The query set by newInstance wins; if it is absent, the view model's copy is used.
        // Afterwards both hold the same object.
        val query = (query ?: viewModel.query)?.also { this.query = it; viewModel.query = it }
        // Only on a fresh start: after recreation the view model has kept its state, and the
        // LiveData delivers its latest value to the new observer.
        if (savedInstanceState == null && query != null) {
            viewModel.loadResults(query, true)
        }
    }

    private fun render(state: SearchState) {
        val binding = binding ?: return
        // The spinner shows only while a load is in progress, so a Loaded or Failure state stops a
        // pull to refresh.
        binding.swipeRefreshSearchResults.isRefreshing = state is SearchState.Loading
        if (state is SearchState.Failure) {
            // A failed next-page load undoes loadNextPage's step, e.g. page 3 back to 2, so the
            // next scroll asks for page 3 again. Page 0 is never lowered.
            if (viewModel.refreshing) query?.let { if (it.page > 0) it.page -= 1 }
            viewModel.refreshing = false
        }
        if (state !is SearchState.Loaded) return
        viewModel.refreshing = false
        // Once the server reports no further results, loadNextPage stops asking.
        viewModel.canLoadMore = state.results.hasMoreResults()
        // A copy of the view model's visible items is preferred; the state's classifieds are used
        // while the view model has none.
        val items = viewModel.visibleItems?.toList() ?: state.classifieds
        val shown = adapter
        // The first Loaded state after view creation or runQuery builds the adapter; later pages
        // only swap its list.
        if (shown == null) {
            adapter = ClassifiedsAdapter(
                items, null, this, this, true, Glide.with(this), Handler(binding.rvSearchResults.context.mainLooper)
            ).also { binding.rvSearchResults.adapter = it }
        } else {
            shown.classifieds = items
            shown.notifyDataSetChanged()
        }
        // The server's total, or the shown count when it gives none, e.g. a null nbResults with 20
        // items gives 20.
        adapter?.resultsCount = state.results.nbResults?.toInt() ?: items.size
        adapter?.hasMore = viewModel.canLoadMore
        // Each ad request item becomes a pair of its params and loader; AdSlots loads them and
        // calls the block given to it above.
        val slots = viewModel.items.orEmpty().filterIsInstance<AdItem.AdRequest>().map { it.params to it.loader }
        adSlots.load(slots, binding.rvSearchResults.context)
    }

    /** A new first page for [newQuery]. */
    private fun runQuery(newQuery: ModelSearchQuery) {
        // The adapter is dropped and the list detached, so the next Loaded state builds a fresh
        // adapter over the new results. clearItems empties the old items before the load starts.
        query = newQuery
        viewModel.query = newQuery
        adapter = null
        binding?.rvSearchResults?.adapter = null
        viewModel.clearItems()
        viewModel.loadResults(newQuery, true)
    }

    /**
     * Three entries: filters and dealers go in the bar when there is room; the third, with no
     * show-as-action set, stays in the overflow menu.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        toolbar.menu.add(ServiceLocator.repos.translations.resolve(CodeKey.FiltersTitleValue.key)).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            setOnMenuItemClickListener { openFilters(); true }
        }
        toolbar.menu.add(context.getString(R.string.dealers_directory)).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            setOnMenuItemClickListener { openDealers(); true }
        }
        toolbar.menu.add(ServiceLocator.repos.translations.resolve(CodeKey.CodeK3.key)).apply {
            setOnMenuItemClickListener { openCreateAlert(); true }
        }
        return toolbar
    }

    /** Opens the filters screen over the filters of the current results. */
    fun openFilters() {
        // Opened on the current results' filters. It is remembered in filtersScreen, so
        // onResetRequested can push filters to it and closeFilters knows it is open.
        val screen = ServiceLocator.filters.filterModels(viewModel.filters, AdsTab.Ads)
        screen.setListener(this)
        filtersScreen = screen
        parentListener?.showFragment(screen.getSelf())
    }

    /** Opens the dealer directory. */
    fun openDealers() {
        // Opened with a newly built query, not the current search.
        parentListener?.showFragment(DealersFragment.newInstance(ModelSearchQuery()))
    }

    /**
     * Saves the current search as an alert, once logged in (the alert screen loads the user's
     * notification settings); the alert screen closes once it is created or left.
     */
    fun openCreateAlert() {
        val activity = activity ?: return
        loginFlow.showLogin(activity.supportFragmentManager, activity) {
            // With no query yet, an empty one is passed.
            parentListener?.showFragment(CreateAlertFragment.newInstance(this, query ?: ModelSearchQuery()))
        }
    }

    override fun onAlertActionRequested(controller: CreateAlertFragment, alert: ModelAlert) = onDismissed()

    override fun onDismissed() {
        parentListener?.popAll()
    }

    private fun closeFilters() {
        // Does nothing unless openFilters ran since the last close; the field is cleared first, so
        // a second call does nothing.
        if (filtersScreen == null) return
        filtersScreen = null
        parentListener?.popAll()
    }

    /** Reset: a search without filters, and the filters screen gets that search's filters. */
    override fun onResetRequested() {
        val reset = ModelSearchQuery()
        runQuery(reset)
        // The filters of the empty search are fetched and passed on to the filters screen with any
        // error; if it has closed meanwhile, they are dropped.
        ServiceLocator.services.search.filters(reset, object : FilterCallback {
            override fun onFilters(service: SearchService, filters: List<ModelFilter>?, error: Error?) {
                filtersScreen?.onFiltersLoaded(filters, error)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFiltersApplied(filters: LinkedHashMap<ParameterItem2, FormValue>) {
        val context = context ?: return
        // The filters screen's values are the search's filters, so their keys are ModelFilters.
        val listener = object : app.filters.SearchListener {
            // The permission results come back through onRequestPermissionsResult to the
            // dispatcher.
            override fun requestLocationPermissions(necessaryPermissions: Array<String>) = requestPermissions(necessaryPermissions, 11)
            override fun submitQuery(query: ModelSearchQuery) = onSearch(query)
            override fun reset() = onResetRequested()
        }
        // The presenter builds a query from the chosen filters; both its block and the listener's
        // submitQuery end in onSearch.
        FilterSearchPresenter(listener = listener, locationService = ServiceLocator.services.locationService)
            .searchFullText(context, permissionDispatcher, filters as LinkedHashMap<ModelFilter, FormValue>, null) {
                onSearch(it)
            }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // arrayOf(*permissions) copies the Array<out String> into the Array<String> the dispatcher
        // takes.
        permissionDispatcher.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onSearch(modelSearchQuery: ModelSearchQuery) {
        closeFilters()
        runQuery(modelSearchQuery)
    }

    private fun loadNextPage() {
        val query = query ?: return
        // Skips when the last page said there is no more or a next page is still loading.
        // refreshing is set before the request, and render clears it on success or failure, so
        // repeated scroll events ask only once. The query object itself is changed, so
        // viewModel.query, which holds the same object, sees the new page.
        if (!viewModel.canLoadMore || viewModel.refreshing) return
        viewModel.refreshing = true
        query.page += 1
        viewModel.loadResults(query, false)
    }

    /**
     * True only for a classified that the view model holds as a favorite; any other item gives
     * false.
     */
    override fun canShowAd(model: AdItem): Boolean =
        model.classifiedOrNull()?.let { viewModel.isFavorite(it) } ?: false

    /**
     * True only for a classified the view model has recorded as viewed; any other item gives
     * false.
     */
    override fun canShowPromo(model: AdItem): Boolean =
        model.classifiedOrNull()?.let { viewModel.isViewed(it) } ?: false

    /** The favorite button: adds or removes the ad, after the login when logged out. */
    override fun onModelUpdated(model: AdItem) {
        // Items without a classified have nothing to toggle. The favorite state is read when the
        // login block runs, so it flips whatever the state is at that moment.
        val classified = model.classifiedOrNull() ?: return
        val activity = activity ?: return
        loginFlow.showLogin(activity.supportFragmentManager, activity) {
            viewModel.toggleFavorite(classified, !viewModel.isFavorite(classified))
        }
    }

    /** A tap on a cell marks the ad viewed (its cell dims) and opens the ad page. */
    override fun onItemChanged(item: AdItem) {
        val classified = item.classifiedOrNull() ?: return
        // Redraws only when recordView returns true.
        if (viewModel.recordView(item)) adapter?.notifyDataSetChanged()
        parentListener?.showFragment(AdViewFragment.newInstance(classified))
    }

    companion object {
        /**
         * The query is set on the instance, not in arguments, so a fragment that the system
         * recreates starts without it, and onViewCreated falls back to the view model's copy.
         */
        fun newInstance(query: ModelSearchQuery): SearchFragment =
            SearchFragment().apply { this.query = query }
    }
}
