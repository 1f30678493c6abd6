package app.search

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.SearchResultsBinding
import androidx.recyclerview.widget.RecyclerView
import app.adview.AdViewFragment
import app.base.BaseScreenFragment
import app.classifieds.AdItem
import app.classifieds.ui.AdEligibilityChecker
import app.dealer.SearchState
import app.dealer.SearchViewModel
import app.model.callback.ModelCallback
import com.bumptech.glide.Glide
import eu.fenrifen.core.models.ModelSearchQuery
import listing.adapter.ClassifiedsAdapter

/**
 * Search results: the ad cells with their ad slots, the next page on reaching the end, the
 * favorite toggle, and the ad page on a tap.
 */
internal class SearchFragment : BaseScreenFragment(), ModelCallback, AdEligibilityChecker {

    private val viewModel: SearchViewModel by viewModels { SearchViewModel.Factory(this) }

    /** Kept in a plain field, like the filters screen's filters; the view model keeps the results. */
    private var query: ModelSearchQuery? = null
    private var adapter: ClassifiedsAdapter? = null
    private var binding: SearchResultsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SearchResultsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val list = binding.rvSearchResults
        binding.swipeRefreshSearchResults.setOnRefreshListener {
            query?.let { it.page = 0; viewModel.loadResults(it, true) }
        }
        list.layoutManager = LinearLayoutManager(view.context)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        viewModel.observeState().observe(viewLifecycleOwner) { transition ->
            transition?.current?.let { render(it) }
        }
        val query = query
        if (savedInstanceState == null && query != null) {
            viewModel.loadResults(query, true)
        }
    }

    private fun render(state: SearchState) {
        val binding = binding ?: return
        binding.swipeRefreshSearchResults.isRefreshing = state is SearchState.Loading
        if (state !is SearchState.Loaded) return
        val items = viewModel.visibleItems?.toList() ?: state.classifieds
        val shown = adapter
        if (shown == null) {
            adapter = ClassifiedsAdapter(
                items, null, this, this, true, Glide.with(this), Handler(binding.rvSearchResults.context.mainLooper)
            ).also { binding.rvSearchResults.adapter = it }
        } else {
            shown.classifieds = items
            shown.notifyDataSetChanged()
        }
        adapter?.resultsCount = state.results.nbResults?.toInt() ?: items.size
        adapter?.hasMore = viewModel.canLoadMore
    }

    private fun loadNextPage() {
        val query = query ?: return
        if (!viewModel.canLoadMore || viewModel.refreshing) return
        query.page += 1
        viewModel.loadResults(query, false)
    }

    override fun canShowAd(model: AdItem): Boolean =
        model.classifiedOrNull()?.let { viewModel.isFavorite(it) } ?: false

    override fun canShowPromo(model: AdItem): Boolean =
        model.classifiedOrNull()?.let { viewModel.isPromoted(it) } ?: false

    /** The favorite button: adds or removes the ad. */
    override fun onModelUpdated(model: AdItem) {
        val classified = model.classifiedOrNull() ?: return
        viewModel.toggleFavorite(classified, !viewModel.isFavorite(classified))
    }

    /** A tap on a cell opens the ad page. */
    override fun onItemChanged(item: AdItem) {
        val classified = item.classifiedOrNull() ?: return
        viewModel.recordView(item)
        parentListener?.showFragment(AdViewFragment.newInstance(classified))
    }

    companion object {
        fun newInstance(query: ModelSearchQuery): SearchFragment =
            SearchFragment().apply { this.query = query }
    }
}
