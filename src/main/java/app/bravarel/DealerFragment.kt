/*
 * Shows one dealer's page for the dealer id in its arguments. onViewCreated wires the follow
 * button, the details link and pull-to-refresh, then observes three view model streams, and it
 * starts a load only on a fresh creation, not on restore. The view model holds the dealer, the
 * search query and the results. render copies the dealer's texts into the binding and, once
 * results are loaded, builds the ads adapter on the first pass and swaps its list after that.
 * Binding and adapter exist only between onCreateView and onDestroyView, so every callback reaches
 * them through null checks.
 */
package app.bravarel

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adview.AdViewFragment
import app.base.BaseScreenFragment
import app.classifieds.AdItem
import app.classifieds.ui.AdEligibilityChecker
import app.dealer.DealerDetailsFragment
import app.login.LoginFlowController
import app.model.callback.ModelCallback
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import app.ui.binding2.DealerFragmentBinding
import com.bumptech.glide.Glide
import eu.fenrifen.core.models.ModelSearchQuery
import listing.adapter.ClassifiedsAdapter

/**
 * The dealer page: the dealer's name, activity and address, follow or unfollow, the way to the
 * dealer's details (map, contacts, brands), and the dealer's ads.
 */
class DealerFragment : BaseScreenFragment(), ModelCallback, AdEligibilityChecker {

    /**
     * Built through the factory with this fragment as owner, so it outlives view recreation but
     * not the fragment.
     */
    private val viewModel: SearchViewModel2 by viewModels { SearchViewModel2.SearchViewModelFactory(this) }
    private var binding: DealerFragmentBinding? = null
    /**
     * Cleared in onDestroyView, so a recreated view gets a new adapter attached to its own
     * RecyclerView the next time render runs.
     */
    private var adapter: ClassifiedsAdapter? = null

    /**
     * Read on every access. requireArguments throws if the fragment was made without arguments,
     * and a missing key reads as 0.
     */
    private val dealerId: Int get() = requireArguments().getInt(ARG_DEALER_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DealerFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.rvSearchResults.layoutManager = LinearLayoutManager(view.context)
        // Following needs an account: logged out, the login comes first and the follow follows it.
        binding.mbdButtonComponent.setOnClickListener { withLogin { viewModel.trackDealerView() } }
        // Does nothing while the view model holds no dealer.
        binding.tvMoreAboutDealer.setOnClickListener {
            viewModel.dealer?.let { parentListener?.showFragment(DealerDetailsFragment.newInstance(it, viewModel.isAddressSelected)) }
        }
        binding.swipeRefreshSearchResults.setOnRefreshListener { load() }

        viewModel.viewState.observe(viewLifecycleOwner) { style -> binding.mbdButtonComponent.bind(style.toButtonStyle()) }
        // A null event gives a null action, which falls to the else branch like any other event
        // type.
        viewModel.action.observe(viewLifecycleOwner) { event ->
            when (val action = event?.consume()) {
                // The follow state changed on the server: the page shows the other state, and an ad page of this dealer beneath follows.
                is DealerEvent.DealerClicked -> {
                    // The held dealer is replaced before the id is posted, so the next render
                    // reads the updated dealer.
                    viewModel.dealer = viewModel.updateDealerFollow(viewModel.dealer)
                    NotificationCenterProvider.notificationCenter.post(NotificationName.FollowDealer, action.dealerId)
                }
                is DealerEvent.ItemSelected -> adapter?.notifyDataSetChanged()
                else -> Unit
            }
        }
        // Only the current side of a transition is rendered. A null transition or a null current
        // draws nothing.
        viewModel.state.observe(viewLifecycleOwner) { transition -> transition?.current?.let { render(it) } }

        // On restore the view model still holds its state, so the load is skipped and
        // pull-to-refresh is the way to reload.
        if (savedInstanceState == null) load()
    }

    private fun load() {
        // Reuses the view model's query, or creates an empty one and stores it so later loads and
        // refreshes share the same object.
        val query = viewModel.searchQuery ?: ModelSearchQuery().also { viewModel.searchQuery = it }
        viewModel.loadDealer(dealerId, null, query, true)
    }

    private fun render(state: SearchUiState) {
        val binding = binding ?: return
        // The spinner shows only while the state is Idle and stops for every other state.
        binding.swipeRefreshSearchResults.isRefreshing = state is SearchUiState.Idle
        viewModel.dealer?.let { dealer ->
            binding.tvDealerName.text = dealer.name
            binding.tvDealerActivity.text = dealer.activity
            binding.tvDealerMemberTime.text = dealer.memberFrom
            binding.tvCurrentAddress.text = dealer.location
        }
        // Before results arrive, only the header texts and the spinner are updated.
        if (state !is SearchUiState.Loaded) return
        viewModel.canLoadMore = state.results.hasMoreResults()
        // The view model's visible list, when set, is used instead of the loaded classifieds.
        val items = viewModel.visibleDescriptors?.toList() ?: state.classifieds
        val shown = adapter
        // The first loaded state after view creation builds the adapter and attaches it. Later
        // states only replace its list and redraw all rows.
        if (shown == null) {
            adapter = ClassifiedsAdapter(
                items, null, this, this, true, Glide.with(this), Handler(binding.rvSearchResults.context.mainLooper)
            ).also { binding.rvSearchResults.adapter = it }
        } else {
            shown.classifieds = items
            shown.notifyDataSetChanged()
        }
        // Falls back to the number of shown items when the server gives no total; for example, a
        // null nbResults with 12 items gives 12.
        adapter?.resultsCount = state.results.nbResults?.toInt() ?: items.size
        adapter?.hasMore = viewModel.canLoadMore
    }

    private val loginFlowController = LoginFlowController()

    /**
     * Runs nothing when the fragment has no activity. Otherwise the action becomes showLogin's
     * callback.
     */
    private fun withLogin(action: () -> Unit) {
        val activity = activity ?: return
        loginFlowController.showLogin(activity.supportFragmentManager, activity) { action() }
    }

    /**
     * Items that carry no classified give false.
     */
    override fun canShowAd(model: AdItem): Boolean =
        model.classifiedOrNull()?.let { viewModel.isFavorite(it) } ?: false

    override fun canShowPromo(model: AdItem): Boolean =
        model.classifiedOrNull()?.let { viewModel.isAdViewed(it) } ?: false

    override fun onModelUpdated(model: AdItem) {
        val classified = model.classifiedOrNull() ?: return
        // The new favourite value is the opposite of the current one, and it is set only through
        // the login flow.
        withLogin { viewModel.toggleFavorite(classified, !viewModel.isFavorite(classified)) }
    }

    override fun onItemChanged(item: AdItem) {
        val classified = item.classifiedOrNull() ?: return
        // The tapped item is stored and marked as viewed before the ad page opens.
        viewModel.selectedDescriptor = item
        viewModel.markAsViewed(item)
        parentListener?.showFragment(AdViewFragment.newInstance(classified))
    }

    companion object {
        private const val ARG_DEALER_ID = "DEALER_ID"

        /**
         * The id travels in the arguments, so it survives recreation by the system.
         */
        fun newInstance(dealerId: Int): DealerFragment = DealerFragment().apply {
            arguments = Bundle().apply { putInt(ARG_DEALER_ID, dealerId) }
        }
    }
}
