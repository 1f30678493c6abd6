package jobs.consent

import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountParentFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import consent.ui.ConsentItemFragment
import consent.ui.ConsentNoticeDialog
import consent.ui.ConsentSelection
import consent.ui.LogoFragment
import consent.ui.PurposeDetailFragment
import consent.ui.ResourceIds
import consent.ui.VendorsFragment
import com.mbdiffusion.machineryzone.R
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import settings.account.SettingsAccountFragment
import start.StandIns
import start.find
import start.views
import java.io.File

/**
 * Job 35: on a TV the notice opens in its TV activity (its text above its choices, the Agree word readable; back keeps
 * it): the privacy policy's QR code (back to the notice), vendor list, each vendor's privacy QR code captioned with its
 * own address, the bulk row's word following its switch, vendors given there saved on leaving the list; Disagree then
 * stores every vendor refused; from the app's settings, the vendor list (from the purposes) reads that refusal, a
 * purpose's detail (its consent row switches), and a vendor and the purpose given there are saved on leaving, the
 * refused vendors kept refused. After a new start, Agree (the partners visited first) reads given in the settings' purpose;
 * on TCF v2, an objection to its legitimate interest made there is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentTvTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
        const val AT = "c:atinterne-KTrfFED9"
        const val ANALYTICS = "c:googleana-prpQE2Vw"
        const val FIREBASE = "c:googlefir-zh67a9tC"
    }

    /**
     * A TV, which takes its consent configuration from the console only (ConfigurationRepository); the console
     * can't be reached here, so its answer (the app's configuration) sits in the SDK's file cache, as after a
     * download within the hour.
     */
    private fun tvWithConsoleConfig() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        File(app.filesDir, "didomi_config_cache.json").writeText(app.assets.open("didomi_config.json").reader().readText())
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong("Didomi_Cache_Date_didomi_config_cache.json", System.currentTimeMillis()).commit()
    }

    /** The next activity of [type] that the app started, created as Android would. */
    private fun <T : FragmentActivity> started(type: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = null
        StandIns.waitFor(10) {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.also { intent = it } != null
        }
        return Robolectric.buildActivity(type, checkNotNull(intent) { "${type.simpleName} not started" }).setup().get()
    }

    /** The ids of the [kind] ("purposes" or "vendors") whose consent the device stores as [state] ("enabled" or "disabled"), sorted. */
    private fun stored(kind: String, state: String): List<String> {
        val token = JSONObject(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("Didomi_Token", "{}")!!)
        val ids = token.optJSONObject(kind)?.getJSONArray(state)
        return (0 until (ids?.length() ?: 0)).map { ids!!.getString(it) }.sorted()
    }

    /** The row of [list] that shows [name]. */
    private fun row(list: RecyclerView, name: String): View = (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }

    /** The remote's back key on [dialog]'s window. */
    private fun backKey(dialog: Dialog) {
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.window!!.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The remote's right key on [row] (focused, as D-pad navigation leaves it), which opens what the row leads to. */
    private fun right(row: View) {
        assertTrue(row.requestFocus())
        row.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        StandIns.waitFor(1) { true }
    }

    @Test
    fun tvScreensShow() {
        tvWithConsoleConfig()
        ConsentBehindKey.start(DidomiInitializeParameters(apiKey = "", androidTvEnabled = true))
        val root = StandIns.launch()
        val noticeActivity = started(TVNoticeDialogActivity::class.java)
        val notice = ConsentBehindKey.dialog(noticeActivity, ConsentNoticeDialog::class.java)
        val text = notice.requireView().findViewById<TextView>(ResourceIds.noticeDescription).text.toString()
        assertEquals("We and our partners use trackers to measure the audience of the app.", text)
        assertTrue(ConsentBehindKey.readable(notice.requireView().findViewById(ResourceIds.noticeAcceptButton)))
        // A TV reads the text, then "Select:", then the choices from Agree on.
        val tops = listOf(ResourceIds.noticeDescription, ResourceIds.noticeFocusedButton, ResourceIds.noticeAcceptButton).map { notice.requireView().findViewById<View>(it).top }
        assertTrue(tops.toString(), tops[0] < tops[1] && tops[1] < tops[2])
        // The remote's back key on the notice leaves it shown: only its choices answer it.
        backKey(notice.requireDialog())
        assertTrue(notice.dialog?.isShowing == true && notice.isAdded && !noticeActivity.isFinishing)
        // Our privacy policy: its QR code in place of the notice; back shows the notice again.
        ConsentBehindKey.click(notice, ResourceIds.noticeDismissButton)
        val policy = ConsentBehindKey.dialog(noticeActivity, LogoFragment::class.java)
        assertNotNull((policy.requireView().findViewById<ImageView>(ResourceIds.qr_image).drawable as BitmapDrawable).bitmap)
        assertFalse(notice.requireDialog().isShowing)
        noticeActivity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notice.requireDialog().isShowing && noticeActivity.supportFragmentManager.fragments.none { it is LogoFragment })

        ConsentBehindKey.click(notice, ResourceIds.noticeVendorsButton)
        val vendorsActivity = started(TVPreferencesDialogActivity::class.java)
        val vendors = ConsentBehindKey.dialog(vendorsActivity, VendorsFragment::class.java)
        val rows = vendors.requireView().findViewById<RecyclerView>(R.id.vendors_recycler_view)
        assertNull(rows.findViewById<View>(R.id.switch_view)) // the bulk row holds the TV switch only
        // A partner's privacy policy: its QR code, captioned with its own address (Google Firebase's, then AT
        // Internet's); back twice returns to the partners.
        fun privacyCaption(name: String): String {
            right(row(rows, name))
            right(vendorsActivity.findViewById<RecyclerView>(R.id.rvPurposes).getChildAt(1))
            val privacy = ConsentBehindKey.dialog(vendorsActivity, ConsentItemFragment::class.java)
            assertNotNull((privacy.requireView().findViewById<ImageView>(ResourceIds.qr_image).drawable as BitmapDrawable).bitmap)
            val caption = privacy.requireView().findViewById<TextView>(ResourceIds.qr_subtitle).text.toString()
            repeat(2) { vendorsActivity.onBackPressedDispatcher.onBackPressed(); shadowOf(Looper.getMainLooper()).idle() }
            return caption
        }
        assertEquals("Opens https://policies.google.com/privacy in the browser", privacyCaption("Google Firebase"))
        assertEquals("Opens https://piano.io/privacy-policy/ in the browser", privacyCaption("AT Internet"))
        // All four partners given in the list: the bulk row's switch is on beside "Purposes allowed"; Google Firebase
        // refused: off beside "Purposes refused". With the publisher refused too, Google Analytics and AT Internet
        // stay given; the remote's back leaves the partners for the notice, and their choices are stored.
        fun bulk() = row(rows, "Agree or disagree to all partners").let { it.findViewById<DidomiTVSwitch>(R.id.purpose_switch).isChecked to it.findViewById<TextView>(R.id.switch_status).text.toString() }
        fun flip(name: String) { start.tap(row(rows, name)); shadowOf(Looper.getMainLooper()).idle() }
        listOf("Classifieds publisher", "Google Firebase", "Google Analytics", "AT Internet").forEach { flip(it) }
        assertEquals(true to "Purposes allowed", bulk())
        flip("Google Firebase")
        assertEquals(false to "Purposes refused", bulk())
        flip("Classifieds publisher")
        assertTrue(texts(row(rows, "Google Analytics")).contains("Consent given"))
        backKey(vendors.requireDialog())
        assertTrue(vendorsActivity.isFinishing && notice.requireDialog().isShowing && !noticeActivity.isFinishing)
        assertEquals(listOf(AT, ANALYTICS), stored("vendors", "enabled"))
        // Disagree (on the notice) answers it: the stored choice refuses every partner, the two given in the list too.
        ConsentBehindKey.click(notice, ResourceIds.noticeRejectButton)
        assertTrue(noticeActivity.isFinishing)
        assertEquals(emptyList<String>(), stored("vendors", "enabled"))
        assertTrue(stored("vendors", "disabled").containsAll(listOf(AT, ANALYTICS, FIREBASE)))
        fun purposeDetail(purposes: TVPreferencesDialogActivity): PurposeDetailFragment {
            val rowsFound = ArrayList<View>()
            purposes.window.decorView.findViewsWithText(rowsFound, "Audience measurement", View.FIND_VIEWS_WITH_TEXT)
            rowsFound.single { it.isShown }.performClick()
            return ConsentBehindKey.dialog(purposes, PurposeDetailFragment::class.java)
        }
        fun leave(purposes: FragmentActivity) {
            val finishing = (1..2).map { purposes.onBackPressedDispatcher.onBackPressed(); shadowOf(Looper.getMainLooper()).idle(); purposes.isFinishing }
            assertEquals(listOf(false, true), finishing) // the detail, then the purposes
        }

        // The app's settings (the toolbar's item on screen, an icon), Privacy settings: the purposes and the notice's
        // "Our partners", whose list reads the stored refusal (Google Analytics and AT Internet refused, though given in
        // the notice's list); Google Firebase is given there, and back returns to the purposes. The purpose's detail
        // (its title, its consent row switched on) and left: the stored choices hold the purpose and Google Firebase
        // given, Google Analytics and AT Internet still refused.
        fun privacySettings(root: FragmentActivity): TVPreferencesDialogActivity {
            root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.bottombaritem_myaccount
            assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<AccountParentFragment>()?.view != null })
            views(root.window.decorView).filterIsInstance<ActionMenuItemView>().single { it.isShown && it.width > 0 }.performClick()
            assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<SettingsAccountFragment>()?.view != null })
            root.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView().findViewById<View>(R.id.helpRow).performClick()
            return started(TVPreferencesDialogActivity::class.java)
        }
        val settings = privacySettings(root)
        val ourPartners = ArrayList<View>()
        settings.window.decorView.findViewsWithText(ourPartners, "Our partners", View.FIND_VIEWS_WITH_TEXT)
        start.tap(ourPartners.single())
        val partners = ConsentBehindKey.dialog(settings, VendorsFragment::class.java)
        val partnerRows = partners.requireView().findViewById<RecyclerView>(R.id.vendors_recycler_view)
        listOf("Google Analytics", "AT Internet").forEach { assertTrue(it, texts(row(partnerRows, it)).contains("Consent refused")) }
        start.tap(row(partnerRows, "Google Firebase")); shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(row(partnerRows, "Google Firebase")).contains("Consent given"))
        backKey(partners.requireDialog())
        assertFalse(settings.isFinishing || partners.isAdded)
        val purpose = purposeDetail(settings)
        assertTrue(texts(purpose.requireView()).contains("Audience measurement"))
        ConsentBehindKey.tap(purpose, "Consent refused") // the row that holds its label, status and switch
        assertTrue(texts(purpose.requireView()).contains("Consent given"))
        leave(purpose.requireActivity())
        assertEquals(listOf("audience"), stored("purposes", "enabled"))
        assertEquals(listOf(FIREBASE), stored("vendors", "enabled"))
        assertTrue(stored("vendors", "disabled").containsAll(listOf(AT, ANALYTICS)))

        // A new start with nothing stored (the SDK's selection fresh, as in a new process): the notice's "Our partners"
        // left unchanged, then Agree; the settings' purpose reads the stored consent, and leaving keeps it given.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("Didomi_Token").commit()
        ConsentSelection.getInstance().reset()
        ConsentBehindKey.start(DidomiInitializeParameters(apiKey = "", androidTvEnabled = true))
        val again = StandIns.launch()
        val agreeing = ConsentBehindKey.dialog(started(TVNoticeDialogActivity::class.java), ConsentNoticeDialog::class.java)
        ConsentBehindKey.click(agreeing, ResourceIds.noticeVendorsButton)
        backKey(ConsentBehindKey.dialog(started(TVPreferencesDialogActivity::class.java), VendorsFragment::class.java).requireDialog())
        ConsentBehindKey.click(agreeing, ResourceIds.noticeAcceptButton)
        assertEquals(listOf("audience") to emptyList<String>(), stored("purposes", "enabled") to stored("vendors", "disabled"))
        val agreed = purposeDetail(privacySettings(again))
        assertTrue(texts(agreed.requireView()).contains("Consent given"))
        leave(agreed.requireActivity())
        assertEquals(listOf("audience"), stored("purposes", "enabled"))

        // TCF v2 (the IAB list cached), AT Internet processing the purpose on legitimate interest too: after Agree, the
        // settings' purpose reads "Not objected"; its row objects, and leaving stores the objection.
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir, "didomi_config_cache.json").writeText(app.assets.open("didomi_config.json").reader().readText()
            .replace("\"requireUpdatedGVL\": false }", "\"requireUpdatedGVL\": false, \"version\": 2 }")
            .replace("privacy-policy/\", \"purposes\": [\"audience\"]", "privacy-policy/\", \"purposes\": [\"audience\"], \"legIntPurposes\": [\"audience\"]"))
        File(app.filesDir, "didomi_iab_config_v2").writeText("""{"vendorListVersion": 1, "vendors": {}, "features": {}}""")
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("Didomi_Token")
            .putLong("Didomi_Cache_Date_didomi_iab_config_v2", System.currentTimeMillis()).commit()
        ConsentSelection.getInstance().reset()
        ConsentBehindKey.start(DidomiInitializeParameters(apiKey = "", androidTvEnabled = true))
        val legInt = StandIns.launch()
        ConsentBehindKey.click(ConsentBehindKey.dialog(started(TVNoticeDialogActivity::class.java), ConsentNoticeDialog::class.java), ResourceIds.noticeAcceptButton)
        val objecting = purposeDetail(privacySettings(legInt))
        ConsentBehindKey.tap(objecting, "Not objected")
        assertTrue(texts(objecting.requireView()).contains("Objected"))
        leave(objecting.requireActivity())
        assertEquals(listOf("audience"), stored("purposes_li", "disabled"))
    }
}
