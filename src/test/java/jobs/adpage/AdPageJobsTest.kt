package jobs.adpage

import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import ad.contact.AdContactSectionFragment
import app.adview.AdViewFragment
import app.contact.ContactAction
import app.adview.SectionsState
import app.catalog.LabelProvider
import ad.location.AdLocationSectionFragment
import accounts.ui.LoginFragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.classified.detail.ClassifiedPartnersFragment
import app.gallery.GalleryFragment
import app.alertdialog.AlertDialogFragment
import app.form.field.FormField
import app.quotation.request.RequestQuotationStep1Fragment
import app.quotation.request.RequestQuotationStep2Fragment
import app.quotation.transporter.RequestQuotationSelectionFragment
import app.ui.fields.ParameterItem
import selection.SelectionFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.mbdiffusion.machineryzone.R
import comparator2.ComparatorFragment
import comparator.state.ComparatorState
import app.featuretoggles.FeatureKey
import eu.fenrifen.mbd.frontend.controllers.comparator.ComparatorGridView
import org.robolectric.RuntimeEnvironment
import app.classified.model.ClassifiedAd
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.mbd.frontend.RootActivity
import keyed.codes.CodeKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import start.StandIns

/** Jobs 11 to 17 of the ad page, each from the app's start: search, then an ad of the results. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AdPageJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private inline fun <reified T : Fragment> RootActivity.find(): T? = supportFragmentManager.all().filterIsInstance<T>().lastOrNull()

    /** Searches, taps the results in turn until the page of an ad that [wanted] accepts opens (going back from others), and waits for its sections. */
    private fun openAd(wanted: (ClassifiedAd) -> Boolean = { true }): Pair<RootActivity, AdViewFragment> {
        val root = StandIns.launch()
        root.findViewById<Button>(R.id.btnRechercher)!!.performClick()
        val list = { root.findViewById<RecyclerView>(R.id.rvSearchResults) }
        assertTrue(StandIns.waitFor { (list()?.adapter?.itemCount ?: 0) > 1 })
        var p = 0
        while (true) {
            assertTrue(p < list()!!.adapter!!.itemCount)
            list()!!.scrollToPosition(p)
            assertTrue(StandIns.waitFor { list()!!.findViewHolderForAdapterPosition(p) != null })
            list()!!.findViewHolderForAdapterPosition(p++)!!.itemView.performClick()
            if (!StandIns.waitFor(2) { root.find<AdViewFragment>() != null }) continue
            val shown = root.find<AdViewFragment>()!!.viewModel
            assertTrue(StandIns.waitFor { shown.viewState.value is SectionsState.SuccessState })
            if (wanted(shown.getClassified()!!)) break
            root.onBackPressedDispatcher.onBackPressed()
            assertTrue(StandIns.waitFor { root.find<AdViewFragment>() == null })
        }
        val ad = checkNotNull(root.find<AdViewFragment>()) { "no ad page opened" }
        assertTrue(StandIns.waitFor { (ad.view?.findViewById<ViewGroup>(R.id.adViewSections)?.childCount ?: 0) > 0 })
        return root to ad
    }

    /** Job 11: the ad page loads the ad from the server and lays out its sections. */
    @Test
    fun job11_adPageShowsSections() {
        val (_, ad) = openAd()
        assertTrue(StandIns.waitFor { ad.viewModel.viewState.value is SectionsState.SuccessState })
        assertNotNull(ad.viewModel.getClassified())
    }

    /** Job 12: tapping a contact of the ad offers to write to or call that contact. */
    @Test
    fun job12_contactOffersMessageAndCall() {
        val (root, ad) = openAd()
        assertTrue(StandIns.waitFor { ad.viewModel.viewState.value is SectionsState.SuccessState })
        val contact = (ad.viewModel.getClassified() as ModelClassified).adContacts.first()
        assertTrue(StandIns.waitFor { root.find<AdContactSectionFragment>()?.view != null })
        root.find<AdContactSectionFragment>()!!.onAction(ContactAction.Call(contact, true))
        assertTrue(StandIns.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
    }

    /** Job 13: following the ad's dealer asks for a login, then the server follows the dealer and the button turns to "unfollow". */
    @Test
    fun job13_followTheDealer() {
        val (root, _) = openAd { it.account?.isPro == true }
        val follow = { root.find<AdContactSectionFragment>()?.view?.findViewById<Button>(R.id.followMbdButtonComponent) }
        assertTrue(StandIns.waitFor { follow()?.visibility == View.VISIBLE })
        follow()!!.performClick()
        assertTrue(StandIns.waitFor(10) { root.find<LoginFragment>()?.view != null })
        logIn(root)
        val unfollow = LabelProvider.getLabel(CodeKey.AlertDanger.key)
        assertTrue(StandIns.waitFor { follow()?.text?.toString().equals(unfollow, ignoreCase = true) })
    }

    /** Job 14: the location section's button opens the map screen with the ad's pin. */
    @Test
    fun job14_locationOpensTheMapWithThePin() {
        val (root, ad) = openAd()
        val address = checkNotNull(ad.viewModel.getClassified()?.address)
        val button = { root.find<AdLocationSectionFragment>()?.view?.findViewById<View>(R.id.btnSeeAddress) }
        assertTrue(StandIns.waitFor { button() != null })
        button()!!.performClick()
        assertTrue(StandIns.waitFor { root.find<SupportMapFragment>()?.view != null })
        var map: GoogleMap? = null
        root.find<SupportMapFragment>()!!.getMapAsync { map = it }
        assertTrue(StandIns.waitFor { map?.markers?.size == 1 })
        assertEquals(address.latitude!!, map!!.markers[0].position.latitude, 1e-6)
        assertEquals(address.longitude!!, map!!.cameraPosition.target.longitude, 1e-6)
    }

    /** Job 15: the gallery section holds the gallery. */
    @Test
    fun job15_gallerySectionShowsTheGallery() {
        val (root, _) = openAd()
        assertTrue(StandIns.waitFor { root.find<GalleryFragment>() != null })
    }

    /** Job 16: two ads added from their pages' galleries stand side by side in the comparator; "hide common specs" drops the rows they share. */
    @Test
    fun job16_compareTwoAdsAndHideCommonSpecs() {
        // The comparator is a feature toggle: turned on as the app's configurator screen stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("kvs_shared_preferences", 0).edit()
            .putString(FeatureKey.Comparator.key, "true").commit()
        val (root, first) = openAd()
        addToComparator(root, first)
        // The second ad shares a spec value with the first and differs in another.
        val specs = { ad: ModelClassified -> ad.properties.orEmpty().map { it.code to it.values?.firstOrNull()?.title }.toSet() }
        val firstSpecs = specs(first.viewModel.getClassified() as ModelClassified)
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.find<AdViewFragment>() == null })
        addToComparator(root, openAnother(root) { specs(it) != firstSpecs && specs(it).intersect(firstSpecs).isNotEmpty() })

        val title = LabelProvider.getLabel(CodeKey.ComparatorTitleKeys.key)
        val item = toolbars(root.window.decorView).flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }
            .lastOrNull { it.title == title }
        assertNotNull(item)
        (item as androidx.appcompat.view.menu.MenuItemImpl).invoke()
        val grid = { root.find<ComparatorFragment>()?.view?.findViewById<ComparatorGridView>(R.id.comparatorGridView) }
        assertTrue(StandIns.waitFor { grid()?.binding?.adComparatorLayout?.childCount == 2 })
        // The grid's rows under the ads: a spec's name, then its values, pair by pair (the last row holds the contact buttons).
        val values = { grid()!!.binding.specsComparatorLayout.let { l -> (1 until l.childCount - 1 step 2).map { texts(l.getChildAt(it)) } } }
        val before = values()
        assertTrue(before.all { it.size == 2 } && before.any { it.distinct().size == 1 } && before.any { it.distinct().size == 2 })
        root.find<ComparatorFragment>()!!.requireView().findViewById<View>(R.id.hide_common_specs_checkbox).performClick()
        assertTrue(StandIns.waitFor { values().size < before.size })
        assertEquals(before.filter { it.distinct().size == 2 }, values())
    }

    /** Taps the comparator button of the ad page's gallery and waits until the ad is in the comparator. */
    private fun addToComparator(root: RootActivity, ad: AdViewFragment) {
        val button = { root.find<GalleryFragment>()?.view?.findViewById<View>(R.id.comparatorButton) }
        assertTrue(StandIns.waitFor { button()?.visibility == View.VISIBLE })
        button()!!.performClick()
        assertTrue(StandIns.waitFor { (ad.viewModel.getAdTypeStateFlow().value as? ComparatorState.Added)?.isAddedToComparator == true })
    }

    /** Back on the results, taps them in turn until the page of an ad that [wanted] accepts opens. */
    private fun openAnother(root: RootActivity, wanted: (ModelClassified) -> Boolean): AdViewFragment {
        val list = { root.findViewById<RecyclerView>(R.id.rvSearchResults) }
        var p = 0
        while (true) {
            assertTrue(p < list()!!.adapter!!.itemCount)
            list()!!.scrollToPosition(p)
            assertTrue(StandIns.waitFor { list()!!.findViewHolderForAdapterPosition(p) != null })
            list()!!.findViewHolderForAdapterPosition(p++)!!.itemView.performClick()
            if (!StandIns.waitFor(2) { root.find<AdViewFragment>() != null }) continue
            val shown = root.find<AdViewFragment>()!!
            assertTrue(StandIns.waitFor { shown.viewModel.viewState.value is SectionsState.SuccessState })
            if (wanted(shown.viewModel.getClassified() as ModelClassified)) return shown
            root.onBackPressedDispatcher.onBackPressed()
            assertTrue(StandIns.waitFor { root.find<AdViewFragment>() == null })
        }
    }

    /** Job 17: the transport partner button opens the transport service: its carriers, then a quotation request in two steps, the choice of carriers and the submit. */
    @Test
    fun job17_transportQuotation() {
        val (root, _) = openAd { it.isAvailable == true }
        val partners = { root.find<ClassifiedPartnersFragment>()?.view?.findViewById<ViewGroup>(R.id.partner_actions_container) }
        assertTrue(StandIns.waitFor { (partners()?.childCount ?: 0) > 0 })
        partners()!!.getChildAt(0).performClick()
        assertTrue(StandIns.waitFor { root.find<shipping.ShippingServiceFragment>()?.view != null })
        root.find<shipping.ShippingServiceFragment>()!!.requireView().findViewById<View>(R.id.listButton).performClick()
        val carriers = { root.find<app.shipping.ShippingServiceFragment>()?.view?.findViewById<RecyclerView>(R.id.transporterListingRecyclerView) }
        assertTrue(StandIns.waitFor { (carriers()?.adapter?.itemCount ?: 0) > 0 })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.find<app.shipping.ShippingServiceFragment>() == null })
        root.find<shipping.ShippingServiceFragment>()!!.requireView().findViewById<View>(R.id.requestQuotationButton).performClick()
        val step1 = { list(root.find<RequestQuotationStep1Fragment>()?.view) }
        assertTrue(StandIns.waitFor { field(step1(), "phone") != null })
        type(field(step1(), "name")!!, "Paul Martin")
        type(field(step1(), "email")!!, "paul.martin@example.test")
        type(field(step1(), "phone")!!, "600000030")
        field(step1(), "phone")!!.findViewById<View>(R.id.selectorContainer).performClick()
        choose(root, "France (+33)")
        val confirm = toolbars(root.window.decorView).flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }
            .last { it.title.isNullOrEmpty() && it.icon != null }
        (confirm as androidx.appcompat.view.menu.MenuItemImpl).invoke()

        val step2 = { list(root.find<RequestQuotationStep2Fragment>()?.view) }
        assertTrue(StandIns.waitFor { field(step2(), "zip_code") != null })
        field(step2(), "country")!!.performClick()
        choose(root, "France")
        type(field(step2(), "zip_code")!!, "35000")
        step2()!!.scrollToPosition(step2()!!.adapter!!.itemCount - 1)
        assertTrue(StandIns.waitFor { step2()!!.children().lastOrNull() is Button })
        step2()!!.children().last().performClick()

        val carrierChoice = { list(root.find<RequestQuotationSelectionFragment>()?.view) }
        assertTrue(StandIns.waitFor { (carrierChoice()?.adapter?.itemCount ?: 0) > 2 })
        carrierChoice()!!.scrollToPosition(carrierChoice()!!.adapter!!.itemCount - 1)
        assertTrue(StandIns.waitFor { carrierChoice()!!.children().lastOrNull()?.let { it is Button && it.isEnabled } == true })
        carrierChoice()!!.children().last().performClick()

        assertTrue(StandIns.waitFor { root.find<LoginFragment>()?.view != null })
        logIn(root)
        assertTrue(StandIns.waitFor {
            root.find<AlertDialogFragment>()?.arguments?.getString("MBDAlertComponent_MESSAGE_KEY") == "Your quotation request has been sent"
        })
    }

    private fun list(v: View?): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { list(v.getChildAt(it)) }
        else -> null
    }

    private fun RecyclerView.children(): List<View> = (0 until childCount).map { getChildAt(it) }

    /** The row of the form field [code]. */
    private fun field(form: RecyclerView?, code: String): View? =
        form?.children()?.firstOrNull { ((it as? ParameterItem)?.key as? FormField)?.identifier == code }

    private fun type(row: View, text: String) = edits(row).first().setText(text)

    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Picks [title] in the selection list that is open. */
    private fun choose(root: RootActivity, title: String) {
        val options = { list(root.find<SelectionFragment>()?.view) }
        assertTrue(StandIns.waitFor { options()?.children()?.any { texts(it).contains(title) } == true })
        options()!!.children().first { texts(it).contains(title) }.performClick()
        assertTrue(StandIns.waitFor { root.find<SelectionFragment>() == null })
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun logIn(root: RootActivity) {
        val login = root.find<LoginFragment>()!!.requireView()
        login.findViewById<EditText>(R.id.emailInput).setText("paul.martin@example.test")
        login.findViewById<EditText>(R.id.passwordInput).setText("secret123")
        login.findViewById<TextView>(R.id.loginButton).performClick()
    }

    private fun toolbars(v: android.view.View): List<Toolbar> = when (v) {
        is Toolbar -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { toolbars(v.getChildAt(it)) }
        else -> emptyList()
    }
}
