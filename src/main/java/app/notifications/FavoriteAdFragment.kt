/*
 * Shows the user's favorite ads in a swipe-to-refresh list driven by FavoritesViewModel, and opens
 * a chosen ad in a detail pane. onViewCreated observes the view model's state, and each
 * Transition's current FavoriteResult goes through renderState, which refills the adapter's list
 * in place and, on tablets, selects an item. Favorites and Viewed notifications either reload the
 * list or redraw one row. A favorite toggle runs inside the login flow callback, and removal needs
 * a confirmation dialog first. The binding exists only between onCreateView and onDestroyView, so
 * any method that reads binding outside that window throws.
 */
package app.notifications

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.ServiceLocator
import app.adview.AdViewFragment
import app.alerts.listeners.DealerListener
import app.analytics2.SelectionListEvent
import app.analytics2.FavoriteAddedEvent
import app.analytics2.FavoriteRemovedEvent
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.classifieds.AdItem
import app.classifieds.ui.AdEligibilityChecker
import app.alerts.listeners.FavoriteAdListener
import app.login.LoginFlowController
import app.model.callback.ModelCallback
import app.extensions.findFragmentByTagDeep
import app.extensions.showDetailFragment
import app.notification2.NotificationCallback
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import keyed.codes.CodeKey
import app.ui.binding2.FragmentFavoritePageBinding
import app.util.weakRef
import app.widgets.Refreshable
import app.widgets.Transition
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import alert.favorite.FavoriteResult
import listing.adapter.ClassifiedsAdapter
import ui.selection.SelectionChangeListener
import ui.selection.SelectionHistory

class FavoriteAdFragment : BaseScreenFragment(), ModelCallback, AdEligibilityChecker,
    SwipeRefreshLayout.OnRefreshListener, NotificationCallback, SelectionChangeListener,
    Observer<Transition<FavoriteResult>>, DealerListener, Refreshable {

    /**
     * Null outside the view lifecycle; the binding getter below force-unwraps it.
     */
    private var _binding: FragmentFavoritePageBinding? = null
    /**
     * Fragment-scoped, so fresh and selectedItem outlive view recreation and are reused when the
     * view is rebuilt.
     */
    private val viewModel: FavoritesViewModel by viewModels { FavoritesViewModel.Factory(this) }
    /**
     * Set by showResults during onViewCreated; findPosition, onSelectionPairChanged and
     * renderState read it and would throw if called earlier.
     */
    private lateinit var rvAdapter: ClassifiedsAdapter

    companion object {
        /**
         * The same tag is used to show the detail pane in onItemChanged and to find it again in
         * onRestored.
         */
        private const val SELECTED_AD_VIEW_KEY = "FavoriteAdFragment_AD_VIEW_KEY"

        fun newInstance(listener: FavoriteAdListener): FavoriteAdFragment {
            val fragment = FavoriteAdFragment()
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * Builds the adapter over a copy of results; renderState later mutates that copy rather than
     * creating a new adapter. When the fragment has no context, nothing is assigned.
     */
    private fun showResults(results: List<AdItem>) {
        context?.let { context ->
            rvAdapter = ClassifiedsAdapter(
                ArrayList(results),
                "",
                this,
                this,
                false,
                Glide.with(this),
                Handler(context.mainLooper)
            )
            binding.favoriteRecyclerView.adapter = rvAdapter
        }
    }

    private val binding get() = _binding!!

    /**
     * Matches by classified id rather than by instance, so a different AdItem for the same ad
     * still finds its row. Gives null when the item has no classified or the adapter list is null;
     * e.g. ids [7, 9, 12] and an item with id 9 give 1.
     */
    private fun findPosition(data: AdItem): Int? {
        (data.classifiedOrNull()?.id ?: return null).let { id ->
            // -1 when the item is no longer in the list
            return rvAdapter.classifieds?.indexOfFirst {
                it.classifiedOrNull()?.id?.let { itemId -> itemId == id } == true
            }
        }
    }

    /**
     * Redraws both the old and the new selected rows so the highlight moves; values that are not
     * AdItem are skipped.
     */
    override fun onSelectionPairChanged(previous: Any?, selected: Any?) {
        (previous as? AdItem)?.let { item ->
            findPosition(item)?.let { index ->
                rvAdapter.notifyItemChanged(index)
            }
        }

        (selected as? AdItem)?.let { item ->
            findPosition(item)?.let { index ->
                rvAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun canShowAd(model: AdItem): Boolean {
        // Items without a classified count as not shown.
        return model.classifiedOrNull()?.let { viewModel.isFavorite(it) } ?: false
    }

    override fun canShowPromo(model: AdItem): Boolean {
        return false
    }

    private val loginFlowController = LoginFlowController()

    /**
     * Toggles the favorite state of the model's classified; the toggle runs in the callback handed
     * to showLogin, and a model without a classified or a detached activity does nothing.
     */
    override fun onModelUpdated(model: AdItem) {
        activity?.let { activity ->
            model.classifiedOrNull()?.let { adItem ->
                loginFlowController.showLogin(activity.supportFragmentManager, activity) {
                    // Checked when the callback runs, so the decision uses the favorite state at
                    // that moment.
                    if (viewModel.isFavorite(adItem)) {
                        // Try remove from favorite.
                        if (view?.hasWindowFocus() ?: true) {
                            // Title, message and both button labels come from the translation
                            // repository by CodeKey.
                            val title = ServiceLocator.authProvider.translationRepository.translate(CodeKey.RemoveFavoriteTitle.key)
                            val message = ServiceLocator.authProvider.translationRepository.translate(CodeKey.RemoveFavoriteMessage.key)
                            val negative = ServiceLocator.authProvider.translationRepository.translate(CodeKey.DialogCancel.key)
                            val positive = ServiceLocator.authProvider.translationRepository.translate(CodeKey.RemoveFavoriteConfirm.key)
                            AlertDialog.Builder(requireContext())
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(positive) { dialog, which ->
                                        viewModel.removeFavorite(adItem)
                                        // Removal and its tracking happen only on the positive
                                        // button; the negative button has no listener and just
                                        // closes the dialog.
                                        ServiceLocator.services.tracker.track(FavoriteRemovedEvent)
                                    }
                                    .setNegativeButton(negative, null)
                                    .create()
                                    .show()
                        }
                    } else {
                        // Adding needs no confirmation.
                        viewModel.addFavorite(adItem)
                        ServiceLocator.services.tracker.track(FavoriteAddedEvent)
                    }
                }
            }
        }
    }

    override fun onRefresh() {
        // The spinner is stopped later in renderState, on Failed or on Results with a non-null
        // list.
        viewModel.reload(true)
    }

    override fun refresh() {
        // Only scrolls to the top; no data is loaded here.
        binding.favoriteRecyclerView.scrollToPosition(0)
    }

    override fun isRefreshing(): Boolean {
        // True when there is no adapter or it has zero items.
        val isRecyclerEmpty = binding.favoriteRecyclerView.adapter?.let { (binding.favoriteRecyclerView.adapter?.itemCount == 0 )} ?: true
        if(!isRecyclerEmpty)
            // With items, true only when the first item is fully visible, or when the layout
            // manager is not a LinearLayoutManager; a list scrolled so that item 3 is first gives
            // false.
            return (binding.favoriteRecyclerView.layoutManager  as? LinearLayoutManager)?.let{
                   (it.findFirstCompletelyVisibleItemPosition() == 0) } ?: true
        return isRecyclerEmpty
    }

    override fun onNotification(notificationName: NotificationName, data: Any?) {
        // Favorites reloads the whole list; Viewed redraws only the row matching a ClassifiedItem
        // payload; other names are ignored.
        when(notificationName) {
            is NotificationName.Favorites -> viewModel.reload(true)
            is NotificationName.Viewed -> {
                (data as? AdItem.ClassifiedItem)?.let { viewedAd ->
                    findPosition(viewedAd)?.let { index ->
                        binding.favoriteRecyclerView.adapter?.notifyItemChanged(index)
                    }
                }
            }
            else -> {}
        }
    }

    override fun onDealerSelected(dealerId: Int) {
        // Forwards only while a listener is set.
        listener?.let{ listener -> listener.onDealerSelected(dealerId) }
    }

    /**
     * Entering the tab reloads the list, so favorites added or removed elsewhere show.
     */
    override fun onEnter() {
        viewModel.reload(true)
    }

    override fun onExit() {
        // No-op here!!
    }

    /**
     * After restoration, finds the detail pane by its tag and points the AdViewFragment under its
     * NavigationFragment back at this fragment.
     */
    override fun onRestored() {
        activity?.let { activity ->
            activity.supportFragmentManager.findFragmentByTagDeep(SELECTED_AD_VIEW_KEY)?.let { fragment ->
                (fragment as? NavigationFragment)?.also { navigation ->
                    (navigation.rootFragment as? AdViewFragment)?.let { adViewFragment ->
                        adViewFragment.setAdFragmentListener(this)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Subscribes with this fragment as both owner and callback, once per view creation.
        NotificationCenterProvider.notificationCenter.observe(
            NotificationName.Favorites,
            this,
            this
        )
        NotificationCenterProvider.notificationCenter.observe(
            NotificationName.Viewed,
            this,
            this
        )
        // Binding is valid from here until onDestroyView.
        _binding = FragmentFavoritePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding access throws until the next onCreateView.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the view lifecycle, so state updates stop once the view is destroyed; this
        // fragment's onChanged receives them.
        viewModel.state.observe(viewLifecycleOwner, this)
        // A saved state means recreation, so renderState restores viewModel.selectedItem instead
        // of selecting the first result again.
        if(savedInstanceState != null)
            viewModel.fresh = false
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        // Creates the adapter with an empty list before any state arrives, so renderState has an
        // adapter to fill.
        showResults(ArrayList())
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.favoriteRecyclerView.contentDescription = "rvFavorites"
        binding.swipeRefresh.contentDescription = "srFavorites"
        viewModel.reload(true)
    }

    /**
     * On becoming visible, tracks a list event when the view model holds xiti and an activity is
     * attached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val activity = activity
            if (activity != null) {
                val xiti = viewModel.xiti
                if (xiti != null) {
                    ServiceLocator.services.tracker.track(
                        SelectionListEvent(
                            activity,
                            xiti
                        )
                    )
                }
            }
        }
    }

    /**
     * A Transition whose current state is null renders nothing.
     */
    override fun onChanged(value: Transition<FavoriteResult>) {
        value.let { t ->
            t.current?.let { state ->
                renderState(state)
            }
        }
    }

    fun renderState(state: FavoriteResult) {
        when (state) {
            // Leaves the list and the spinner as they are.
            FavoriteResult.Empty -> {
                // No-op here.
            }
            is FavoriteResult.Failed -> {
                binding.swipeRefresh.isRefreshing = false
            }
            is FavoriteResult.Results -> {
                // A new layout manager is set on every Results state.
                binding.favoriteRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // With null results the list is not touched and the spinner keeps running.
                state.results?.let { results ->
                    (rvAdapter.classifieds as? ArrayList)?.let { list ->
                        list.clear()
                        // Mutates the adapter's own list; if classifieds is not an ArrayList the
                        // old rows stay, but notifyDataSetChanged still runs.
                        list.addAll(results)
                    }
                    rvAdapter.notifyDataSetChanged()
                    // Makes this fragment receive the adapter's selection callbacks, including
                    // onItemChanged and onSelectionPairChanged.
                    rvAdapter.clickEvents.setListener(this)

                    // Auto-Select first Item
                    if (ServiceLocator.services.settings.isTablet) {
                        if (results.isEmpty()) {
                            // No-op here!!!
                        } else {
                            // When fresh, the first result is selected and opened; e.g. results
                            // [A, B] select A and show its detail. Otherwise the stored
                            // selectedItem is re-marked without opening anything.
                            if (viewModel.fresh) {
                                val selectionHistory = rvAdapter.clickEvents as SelectionHistory
                                selectionHistory.selected = results[0]
                                onItemChanged(results[0])
                            } else {
                                rvAdapter.clickEvents.selected = viewModel.selectedItem
                            }
                        }
                    }

                    // Stop Refresh Layout
                    binding.swipeRefresh.isRefreshing = false
                }
                // Tracked whenever the state carries xiti, even when results is null.
                state.xiti?.let { xiti ->
                    activity?.also { activity ->
                        ServiceLocator.services.tracker.track(
                            SelectionListEvent(
                                activity,
                                xiti
                            )
                        )
                    }
                }
            }
            is FavoriteResult.Selected -> {
                // Rebroadcasts the selection as a Favorites notification; this fragment also
                // observes Favorites, so its onNotification reloads the list.
                NotificationCenterProvider.notificationCenter.post(NotificationName.Favorites, data = state.id)
            }
        }
    }

    private val listenerDelegate = weakRef<FavoriteAdListener>()

    private var listener: FavoriteAdListener? by listenerDelegate

    /**
     * Same assignment as newInstance, usable on an instance created another way.
     */
    fun setFavoriteAdListener(listener: FavoriteAdListener) {
        this.listener = listener
    }

    /**
     * Stores the selection in the view model so it survives recreation, then shows the ad in a
     * NavigationFragment through the fragment manager three levels up, tagged for onRestored. If
     * any ancestor is missing, the selection is stored but no detail pane appears.
     */
    override fun onItemChanged(item: AdItem) {
        item.classifiedOrNull()?.let { classified ->
            viewModel.selectedItem = item
            NavigationFragment.newInstance(
                AdViewFragment.newInstance(classified)
                    .apply { setAdFragmentListener(this@FavoriteAdFragment) }
            ).let { navigationController ->
                parentFragment?.parentFragment?.parentFragmentManager?.let { fragmentManager ->
                    fragmentManager.showDetailFragment(navigationController, activity, SELECTED_AD_VIEW_KEY)
                }
            }
        }
    }
}
