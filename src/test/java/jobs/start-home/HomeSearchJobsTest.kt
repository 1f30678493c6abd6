package jobs.starthome

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.adview.AdViewFragment
import app.base.NavigationFragment
import app.bravarel.DealerFragment
import app.bravarel.DealersFragment
import app.classifieds.AdItem
import app.filters.FiltersFragment
import app.home3.MainFragment
import app.search.SearchFragment
import beldavex.BeldaVexFragment
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelContact
import eu.fenrifen.mbd.frontend.RootActivity
import listing.adapter.ClassifiedsAdapter
import listeners.PublishDeniedFragmentListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StandIns

/** Jobs 5 to 10 of start-home-search, from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeSearchJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private inline fun <reified T : Fragment> RootActivity.find(): T? =
        supportFragmentManager.all().filterIsInstance<T>().lastOrNull { it.isAdded }

    private fun RecyclerView?.count() = this?.adapter?.itemCount ?: 0

    /** The home tab's search button, then the results of the stand-in's ads. */
    private fun RootActivity.openResults(): SearchFragment {
        findViewById<Button>(R.id.btnRechercher)!!.performClick()
        assertTrue(StandIns.waitFor { find<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults).count() > 1 })
        return find<SearchFragment>()!!
    }

    /** Job 5: the home tab shows the top categories and all categories from the sync. */
    @Test
    fun job5_homeShowsCategories() {
        val root = StandIns.launch()
        assertTrue(StandIns.waitFor {
            root.findViewById<RecyclerView>(R.id.rvTopRubriques).count() > 0 && root.findViewById<RecyclerView>(R.id.rvRubrics).count() > 0
        })
    }

    /** Job 6: the results list the ads; a tap on an ad opens its page. */
    @Test
    fun job6_searchResultsOpenAnAd() {
        val root = StandIns.launch()
        val list = root.openResults().requireView().findViewById<RecyclerView>(R.id.rvSearchResults)
        val position = (list.adapter as ClassifiedsAdapter).classifieds!!.indexOfFirst { it.classifiedOrNull() != null }
        list.scrollToPosition(position)
        StandIns.waitFor(1) { false }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertTrue(StandIns.waitFor { root.find<AdViewFragment>() != null })
    }

    /** Job 7: the filters open over the results' filters, and their search button runs a new search. */
    @Test
    fun job7_filtersRunANewSearch() {
        val root = StandIns.launch()
        root.openResults().openFilters()
        assertTrue(StandIns.waitFor { root.find<FiltersFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView).count() > 0 })
        root.find<FiltersFragment>()!!.requireView().findViewById<Button>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor { root.find<FiltersFragment>() == null })
        assertTrue(StandIns.waitFor { root.find<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults).count() > 1 })
    }

    /** Job 8: the dealer directory lists the dealers; a tap opens the dealer's page with its name. */
    @Test
    fun job8_dealerDirectoryAndPage() {
        val root = StandIns.launch()
        root.openResults().openDealers()
        lateinit var list: RecyclerView
        assertTrue(StandIns.waitFor {
            root.find<DealersFragment>()?.view?.findViewById<RecyclerView>(R.id.rvDealersResults)?.also { list = it }.count() > 1
        })
        StandIns.waitFor(1) { false }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(StandIns.waitFor { !root.find<DealerFragment>()?.view?.findViewById<TextView>(R.id.tvDealerName)?.text.isNullOrEmpty() })
    }

    /** Job 9: the ad service's stand-in fills no slot, so the results show no empty ad cell and no interstitial covers the app. */
    @Test
    fun job9_unfilledAdSlotsStayHidden() {
        val root = StandIns.launch()
        val list = root.openResults().requireView().findViewById<RecyclerView>(R.id.rvSearchResults)
        StandIns.waitFor(2) { false }
        assertTrue((list.adapter as ClassifiedsAdapter).classifieds!!.none { it is AdItem.AdRequest })
        assertTrue(root.supportFragmentManager.findFragmentByTag(RootActivity.RootTabBarFragment_TAG) is MainFragment)
    }

    /** Job 10: the publishing-denied page shows the account manager's number, and cancel hands back. */
    @Test
    fun job10_publishDeniedPage() {
        val root = StandIns.launch()
        var dismissed = false
        val manager = ModelContact(1, "Manager", "Account", null, null, "+33100000000", null, null)
        val page = BeldaVexFragment.newInstance(manager, object : PublishDeniedFragmentListener {
            override fun onDismiss() { dismissed = true }
        })
        root.supportFragmentManager.beginTransaction()
            .add(R.id.rootContainer, NavigationFragment.newInstance(page), "BeldaVexFragment_TAG").commitNow()
        StandIns.waitFor(1) { false }
        assertEquals("+33100000000", page.requireView().findViewById<TextView>(R.id.tvContactNumber).text.toString())
        page.requireView().findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(dismissed)
    }
}
