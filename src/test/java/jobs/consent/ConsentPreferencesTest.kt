package jobs.consent

import consent.ConsentManager
import consent.ui.ConsentPopupFragment
import consent.ui.PurposesDialogFragment
import consent.ui.ResourceIds
import io.didomi.sdk.Didomi
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StandIns

/** Job 33: the preferences (opened as the settings screen does) save the user's refusal; notice and preferences close. */
@RunWith(RobolectricTestRunner::class)
class ConsentPreferencesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
    }

    @Test
    fun disagreeToAllIsSaved() {
        ConsentBehindKey.start()
        val root = StandIns.launch()
        val notice = ConsentBehindKey.dialog(root, ConsentPopupFragment::class.java)
        ConsentBehindKey.click(notice, ResourceIds.button_learn_more, ResourceIds.button_learn_more_link)
        val preferences = ConsentBehindKey.dialog(root, PurposesDialogFragment::class.java)

        ConsentBehindKey.click(preferences, ResourceIds.disagreeButton)

        assertFalse(Didomi.getInstance().shouldConsentBeCollected())
        assertFalse(ConsentManager.isVendorConsented(ConsentManager.Vendor2.AtInternet))
        assertFalse(root.supportFragmentManager.fragments.any { it is PurposesDialogFragment || it is ConsentPopupFragment })
    }
}
