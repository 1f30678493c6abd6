/*
 * Lists dealers for a search, page by page. onViewCreated wires the list, an end-of-list scroll
 * check and pull-to-refresh, observes the view model's state, and loads page 0 only on a fresh
 * creation. load sets the page on the shared query and clears the items when starting over. render
 * builds or refreshes the adapter from Content states and hands the dealer requests among the
 * items to the ad slots, whose callback recomputes the visible items and redraws the list.
 */
package app.bravarel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads2.AdSlots
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreenFragment
import app.classifieds.DealerState
import app.listeners.ItemClickListener
import app.ui.binding2.DealersResultsBinding
import dealerlist.DealerListAdapter
import eu.fenrifen.core.models.ModelSearchQuery

/**
 * The dealer directory: the dealers that match a search with their ad slots, the next page at the
 * end of the list, and the dealer's page on a tap.
 */
class DealersFragment : BaseScreenFragment(), ItemClickListener {

    private val viewModel: SearchViewModel by viewModels()
    private var binding: DealersResultsBinding? = null
    private var adapter: DealerListAdapter? = null
    /** Kept in a plain field like the search screen's query; the view model keeps the results. */
    private var query: ModelSearchQuery? = null
    /**
     * If this lambda runs after onDestroyView, the null adapter means only the view model's items
     * are updated.
     */
    private val adSlots = AdSlots {
        viewModel.updateVisibleItems()
        adapter?.dealers = viewModel.visibleItems
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DealersResultsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopped before the binding goes, since the slots' callback redraws through the adapter.
        adSlots.stop()
        adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.resultsList.layoutManager = LinearLayoutManager(view.context)
        binding.resultsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom edge, so every scroll event there
                // calls loadNextPage, which filters out repeats.
                if (!recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        binding.refreshLayout.setOnRefreshListener { load(0) }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { transition -> transition?.current?.let { render(it) } }
        if (savedInstanceState == null) load(0)
    }

    private fun load(page: Int) {
        // The view model's query wins. The newInstance seed, or a new empty query, is stored only
        // when the view model has none, so all pages share one object.
        val query = viewModel.searchQuery ?: (query ?: ModelSearchQuery()).also { viewModel.searchQuery = it }
        query.page = page
        // Page 0 starts over: a refresh sets the page to 0 and drops the old items before loading.
        if (page == 0) viewModel.clearItems()
        viewModel.loadDealers(query, page == 0)
    }

    fun loadNextPage() {
        val query = viewModel.searchQuery ?: return
        // No request is made while one is Loading or when no more dealers remain. For example,
        // with the query on page 2 the next call asks for page 3.
        if (!viewModel.hasMoreDealers() || viewModel.stateLiveData.value?.current is SearchState.Loading) return
        load(query.page + 1)
    }

    private fun render(state: SearchState) {
        val binding = binding ?: return
        binding.refreshLayout.isRefreshing = state is SearchState.Loading
        if (state !is SearchState.Content) return
        val items = viewModel.visibleItems ?: state.dealers
        val shown = adapter
        if (shown == null) {
            adapter = DealerListAdapter(items, binding.resultsList.context, this).also { binding.resultsList.adapter = it }
        } else {
            shown.dealers = items
            shown.notifyDataSetChanged()
        }
        // A missing label shows as an empty string.
        adapter?.sortLabel = state.results.nbResultsLabel.orEmpty()
        // Only DealerRequest items feed the ad slots, each as its params paired with its loader.
        val slots = viewModel.items.orEmpty().filterIsInstance<DealerState.DealerRequest>().map { it.params to it.loader }
        adSlots.load(slots, binding.resultsList.context)
    }

    /** A tap on a dealer opens the dealer's page. */
    override fun onItemClick(item: DealerState) {
        // Taps on items that are not DealerItem, or that have no dealer, are ignored.
        val dealerId = (item as? DealerState.DealerItem)?.dealer?.id ?: return
        parentListener?.showFragment(DealerFragment.newInstance(dealerId))
    }

    companion object {
        /**
         * After the system recreates the fragment this field starts as null, and load falls back
         * to the view model's query or an empty one.
         */
        fun newInstance(query: ModelSearchQuery?): DealersFragment =
            DealersFragment().apply { this.query = query }
    }
}
