/*
 * Hosts a tabbed ViewPager and wires its pages to the toolbar, the back button and navigation
 * events. The ViewPager, its adapter and the TabLayout are set up in onViewCreated. Pages are
 * looked up through the adapter by index, and index 1 is treated as an AlertsFragment. A Show
 * event from the activity-scoped MainViewModel either unwinds the back stack or refreshes the
 * current page. The trash item's visibility is kept in TabState so that a rebuilt toolbar shows it
 * the same way.
 */
package app.notifications

import android.content.Context
import favorites.alertsState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.viewpager.widget.ViewPager
import app.core.ServiceLocator
import app.alerts.listeners.DealerListener
import app.base.BackPressHandler
import app.base.CoroutineHost
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.base.ViewModelFragment2
import app.base.launchOnEnter
import app.base.launchOnExit
import app.catalog.LabelProvider
import app.search.SearchFragment
import app.bravarel.DealerFragment
import app.favorites.alerts.AlertsPagerAdapter
import app.home3.MainViewModel
import app.home3.NavigationEvent
import app.ui.binding2.FragmentFavoritesAlertsBinding
import app.widgets.Refreshable
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelSearchQuery
import keyed.codes.CodeKey

class MainTabsFragment : ViewModelFragment2<TabState>(TabState::class.java), SearchCallback,
    ViewPager.OnPageChangeListener,
    Toolbar.OnMenuItemClickListener,
    DealerListener,
    BackPressHandler {
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: FragmentFavoritesAlertsBinding? = null
    /**
     * Set in createToolbar, so it stays null until the toolbar is built, and calls on it are
     * skipped until then.
     */
    private var trashItem: MenuItem? = null

    /**
     * Holds the navigation helpers as private extensions on the fragment; create takes no
     * arguments.
     */
    companion object FACTORY {
        //region Navigation
        private fun MainTabsFragment.popBackStackOrParent() {
            // parentFragmentManager throws when the fragment is not attached.
            if (!isAdded) return

            // If our own back stack has entries, pop back to the first one (inclusive)
            val backStackEntryCount = parentFragmentManager.backStackEntryCount
            // Popping inclusively to entry 0 clears the whole stack: with 3 entries, entries 0, 1
            // and 2 are all removed.
            if (backStackEntryCount != 0) {
                val first = parentFragmentManager.getBackStackEntryAt(0)
                parentFragmentManager.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                // Otherwise pop the parent's back stack back to its first entry (inclusive)
                parentFragment?.let { parent ->
                    val parentFirst = parent.parentFragmentManager.getBackStackEntryAt(0)
                    parent.parentFragmentManager.popBackStack(parentFirst.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }

        private fun MainTabsFragment.handleNavigation(action: NavigationEvent) {
            // With any back stack, Show unwinds it; with none, it refreshes the current page
            // instead.
            when (action) {
                is NavigationEvent.Show -> {
                    if (hasBackStack())
                        popBackStackOrParent()
                    else
                        popChildPage()
                }
            }
        }

        fun create(): MainTabsFragment {
            return MainTabsFragment()
        }
    }

    /**
     * Scoped to the activity, so it is the same instance that other fragments of the activity see.
     */
    private val mainViewModel: MainViewModel by createViewModelLazy(
        MainViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    //endregion Navigation

    //region Events
    private fun popChildPage() {
        getFragmentAt(requireBinding().viewPager.currentItem)?.let { (it as? Refreshable)?.refresh() }
    }

    private fun canPopChildPage(): Boolean {
        // True when there is no binding, no page at that index, or the page reports it is
        // refreshing; false for any other existing page.
        getFragmentAt(binding?.viewPager?.currentItem ?: return true)?.let { return ((it as? Refreshable)?.isRefreshing() == true) }
        return true
    }
    //endregion Events

    private fun requireBinding(): FragmentFavoritesAlertsBinding {
        return binding!!
    }

    private fun findResultsFragment(): AlertsFragment? {
        // Null if the page at index 1 is missing or is not an AlertsFragment.
        return getFragmentAt(1) as? AlertsFragment
    }

    private fun getFragmentAt(index: Int): Fragment? {
        // Null when the adapter is not an AlertsPagerAdapter.
        return (requireBinding().viewPager.adapter as? AlertsPagerAdapter)?.getExistingFragment(index)
    }

    private fun hasBackStack(): Boolean {
        // Checks this fragment's manager first, then the parent's; a detached fragment reports no
        // back stack.
        return isAdded && (parentFragmentManager.backStackEntryCount != 0 ||
                parentFragment?.let { it.parentFragmentManager.backStackEntryCount != 0 } ?: false)
    }

    //region Searching
    fun selectSearchTab() {
        // Uses the same index as findResultsFragment, and a change of page reaches onPageSelected
        // through the listener.
        requireBinding().viewPager.currentItem = 1
    }

    override fun onSearchQueryChanged(query: ModelSearchQuery) {
        val fragment = SearchFragment.newInstance(query)
        // Nothing is shown if parentListener is null.
        parentListener?.showFragmentInContainer(fragment, "SearchResultsFragment_TAG")
    }

    override fun onSearchVisibilityChanged(state: Boolean) {
        // Stored in the view model so that createToolbar can restore the item's visibility when
        // the toolbar is rebuilt.
        viewModel.isVisible = state
        trashItem?.isVisible = state
    }
    //endregion

    //region Events
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // The page that shows is entered, as the current one is when the tab is.
        (getFragmentAt(position) as? CoroutineHost)?.launchOnEnter()
        // Page 0 hides the trash item; page 1 asks the results fragment to update its selection
        // state.
        when (position) {
            0 -> {
                onSearchVisibilityChanged(false)
            }

            1 -> {
                findResultsFragment()?.updateSelectionState()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        binding = FragmentFavoritesAlertsBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so it does not outlive the views it refers to.
        binding = null
    }

    override fun onBackPressed(): Boolean {
        if (!isAdded) return false
        // Back is consumed whenever the current page exists and is not refreshing; in that case
        // the page is refreshed.
        return if (!canPopChildPage()) {
            popChildPage()
            true
        } else false
    }

    override fun onEnter() {
        (getFragmentAt(requireBinding().viewPager.currentItem) as? CoroutineHost)?.launchOnEnter()
    }

    override fun onExit() {
        // A pending alert state moves the pager to page 1 before the current page gets its exit
        // call.
        if (ServiceLocator.services.alertsState.isAlertState() &&
            ServiceLocator.services.alertsState.hasPendingState()
        ) {
            selectSearchTab()
        }

        (getFragmentAt(requireBinding().viewPager.currentItem) as? CoroutineHost)?.launchOnExit()
    }
    //endregion

    //region Dealer
    override fun onDealerSelected(dealerId: Int) {
        // Only the split (tablet) layout opens the dealer here; elsewhere the ad page does.
        if (ServiceLocator.services.settings.isTablet) {
            // Wrapped in a NavigationFragment and placed in the grandparent's
            // host_master_container; addToBackStack lets Back return to this screen.
            val dealer = DealerFragment.newInstance(dealerId)
            val fragment = NavigationFragment.newInstance(dealer)
            parentFragment?.parentFragmentManager?.beginTransaction()
                ?.replace(R.id.host_master_container, fragment, "DealerFragment_TAG")
                ?.addToBackStack(null)
                ?.commit()
        }
    }
    //endregion Dealer

    //region toolbar
    override fun createToolbar(context: Context): ThemedToolbar {
        return (super.createToolbar(context)).apply {
            // No navigation icon on this screen.
            navigationIcon = null
            // Item id 0 with an empty title, so only the icon identifies it.
            trashItem = menu.add(0, 0, 0, "")?.apply {
                setIcon(ContextCompat.getDrawable(context, R.drawable.trash))
            }
            trashItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Taken from the view model so that a rebuilt toolbar matches the last search
            // visibility.
            trashItem?.isVisible = viewModel.isVisible
            setOnMenuItemClickListener(this@MainTabsFragment)
        }
    }

    override fun getToolbarTitle(context: Context): String {
        // The title comes from LabelProvider under a fixed key.
        return LabelProvider.getLabel(CodeKey.s4.key)
    }
    //endregion toolbar

    //region Menu
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Matched by identity against the stored item, so other items fall through and return
        // false.
        if (item == trashItem) {
            findResultsFragment()?.showDeleteDialog()
            return true
        }
        return false
    }
    //endregion Menu

    //region Life cycle
    override fun onResume() {
        super.onResume()
        // Same check as in onExit, so returning to the screen with a pending alert state opens
        // page 1.
        if (ServiceLocator.services.alertsState.isAlertState() &&
            ServiceLocator.services.alertsState.hasPendingState()
        ) {
            selectSearchTab()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is passed as both listener arguments.
        val adapter = AlertsPagerAdapter(requireContext(), childFragmentManager, this, this)

        requireBinding().viewPager.adapter = adapter
        requireBinding().viewPager.addOnPageChangeListener(this)
        requireBinding().tabLayout.tabMode = TabLayout.MODE_FIXED
        requireBinding().tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        requireBinding().tabLayout.setupWithViewPager(requireBinding().viewPager)

        // Child listeners are bound again only when the state is being restored.
        if (savedInstanceState != null) {
            adapter.bindChildListeners(activity)
        }

        // The observer is tied to the view lifecycle; an event is skipped when it or the result of
        // consume is null.
        mainViewModel.favoriteEvents.observe(viewLifecycleOwner) { event ->
            event?.consume()?.let { handleNavigation(it) }
        }
    }

    //endregion Life cycle
}
