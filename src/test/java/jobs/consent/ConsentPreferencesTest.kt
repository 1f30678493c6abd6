package jobs.consent

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.machineryzone.R
import com.sun.net.httpserver.HttpServer
import consent.ConsentManager
import consent.ui.ConsentPopupFragment
import consent.ui.DeviceStorageDisclosureDialog
import consent.ui.PurposeDetailDialog
import consent.ui.PurposesDialogFragment
import consent.ui.ResourceIds
import consent.ui.UserInfoDialog
import consent.ui.VendorDetailFragment
import consent.ui.VendorsBottomSheet
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.view.HeaderView
import io.didomi.sdk.view.SaveView
import io.didomi.sdk.view.mobile.DidomiToggle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import start.StandIns
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Job 33: the preferences, opened on the partners from the notice: the user's information, one partner and its
 * device storage disclosures (Previous and Next readable), another partner's privacy policy address, a link; that partner
 * given in its detail and then all refused by the bulk row, as a new partner list reads it; a purpose's
 * detail, which shows the list's choice, drops a change closed with X and keeps one saved; then the user's refusal
 * is saved and notice and preferences close.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentPreferencesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = StandIns.startServer()
    }

    /**
     * This test's consent configuration: the app's, where AT Internet lists its device storage disclosures at an
     * address that a small server on the loopback answers. The configuration sits in the SDK's file cache, as
     * after a download within the hour. Returns the parameters that load it.
     */
    private fun withDisclosures(): DidomiInitializeParameters {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val disclosures = """{"disclosures":[{"identifier":"atuserid","type":"cookie","maxAgeSeconds":34128000,"domain":"app.example","purposes":["audience"]}]}"""
        server.createContext("/disclosures") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write(disclosures.toByteArray()) } }
        server.start()
        val url = "http://${server.address.hostString}:${server.address.port}"
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir, "didomi_config_cache.json").writeText(app.assets.open("didomi_config.json").reader().readText()
            .replace("\"name\": \"AT Internet\",", "\"name\": \"AT Internet\", \"deviceStorageDisclosureUrl\": \"$url/disclosures\","))
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong("Didomi_Cache_Date_didomi_config_cache.json", System.currentTimeMillis()).commit()
        return DidomiInitializeParameters(apiKey = "", remoteConfigurationUrl = "$url/config")
    }

    @Test
    fun preferencesScreensAndRefusal() {
        ConsentBehindKey.start(withDisclosures())
        val root = StandIns.launch()
        val notice = ConsentBehindKey.dialog(root, ConsentPopupFragment::class.java)
        ConsentBehindKey.click(notice, ResourceIds.button_vendors_link)
        val vendors = ConsentBehindKey.dialog(root, VendorsBottomSheet::class.java)
        assertNull(vendors.requireView().findViewById<View>(R.id.purpose_switch)) // the bulk row holds the phone's toggle only
        ConsentBehindKey.click(vendors, ResourceIds.didomiItemVendorInfoButtonInfo)
        ConsentBehindKey.dialog(vendors.childFragmentManager, UserInfoDialog::class.java)
        ConsentBehindKey.tap(vendors, "Google Analytics") // each partner's detail gives its privacy policy's address
        val google = ConsentBehindKey.dialog(vendors.childFragmentManager, VendorDetailFragment::class.java).requireView()
        assertTrue(ArrayList<View>().also { google.findViewsWithText(it, "policy: https://policies.google.com/privacy", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty())
        val policy = google.findViewById<TextView>(R.id.privacy_policy).text as Spanned // the address is a link
        assertEquals("https://policies.google.com/privacy", policy.getSpans(0, policy.length, URLSpan::class.java).single().url)
        google.findViewById<HeaderView>(R.id.vendor_detail_header).closeButton.performClick()
        ConsentBehindKey.tap(vendors, "AT Internet")
        val vendor = ConsentBehindKey.dialog(vendors.childFragmentManager, VendorDetailFragment::class.java)
        val disclosures = vendor.requireView().findViewById<RecyclerView>(R.id.disclosures_list)
        StandIns.waitFor(10) { disclosures.childCount > 0 }
        ConsentBehindKey.tap(vendor, "atuserid")
        val storage = ConsentBehindKey.dialog(vendor.childFragmentManager, DeviceStorageDisclosureDialog::class.java)
        assertTrue(ConsentBehindKey.readable(storage.requireView().findViewById(ResourceIds.nextButton)))
        // AT Internet given in its detail, then every partner refused by the bulk row (mixed, all given, all refused) and
        // saved: a new partner list, opened from the preferences, reads AT Internet refused.
        vendor.requireView().findViewById<DidomiToggle>(R.id.consent_toggle).performClick()
        storage.dismiss()
        vendor.requireView().findViewById<HeaderView>(R.id.vendor_detail_header).closeButton.performClick()
        repeat(2) { ConsentBehindKey.tap(vendors, "All partners (4)") }
        vendors.requireView().findViewById<Button>(ResourceIds.saveButton).performClick()

        val preferences = ConsentBehindKey.dialog(root, PurposesDialogFragment::class.java)
        ConsentBehindKey.tap(preferences, "VIEW OUR PARTNERS")
        val list = ConsentBehindKey.dialog(root, VendorsBottomSheet::class.java).requireView()
        val at = ArrayList<View>().also { list.findViewsWithText(it, "AT Internet", View.FIND_VIEWS_WITH_TEXT) }.single()
        assertEquals(DidomiToggle.State.DISABLED, (at.parent as View).findViewById<DidomiToggle>(R.id.SwitchVendor).state)
        list.findViewById<Button>(ResourceIds.saveButton).performClick()
        val disagree = preferences.requireView().findViewById<Button>(ResourceIds.disagreeButton)
        assertEquals("Disagree to all", disagree.text.toString())
        fun listed() = preferences.requireView().findViewById<DidomiToggle>(R.id.switch_view_consent)
        listed().performClick() // enabled in the list
        fun detail(): View {
            ConsentBehindKey.tap(preferences, "Audience measurement")
            return ConsentBehindKey.dialog(root, PurposeDetailDialog::class.java).requireView()
        }
        val shown = detail()
        assertEquals(DidomiToggle.State.ENABLED, shown.findViewById<DidomiToggle>(R.id.button_change_status).state)
        shown.findViewById<DidomiToggle>(R.id.button_change_status).performClick()
        shown.findViewById<HeaderView>(R.id.button_close).closeButton.performClick() // X drops the change
        val again = detail()
        assertEquals(DidomiToggle.State.ENABLED, again.findViewById<DidomiToggle>(R.id.button_change_status).state)
        again.findViewById<DidomiToggle>(R.id.button_change_status).performClick() // refused, and saved
        val save = again.findViewById<SaveView>(R.id.save_view).saveButton
        assertTrue(save.isEnabled)
        save.performClick()
        assertTrue(StandIns.waitFor(2) { listed().state == DidomiToggle.State.DISABLED })
        preferences.requireView().findViewById<SaveView>(ResourceIds.purposesSaveView).saveButton.performClick()
        StandIns.waitFor(2) { true }

        assertFalse(Didomi.getInstance().shouldConsentBeCollected())
        assertFalse(ConsentManager.isVendorConsented(ConsentManager.Vendor2.AtInternet))
        assertFalse(root.supportFragmentManager.fragments.any { it is PurposesDialogFragment || it is ConsentPopupFragment })
    }
}
