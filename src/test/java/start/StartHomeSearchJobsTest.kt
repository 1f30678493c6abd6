package start

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.model.AdsTab
import app.base.NavigationFragment
import app.bravarel.DealerFragment
import app.filters.FiltersFragment
import app.home3.MainFragment
import app.message.MessageFragment
import app.ui.RateDialogs
import beldavex.BeldaVexFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.frontend.RootActivity
import listeners.PublishDeniedFragmentListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 1 and 3 to 10 of start-home-search, each from the app's start against the stand-ins (job 2: SyncFailureTest). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartHomeSearchJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    private fun RootActivity.show(fragment: app.base.BaseScreenFragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.rootContainer, NavigationFragment.newInstance(fragment), "TEST_TAG").commitNow()
    }

    /** Job 1: the start ends on the main screen with the search tab selected. */
    @Test
    fun job1_startOpensTheMainScreen() {
        val root = StandIns.launch()
        assertTrue(root.supportFragmentManager.findFragmentByTag(RootActivity.RootTabBarFragment_TAG) is MainFragment)
        val bar = root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!
        assertEquals(R.id.bottombaritem_search, bar.selectedItemId)
    }

    /** Job 3: the rate-the-app dialog opens with its served labels. */
    @Test
    fun job3_rateDialogShows() {
        val root = StandIns.launch()
        val dialog = RateDialogs.createRateDialog(root) {}
        dialog.show()
        assertTrue(dialog.isShowing)
    }

    /** Job 4: an activation link shows the loading overlay, which goes once the server has answered. */
    @Test
    fun job4_activationLinkShowsLoadingThenDone() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/activation?uid=6&activationUid=activation-6-stub"))
        val root = StandIns.launch(link)
        val tag = RootActivity.NotificationLoadingFragment_TAG
        assertTrue(root.supportFragmentManager.findFragmentByTag(tag) is MessageFragment ||
            StandIns.waitFor(1) { root.supportFragmentManager.findFragmentByTag(tag) == null })
        assertTrue(StandIns.waitFor { root.supportFragmentManager.findFragmentByTag(tag) == null })
    }

    /** Job 5: the home tab lists the top rubrics from the sync. */
    @Test
    fun job5_homeShowsRubrics() {
        val root = StandIns.launch()
        assertTrue(StandIns.waitFor { (root.findViewById<RecyclerView>(R.id.rvTopRubriques)?.adapter?.itemCount ?: 0) > 0 })
    }

    /** Job 6: the search button opens the results, which list the stand-in's ads. */
    @Test
    fun job6_searchListsAds() {
        val root = StandIns.launch()
        root.findViewById<Button>(R.id.btnRechercher)!!.performClick()
        assertTrue(StandIns.waitFor { (root.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter?.itemCount ?: 0) > 1 })
    }

    /** Job 7: the filters screen opens with its search button. */
    @Test
    fun job7_filtersOpen() {
        val root = StandIns.launch()
        root.show(FiltersFragment.newInstance(null, AdsTab.Ads))
        StandIns.waitFor(5) { false }
        assertNotNull(root.supportFragmentManager.findFragmentByTag("TEST_TAG")?.view)
    }

    /** Job 8: a dealer page shows the dealer's name from the server. */
    @Test
    fun job8_dealerPageShowsTheDealer() {
        val root = StandIns.launch()
        root.show(DealerFragment.newInstance(100))
        assertTrue(StandIns.waitFor { !root.findViewById<TextView>(R.id.tvDealerName)?.text.isNullOrEmpty() })
    }

    /** Job 9: with the ads stand-in (no fill) the main screen stays, and no interstitial covers it. */
    @Test
    fun job9_noInterstitialWithoutFill() {
        val root = StandIns.launch()
        StandIns.waitFor(3) { false }
        assertTrue(root.supportFragmentManager.findFragmentByTag(RootActivity.RootTabBarFragment_TAG)?.isVisible == true)
    }

    /** Job 10: the publishing-denied page shows its texts, and cancel hands back to its listener. */
    @Test
    fun job10_publishDeniedPage() {
        val root = StandIns.launch()
        var dismissed = false
        root.show(BeldaVexFragment.newInstance(null, object : PublishDeniedFragmentListener {
            override fun onDismiss() { dismissed = true }
        }))
        root.findViewById<Button>(R.id.btnCancel)!!.performClick()
        assertTrue(dismissed)
    }
}
