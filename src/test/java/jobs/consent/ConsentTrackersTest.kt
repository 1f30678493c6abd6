package jobs.consent

import analytics.xiti.XitiEvents
import app.core.ServiceLocator
import com.atinternet.tracker.ATInternet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mbdiffusion.machineryzone.R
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
        val atInternet = ATInternet.getInstance().defaultTracker
        val notice = ConsentBehindKey.dialog(root, ConsentPopupFragment::class.java)
        fun loginScreens() = analytics.loggedEvents.count { it.name == "screen_view" && it.params.getString("screen_name") == "connection_login" }
        fun lastLoginHit() = atInternet.hits.last { it["p"].orEmpty().endsWith("login") }

        // While the notice waits for an answer, the login screen's tracking goes through the app's trackers:
        // Firebase collects nothing, AT Internet sends the hit in exempt mode.
        val before = loginScreens()
        ServiceLocator.services.analytics.track(XitiEvents.loginEvent())
        assertEquals(before, loginScreens())
        assertEquals("exempt", lastLoginHit()["vm"])

        ConsentBehindKey.click(notice, ResourceIds.button_agree)

        // Agreed: the login screen, opened from the account tab, reaches Firebase, and AT Internet as opted in.
        root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.selectedItemId = R.id.bottombaritem_myaccount
        assertTrue(StandIns.waitFor(10) { loginScreens() > before })
        assertEquals("optin", lastLoginHit()["vm"])
    }
}
