package jobs.consent

import com.google.firebase.analytics.FirebaseAnalytics
import consent.ConsentManager
import consent.ui.ConsentPopupFragment
import consent.ui.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns

/** Job 34: the trackers collect only once their vendors have consent (here: agree in the notice). */
@RunWith(RobolectricTestRunner::class)
class ConsentTrackersTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
    }

    @Test
    fun trackersFollowConsent() {
        ConsentBehindKey.start()
        val root = StandIns.launch()
        val analytics = FirebaseAnalytics.getInstance(root)
        val before = analytics.loggedEvents.size
        analytics.logEvent("before_consent", null)
        assertEquals(before, analytics.loggedEvents.size)

        val notice = ConsentBehindKey.dialog(root, ConsentPopupFragment::class.java)
        ConsentBehindKey.click(notice, ResourceIds.button_agree)

        assertTrue(ConsentManager.isVendorConsented(ConsentManager.Vendor2.AtInternet))
        assertTrue(ConsentManager.isVendorConsented(ConsentManager.Vendor2.GoogleFirebase))
        analytics.logEvent("after_consent", null)
        assertTrue(analytics.loggedEvents.any { it.name == "after_consent" })
    }
}
