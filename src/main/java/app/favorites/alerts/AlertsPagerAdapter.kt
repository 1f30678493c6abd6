/*
 * Supplies the two pages of a fragment pager: position 0 is the favorite-ads fragment, and any
 * other position is the alerts fragment, each titled through LabelProvider. getItem first reuses
 * whatever fragment the fragment manager already holds at the same index and only builds a new one
 * when none is there. bindChildListeners walks a fixed chain of fragments from the activity down
 * to the tab host, found by tag, root fragment and child index. It hands this adapter's two
 * listeners to whichever child fragments it finds there. The CoroutineHost hooks onEnter and
 * onExit do nothing.
 */
package app.favorites.alerts

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.core.ServiceLocator
import app.alerts.listeners.FavoriteAdListener
import app.base.CoroutineHost
import app.base.NavigationFragment
import app.base.SplitFragment
import app.catalog.LabelProvider
import app.extensions.findFragmentByTagDeep
import app.notifications.AlertsFragment
import app.notifications.FavoriteAdFragment
import app.notifications.MainTabsFragment
import app.notifications.SearchCallback
import keyed.codes.CodeKey

/** Pager adapter of Favoris of alert fragment.  */
class AlertsPagerAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val listener: SearchCallback,
    private val favoriteAdListener: FavoriteAdListener
) : FragmentPagerAdapter(fragmentManager), CoroutineHost {
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // getCount is 2, so only positions 0 and 1 reach this; 0 gets the favorite-ads label
            // and 1 the alerts label.
            0 -> LabelProvider.getLabel(CodeKey.FAVORITE_ADS.key)

            else -> LabelProvider.getLabel(CodeKey.ALERTS.key)
        }
    }

    override fun getItem(position: Int): Fragment {
        // The lookup is by index into the manager's fragment list, not by tag. For example, if the
        // manager holds one fragment, position 1 finds nothing and a new AlertsFragment is created
        // with the search listener.
        val existingFragment = getExistingFragment(position)
        if (existingFragment == null) {
            return when (position) {
                0 -> FavoriteAdFragment.newInstance(favoriteAdListener)
                else -> AlertsFragment.Companion.newInstance(listener)
            }
        }
        return existingFragment
    }

    fun getExistingFragment(position: Int): Fragment? {
        if (fragmentManager.getFragments().size > position) {
            return fragmentManager.getFragments()
                .get(position)
        }
        return null
    }

    override fun onEnter() {
    }

    override fun onExit() {
    }

    override fun getCount(): Int {
        return 2
    }

    fun bindChildListeners(activity: FragmentActivity?) {
        if (activity == null || activity.getSupportFragmentManager() == null) return
        val manager: FragmentManager = activity.getSupportFragmentManager()
        // Each step yields null if the previous one did or if the cast fails, so a break anywhere
        // in the chain leaves both children unbound without throwing.
        val splitFragment =
            manager.findFragmentByTagDeep(
                "FavoriteFragment_TAG"
            ) as? SplitFragment
        val tabsFragment =
            if (splitFragment == null || splitFragment.getChildFragmentManager() == null) null else splitFragment.getChildFragmentManager().findFragmentByTagDeep(
                "SPLIT_FRAGMENT_TAG"
            ) as? NavigationFragment
        val tabsPrimaryFragment =
            if (tabsFragment == null) null else tabsFragment.rootFragment as? MainTabsFragment
        // Child index 0 is taken as the favorite-ads fragment and index 1 as the alerts fragment,
        // matching the page positions in getItem.
        val favoriteAdFragment =
            if (tabsPrimaryFragment == null || tabsPrimaryFragment.getChildFragmentManager() == null) null else tabsPrimaryFragment.getChildFragmentManager()
                .getFragments().getOrNull(0) as? FavoriteAdFragment
        if (favoriteAdFragment != null) {
            favoriteAdFragment.setFavoriteAdListener(favoriteAdListener)
        }
        val alertsFragment =
            if (tabsPrimaryFragment == null || tabsPrimaryFragment.getChildFragmentManager() == null) null else tabsPrimaryFragment.getChildFragmentManager()
                .getFragments().getOrNull(1) as? AlertsFragment
        if (alertsFragment != null) {
            alertsFragment.attachListener(listener)

            // onRestored runs only after attachListener, so the alerts fragment already has its
            // listener when it restores.
            alertsFragment.onRestored()
        }
    }
}
