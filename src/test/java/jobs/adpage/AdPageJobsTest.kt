package jobs.adpage

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertFalse
import ad.contact.ui.AdContactActionsFragment
import app.contacts.DestinationFragment
import app.contacts.MessageFragment
import app.widgets.PhoneDialer
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import ad.contact.AdContactSectionFragment
import app.adview.AdViewFragment
import app.adview.SectionsState
import app.catalog.LabelProvider
import ad.location.AdLocationSectionFragment
import accounts.ui.LoginFragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.classified.detail.ClassifiedPartnersFragment
import app.gallery.GalleryFragment
import app.files.AppStorage
import app.viewed.ViewedStores
import app.alertdialog.AlertDialogFragment
import app.form.field.FormField
import app.quotation.request.RequestQuotationStep1Fragment
import app.quotation.request.RequestQuotationStep2Fragment
import app.quotation.transporter.RequestQuotationSelectionFragment
import app.ui.checkbox.CheckableView
import app.ui.fields.ParameterItem
import selection.SelectionFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.mbdiffusion.machineryzone.R
import comparator2.ComparatorFragment
import comparator.state.ComparatorState
import eu.fenrifen.mbd.frontend.controllers.comparator.ComparatorGridView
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
import start.all
import start.field
import start.top
import start.views
import stubs.server.StubServer

/** Jobs 11 to 17 of the ad page, each from the app's start: search, then an ad of the results. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AdPageJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    /** Searches, taps the results in turn until the page of an ad that [wanted] accepts opens (going back from others), and waits for its sections. */
    private fun openAd(wanted: (ClassifiedAd) -> Boolean = { true }): Pair<RootActivity, AdViewFragment> {
        val root = StandIns.launch()
        root.findViewById<Button>(R.id.btnRechercher)!!.performClick()
        assertTrue(StandIns.waitFor { (root.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter?.itemCount ?: 0) > 1 })
        val ad = openAnother(root, wanted)
        assertTrue(StandIns.waitFor { (ad.view?.findViewById<ViewGroup>(R.id.adViewSections)?.childCount ?: 0) > 0 })
        return root to ad
    }

    /**
     * Job 11: the ad page loads the ad and lays out its sections under the ad's title (no rental label on an ad for
     * sale); the heart asks for a login, adds the ad to the favourites and fills, and once confirmed empties again;
     * share offers the ad's title and link; the ad joins the viewed list, which dims its cell in the results; the auction's and
     * the flash sale's headers read, the flash countdown counting; the seller's own ad without photos offers Add photos in the gallery's place.
     */
    @Test
    fun job11_adPageShowsSections() {
        val (root, ad) = openAd { it.rental == null && (it as? ModelClassified)?.price != null }
        val shown = ad.viewModel.getClassified() as ModelClassified
        val page = ad.requireView()
        assertTrue(StandIns.waitFor { page.findViewById<TextView>(R.id.adTitle)?.text?.toString() == shown.title })
        // The specifications' price row shows the price.
        val details = { start.ScreenDump.texts(page.findViewById(R.id.adViewSections)) }
        assertTrue(StandIns.waitFor { details().let { it.getOrNull(it.indexOf("Price") + 1)?.any(Char::isDigit) == true } })
        // The year's help icon (the seed's big help) opens the helper modal with the year's help; back closes it.
        val year = views(page).filterIsInstance<app.elvidex.ElviDexView>().first { it.binding.title.text == "Year" }
        start.tap(year.binding.infoIconImageView)
        val modal = { root.top<app.helper.modal.HelperModalFragment>()?.view }
        assertTrue(StandIns.waitFor { modal()?.let(start.ScreenDump::texts)?.contains("The year the machine was first registered or delivered.") == true })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { modal() == null })
        // Its one toolbar control, drawn (a vector cross, no longer a plain square) and described, closes it too.
        start.tap(year.binding.infoIconImageView)
        assertTrue(StandIns.waitFor { modal()?.let(start.ScreenDump::texts)?.contains("The year the machine was first registered or delivered.") == true })
        val close = views(root.top<app.helper.modal.HelperModalFragment>()!!.parentFragment!!.requireView()).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().single()
        assertTrue(close.contentDescription == "Close" && close.itemData.icon is android.graphics.drawable.VectorDrawable)
        start.tap(close)
        assertTrue(StandIns.waitFor { modal() == null })
        // The price's small help reads a sentence that helps, not the field's bare name.
        start.tap(views(page).filterIsInstance<app.elvidex.ElviDexView>().first { it.binding.title.text == "Price" }.binding.infoIconImageView)
        val small = { root.top<components.NotificationComponentFragment>()?.view }
        assertTrue(StandIns.waitFor { small()?.findViewById<TextView>(R.id.notificationMessage)?.text?.toString() == "Price, without tax for professionals" })
        start.tap(small()!!.findViewById(R.id.notificationButton))
        assertTrue(StandIns.waitFor { small() == null })
        assertFalse(page.findViewById<View>(R.id.rentalLabel).isShown)
        val heart = { root.top<GalleryFragment>()!!.requireView().findViewById<Button>(R.id.favoriteButton) }
        val fill = { (heart().background as GradientDrawable).color!!.defaultColor }
        val filled = (ContextCompat.getDrawable(root, R.drawable.bouton_favorit) as GradientDrawable).color!!.defaultColor
        heart().performClick()
        assertTrue(StandIns.waitFor(10) { root.top<LoginFragment>()?.view != null })
        logIn(root)
        assertTrue(StandIns.waitFor { fill() == filled })
        heart().performClick()
        assertTrue(StandIns.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor { fill() != filled })

        root.top<GalleryFragment>()!!.requireView().findViewById<View>(R.id.shareButton).performClick()
        val chooser = started(root)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(shown.title to shown.url.toString(), sent.getStringExtra(Intent.EXTRA_SUBJECT) to sent.getStringExtra(Intent.EXTRA_TEXT))

        assertTrue(ViewedStores.store.isViewed(shown.id!!))
        assertTrue(File(AppStorage.viewedDataDirectory.path, "viewed.json").readText().contains(shown.id.toString()))
        root.onBackPressedDispatcher.onBackPressed()
        val list = { root.findViewById<RecyclerView>(R.id.rvSearchResults) }
        assertTrue(StandIns.waitFor { root.top<AdViewFragment>() == null && list() != null })
        assertTrue(StandIns.waitFor { list()!!.children().any { alphas(it).contains(0.65f) } })
        // The auction's and the flash sale's headers: their lines stacked apart, the type icon small, the flash countdown counting.
        for (id in listOf(5005, 5007)) {
            val p = (list()!!.adapter as listing.adapter.ClassifiedsAdapter).classifieds!!.indexOfFirst { it.classifiedOrNull()?.id == id }
            list()!!.scrollToPosition(p)
            assertTrue(StandIns.waitFor { list()!!.findViewHolderForAdapterPosition(p) != null })
            list()!!.findViewHolderForAdapterPosition(p)!!.itemView.performClick()
            val header = { (root.top<app.classifieds.ui.AdHeaderFragment>() ?: root.top<app.classifieds.ui.FlashAdFragment>())?.view }
            assertTrue(StandIns.waitFor { (header()?.height ?: 0) > 0 && (id == 5005 || Regex("-?\\d+ d -?\\d+ h -?\\d+ min").containsMatchIn(header()!!.findViewById<TextView>(R.id.flashTimer).text)) })
            fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
            val shown = all(header()!!).filter { it.isShown && it.width > 0 && (it is TextView || it is android.widget.ImageView) }
                .map { v -> IntArray(2).also(v::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
            assertTrue(shown.size >= 4 && shown.indices.all { i -> (0 until i).none { Rect.intersects(shown[i], shown[it]) } })
            assertTrue(shown.all { it.height() <= 48 * root.resources.displayMetrics.density })
            root.onBackPressedDispatcher.onBackPressed()
            assertTrue(StandIns.waitFor { root.top<AdViewFragment>() == null && list() != null })
        }
        // His own Wanted ad without photos (5016, from the account tab): "No photo yet" and Add photos stand in the gallery's place, and they
        // and the map button stand off the screen's edge (they stood under an empty block of the gallery's height, against the edge).
        start.tap(root.findViewById(R.id.bottombaritem_myaccount))
        val tabs = { root.top<app.account.ui.AccountFragment>()?.view?.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout) }
        assertTrue(StandIns.waitFor { (tabs()?.tabCount ?: 0) > 1 })
        start.tap((0 until tabs()!!.tabCount).map { tabs()!!.getTabAt(it)!! }.first { it.text.toString() == "Wanted" }.view)
        val row = { views(root.top<app.account.ui.AccountFragment>()!!.view).filterIsInstance<RecyclerView>().firstOrNull { it.isShown && (it.adapter as? account.adlisting.ClassifiedListAdapter)?.classifieds?.singleOrNull()?.classifiedId == 5016 }?.getChildAt(0) }
        assertTrue(StandIns.waitFor { row() != null })
        start.tap(row()!!)
        val own = { root.top<AdViewFragment>()?.view }
        assertTrue(StandIns.waitFor { own()?.findViewById<View>(R.id.addPhotoComponent)?.isShown == true && own()!!.findViewById<View>(R.id.btnSeeAddress)?.isShown == true })
        val box = { v: View -> IntArray(2).also(v::getLocationInWindow).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        val add = own()!!.findViewById<View>(R.id.addPhotoComponent)
        val words = listOf(R.id.textTextView, R.id.mbdButtonComponent).map { box(add.findViewById(it)) }
        assertTrue(words.all { box(own()!!.findViewById(R.id.gallery)).contains(it) && it.left > 0 })
        assertTrue(listOf(R.id.addressShortDescription, R.id.btnSeeAddress).all { box(own()!!.findViewById(it)).left > 0 })
    }

    /** The activity started next (waits for it). */
    private fun started(root: RootActivity): Intent {
        var next: Intent? = null
        assertTrue(StandIns.waitFor { (next ?: shadowOf(root.application).nextStartedActivity.also { next = it }) != null })
        return next!!
    }

    private fun alphas(v: View): List<Float> = listOf(v.alpha) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { alphas(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Job 12: a contact of the card offers to write or to call one of their numbers (dialled); the Call button
     * picks one of the ad's two contacts, then a number, and dials it; the Message button sends the form to both
     * contacts (both get it on the server), and closing the "sent" dialog closes the message and recipient screens.
     * Both buttons' words read on them. On an ad with one contact, Call offers that contact's numbers at once, the
     * one picked is dialled, and the call adds one to the count that the seller's ads show.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job12_contactOffersMessageAndCall() {
        val (root, ad) = openAd { it.userWrappers.orEmpty().size > 1 }
        val dialled = dialer(root)
        val first = ad.viewModel.getClassified()!!.userWrappers!![0].user
        val card = { root.top<AdContactSectionFragment>()?.view?.findViewById<ViewGroup>(R.id.contactsSection) }
        assertTrue(StandIns.waitFor { (card()?.childCount ?: 0) > 1 })
        // The contact's Send opens the message form on its own: its back arrow shows on the light toolbar and closes it.
        card()!!.getChildAt(0).performClick()
        pick(0)
        assertTrue(StandIns.waitFor { root.top<MessageFragment>()?.view != null })
        val back = jobs.post.Wizard.navButton(root.top<MessageFragment>()!!.parentFragment!!.requireView())
        assertTrue(jobs.post.Wizard.showsOnBar(back))
        back.performClick()
        assertTrue(StandIns.waitFor { root.top<MessageFragment>() == null })
        card()!!.getChildAt(0).performClick()
        pick(1)
        assertEquals(PhoneDialer.createDialIntent(first.phone!!).data, dialled()?.data)

        val second = ad.viewModel.getClassified()!!.userWrappers!![1].user
        actionButton(root, CodeKey.CallValue).performClick()
        val recipients = { list(root.top<DestinationFragment>()?.view) }
        assertTrue(StandIns.waitFor { recipients()?.childCount == 2 })
        // Each recipient row shows its icon: the phone when calling, an empty box to tick when writing.
        val icon = { id: Int -> recipients()!!.children().all { it.findViewById<View>(id).let { v -> v.isShown && v.width > 0 } } }
        assertTrue(icon(R.id.phoneIcon))
        recipients()!!.getChildAt(1).performClick()
        pick(0)
        assertEquals(PhoneDialer.createDialIntent(second.phone!!).data, dialled()?.data)
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<DestinationFragment>() == null })

        // Message and Call read on their own backgrounds, pressed or not (no tint laid over them).
        for (key in listOf(CodeKey.MessageValue, CodeKey.CallValue)) actionButton(root, key).let { b ->
            val back = (b.background as android.graphics.drawable.GradientDrawable).color!!
            assertTrue(key.key, b.backgroundTintList == null && listOf(intArrayOf(), intArrayOf(android.R.attr.state_pressed)).all { s ->
                androidx.core.graphics.ColorUtils.calculateContrast(b.textColors.getColorForState(s, 0), back.getColorForState(s, 0)) >= 4.5 })
        }
        actionButton(root, CodeKey.MessageValue).performClick()
        assertTrue(StandIns.waitFor { recipients()?.childCount == 2 && icon(R.id.ivDestinationCheck) })
        recipients()!!.children().forEach { it.performClick() }
        root.top<DestinationFragment>()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        val form = { root.top<MessageFragment>()?.view }
        assertTrue(StandIns.waitFor { form() != null })
        form()!!.findViewById<EditText>(R.id.etName).setText("Eva Novak")
        form()!!.findViewById<EditText>(R.id.etEmailMessage).setText("eva.novak@buyer")
        form()!!.findViewById<EditText>(R.id.etMobileNumberOne).setText("600000040")
        form()!!.findViewById<EditText>(R.id.etMessageBox).setText("Is it still available?")
        form()!!.findViewById<View>(R.id.layoutPays).performClick()
        choose(root, "France")
        val send = LabelProvider.getLabel(CodeKey.Send.key)
        val item = toolbars(root.window.decorView).flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }.last { it.title == send }
        // With a mistyped e-mail Send is disabled and shows it grey (still readable); a valid e-mail enables it in full colour.
        val sendColour = { toolbars(root.window.decorView).flatMap { t -> (0 until t.childCount).map(t::getChildAt) }.filterIsInstance<ViewGroup>()
            .flatMap { m -> (0 until m.childCount).map(m::getChildAt) }.filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().single { it.itemData === item }.currentTextColor }
        val full = ContextCompat.getColor(root, R.color.toolbar_foreground)
        val bar = ContextCompat.getColor(root, R.color.toolbar_background)
        assertTrue(!item.isEnabled && StandIns.waitFor { sendColour().let { it != full && androidx.core.graphics.ColorUtils.calculateContrast(it, bar) >= 3.0 } })
        form()!!.findViewById<EditText>(R.id.etEmailMessage).setText("eva.novak@buyer.example")
        // Send can be tapped once the form is filled, even when a list pick came last.
        assertTrue(item.isEnabled && StandIns.waitFor { sendColour() == full })
        (item as androidx.appcompat.view.menu.MenuItemImpl).invoke()
        assertTrue(StandIns.waitFor { (ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog)?.isShowing == true })
        listOf("anna.berg@north-plant.example", "marc.leroy@north-plant.example").forEach {
            assertTrue(it, onServer(it, "plant2026", "front/admin/classified/response/list/main").contains("eva.novak@buyer.example"))
        }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor { root.top<MessageFragment>() == null && root.top<DestinationFragment>() == null })

        val seller = "jonas.weber@riverside-machinery.example"
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<AdViewFragment>() == null })
        val single = openAnother(root) { it.userWrappers.orEmpty().let { u -> u.size == 1 && u[0].user.email == seller } }
        val contact = single.viewModel.getClassified()!!.userWrappers!![0].user
        val id = (single.viewModel.getClassified() as ModelClassified).id!!
        val before = phoneCount(seller, id)!!
        actionButton(root, CodeKey.CallValue).performClick()
        pick(1)
        assertEquals(PhoneDialer.createDialIntent(contact.mobile!!).data, dialled()?.data)
        // One call (the numbers shown, then one dialled) adds one to the count that the seller's ads show, and no more.
        assertTrue(StandIns.waitFor { phoneCount(seller, id) == before + 1 })
        assertFalse(StandIns.waitFor(3) { phoneCount(seller, id) != before + 1 })
    }

    /** Registers a dialer with the package manager, as a phone has one, and gives the dial intent started next. */
    private fun dialer(root: RootActivity): () -> Intent? {
        val dialer = ComponentName("org.example.dialer", "org.example.dialer.Dial")
        shadowOf(root.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(root.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("tel")
        })
        return { shadowOf(root.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL } }
    }

    /** Taps item [index] of the list dialog that is open. */
    private fun pick(index: Int) {
        assertTrue(StandIns.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(index)
    }

    /** The button of the ad page's contact actions that shows the label [key]. */
    private fun actionButton(root: RootActivity, key: CodeKey): Button {
        val label = LabelProvider.getLabel(key.key)
        val bar = { root.top<AdContactActionsFragment>()?.view as? ViewGroup }
        assertTrue(StandIns.waitFor { bar()?.let { buttons(it) }?.any { it.text.toString().equals(label, true) } == true })
        return buttons(bar()!!).first { it.text.toString().equals(label, true) }
    }

    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The stand-in server's answer to [path] (asked with [method]) for the user [email], logged in there. */
    private fun onServer(email: String, password: String, path: String, method: String = "GET"): String {
        val api = System.getProperty("app.api.baseUrl") + "v2.0/rs/api/"
        val login = URL(api + "login.json").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        login.setRequestProperty("Content-Type", "application/json")
        login.outputStream.use { it.write("{\"email\":\"$email\",\"password\":\"$password\"}".toByteArray()) }
        val token = checkNotNull(login.getHeaderField("X-User-Token")) { "login of $email: HTTP ${login.responseCode}" }
        val call = URL(api + path).openConnection() as HttpURLConnection
        call.requestMethod = method
        call.setRequestProperty("X-User-Token", token)
        return call.inputStream.bufferedReader().readText()
    }

    /** The phone count the server keeps for the seller's ad [id], read from the seller's ads. */
    private fun phoneCount(email: String, id: Int): Int? = listOf("direct", "auction", "location", "research").firstNotNullOfOrNull { type ->
        JsonParser.parseString(onServer(email, "river2026", "front/admin/classified/list/$type")).asJsonObject
            .getAsJsonArray("classifieds").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
            ?.getAsJsonObject("indicators")?.get("clickPhoneCount")?.asInt
    }

    /** Job 13: following the ad's dealer asks for a login, then the server follows the dealer and the button turns to "unfollow"; the info icon beside it opens the info screen. */
    @Test
    fun job13_followTheDealer() {
        val (root, _) = openAd { it.account?.isPro == true }
        val follow = { root.top<AdContactSectionFragment>()?.view?.findViewById<Button>(R.id.followMbdButtonComponent) }
        assertTrue(StandIns.waitFor { follow()?.visibility == View.VISIBLE })
        follow()!!.performClick()
        assertTrue(StandIns.waitFor(10) { root.top<LoginFragment>()?.view != null })
        logIn(root)
        val unfollow = LabelProvider.getLabel(CodeKey.AlertDanger.key)
        assertTrue(StandIns.waitFor { follow()?.text?.toString().equals(unfollow, ignoreCase = true) })
        // The info icon beside it opens the info screen: opaque over the ad page (its root had no background), its close button drawn.
        val icon = root.top<AdContactSectionFragment>()!!.requireView().findViewById<View>(R.id.infoFollowButton)
        assertTrue(icon.isShown && icon.width > 0)
        icon.performClick()
        assertTrue(StandIns.waitFor(10) { root.top<app.info3.InfoFragment>()?.view != null })
        val info = root.top<app.info3.InfoFragment>()!!.requireView()
        assertEquals(255, (info.background as? android.graphics.drawable.ColorDrawable)?.color?.let(android.graphics.Color::alpha))
        val close = info.findViewById<android.widget.ImageButton>(R.id.infoCloseButton)
        assertTrue(close.isShown && close.width > 0 && (close.drawable?.intrinsicWidth ?: 0) > 0)
        close.performClick()
        assertTrue(StandIns.waitFor(10) { root.top<app.info3.InfoFragment>() == null })
        // The dealer's card above the button says where the dealer is and since when it is a member (both were empty or a bare year).
        val card = root.top<AdContactSectionFragment>()!!.requireView()
        val address = root.top<AdViewFragment>()!!.viewModel.getClassified()!!.address!!
        assertEquals("${address.city} (${address.countryCode})", card.findViewById<TextView>(R.id.contactMembershipLocation).text.toString())
        assertTrue(card.findViewById<TextView>(R.id.contactMembershipTime).text.matches(Regex("Member since \\d{4}")))
        // Unfollowed on the dealer's page opened from the card, the dealer reads "Follow" back on the ad page (it still read
        // "Unfollow"); followed there again, "Unfollow".
        val dealerFollow = { root.top<app.bravarel.DealerFragment>()?.view?.findViewById<View>(R.id.mbdButtonComponent) }
        val followWord = LabelProvider.getLabel(CodeKey.AlertSuccess.key)
        for ((was, now) in listOf(unfollow to followWord, followWord to unfollow)) {
            val dealerButton = root.top<AdContactSectionFragment>()!!.requireView().findViewById<View>(R.id.dealerButton)
            assertTrue(dealerButton.isShown && dealerButton.width > 0)
            dealerButton.performClick()
            assertTrue(StandIns.waitFor { dealerFollow()?.let { was in start.ScreenDump.texts(it) } == true })
            dealerFollow()!!.performClick()
            assertTrue(StandIns.waitFor { now in start.ScreenDump.texts(dealerFollow()!!) })
            root.onBackPressedDispatcher.onBackPressed()
            assertTrue(StandIns.waitFor { root.top<app.bravarel.DealerFragment>() == null })
            assertTrue(StandIns.waitFor { follow()?.text?.toString().equals(now, ignoreCase = true) })
        }
    }

    /** Job 14: the location section's button opens the map screen with the ad's pin. */
    @Test
    fun job14_locationOpensTheMapWithThePin() {
        val (root, ad) = openAd()
        val address = checkNotNull(ad.viewModel.getClassified()?.address)
        val button = { root.top<AdLocationSectionFragment>()?.view?.findViewById<View>(R.id.btnSeeAddress) }
        assertTrue(StandIns.waitFor { button() != null })
        // The section names the town above its button, and the map screen the whole address (both were empty).
        val town = root.top<AdLocationSectionFragment>()!!.requireView().findViewById<TextView>(R.id.addressShortDescription)
        assertTrue(town.isShown && town.text.toString() == "${address.city} (${address.countryCode})")
        button()!!.performClick()
        assertTrue(StandIns.waitFor { root.top<SupportMapFragment>()?.view != null })
        assertEquals("${address.street}, ${address.zipCode} ${address.city} - ${address.country}",
            root.top<app.mapscreen.LocationMapFragment>()!!.requireView().findViewById<TextView>(R.id.address).text.toString())
        // Its title and address stand off the screen's edge (they stood against it).
        val mapPage = root.top<app.mapscreen.LocationMapFragment>()!!.requireView()
        assertTrue(listOf(R.id.title, R.id.address).map { mapPage.findViewById<TextView>(it) }.all { it.isShown && it.paddingLeft >= 16 * it.resources.displayMetrics.density })
        var map: GoogleMap? = null
        root.top<SupportMapFragment>()!!.getMapAsync { map = it }
        assertTrue(StandIns.waitFor { map?.markers?.size == 1 })
        assertEquals(address.latitude!!, map!!.markers[0].position.latitude, 1e-6)
        assertEquals(address.longitude!!, map!!.cameraPosition.target.longitude, 1e-6)
        // Its back control, described "Back", closes the map. An ad of account 106 (Munich, no pin asked: show_picto false): its
        // map is centred on the town (it was at 0,0).
        start.tap(start.views(root.window.decorView).first { it.isShown && it.contentDescription == "Back" })
        assertTrue(StandIns.waitFor { root.top<SupportMapFragment>() == null })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<AdViewFragment>() == null })
        openAnother(root) { it.account?.id == 106 }
        assertTrue(StandIns.waitFor { button() != null })
        button()!!.performClick()
        assertTrue(StandIns.waitFor { root.top<SupportMapFragment>()?.view != null })
        map = null
        root.top<SupportMapFragment>()!!.getMapAsync { map = it }
        StandIns.waitFor(5) { map?.cameraPosition?.target?.latitude?.let { it != 0.0 } == true }
        assertEquals(48.1372, map!!.cameraPosition.target.latitude, 1e-6)
        assertEquals(11.5756, map!!.cameraPosition.target.longitude, 1e-6)
    }

    /** Job 15: a tap on the ad page's photo opens the full-screen gallery over all the ad's photos; its close button goes back. */
    @Test
    fun job15_photoOpensTheFullScreenGallery() {
        val (root, ad) = openAd { it.images.size > 1 }
        val gallery = { tag: String -> root.supportFragmentManager.all().filterIsInstance<GalleryFragment>().lastOrNull { it.tag == tag }?.view }
        val pager = { tag: String -> gallery(tag)?.findViewById<ViewPager>(R.id.gallery) }
        assertTrue(StandIns.waitFor { (pager("GalleryFragment_TAG")?.childCount ?: 0) > 0 })
        pager("GalleryFragment_TAG")!!.getChildAt(0).performClick()
        val full = "GalleryFragment_TAG_FULLSCREEN"
        assertTrue(StandIns.waitFor { pager(full)?.adapter?.count == ad.viewModel.getClassified()!!.images.size })
        gallery(full)!!.findViewById<View>(R.id.galleryClose).performClick()
        assertTrue(StandIns.waitFor { gallery(full) == null })
    }

    /** Job 16: two ads added from their pages' galleries stand side by side in the comparator; "hide common specs" drops the rows they share. */
    @Test
    fun job16_compareTwoAdsAndHideCommonSpecs() {
        val (root, first) = openAd()
        addToComparator(root, first)
        // The second ad shares a spec value with the first and differs in another.
        val specs = { ad: ModelClassified -> ad.properties.orEmpty().map { it.code to it.values?.firstOrNull()?.title }.toSet() }
        val firstSpecs = specs(first.viewModel.getClassified() as ModelClassified)
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<AdViewFragment>() == null })
        addToComparator(root, openAnother(root) { specs(it as ModelClassified) != firstSpecs && specs(it).intersect(firstSpecs).isNotEmpty() })

        val title = LabelProvider.getLabel(CodeKey.ComparatorTitleKeys.key)
        val item = toolbars(root.window.decorView).flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }
            .lastOrNull { it.title == title }
        assertNotNull(item)
        (item as androidx.appcompat.view.menu.MenuItemImpl).invoke()
        val grid = { root.top<ComparatorFragment>()?.view?.findViewById<ComparatorGridView>(R.id.comparatorGridView) }
        assertTrue(StandIns.waitFor { grid()?.binding?.adComparatorLayout?.childCount == 2 })
        // Each ad's remove button shows its art (it was an empty few-pixel button).
        assertTrue(grid()!!.binding.adComparatorLayout.getChildAt(0).findViewById<android.widget.ImageButton>(R.id.comparator_delete_ad_button).drawable != null)
        // The grid's rows under the ads: a spec's name, then its values, pair by pair (the last row holds the contact buttons).
        val values = { grid()!!.binding.specsComparatorLayout.let { l -> (1 until l.childCount - 1 step 2).map { texts(l.getChildAt(it)) } } }
        val before = values()
        assertTrue(before.all { it.size == 2 } && before.any { it.distinct().size == 1 } && before.any { it.distinct().size == 2 })
        root.top<ComparatorFragment>()!!.requireView().findViewById<View>(R.id.hide_common_specs_checkbox).performClick()
        assertTrue(StandIns.waitFor { values().size < before.size })
        assertEquals(before.filter { it.distinct().size == 2 }, values())
        // No loading overlay stays over the comparison: it counts its ads under its own title, an ad's remove button
        // takes it out, and one back goes to the ad page (the first back only closed the overlay).
        val page = root.top<ComparatorFragment>()!!.requireView()
        assertEquals("2 ads", page.findViewById<TextView>(R.id.countView).text.toString())
        assertTrue(toolbars(root.window.decorView).any { it.isShown && it.title == LabelProvider.getLabel(CodeKey.ToolbarTitleKeys.key) })
        // An ad's heart asks for a login first (logged out, the server's refusal was thrown on the main thread), then the
        // ad joins the favourites and its heart fills.
        val heart = { grid()!!.binding.adComparatorLayout.getChildAt(0).findViewById<View>(R.id.comparator_ad_favorite_button) }
        heart().performClick()
        assertTrue(StandIns.waitFor(10) { root.top<LoginFragment>()?.view != null })
        logIn(root)
        val filled = (ContextCompat.getDrawable(root, R.drawable.bouton_favorit) as GradientDrawable).color!!.defaultColor
        assertTrue(StandIns.waitFor { root.top<LoginFragment>() == null && (heart().background as GradientDrawable).color!!.defaultColor == filled })
        assertTrue(onServer("paul.martin@example.test", "secret123", "selection/list.json").contains("\"id\":${grid()!!.binding.adComparatorLayout.getChildAt(0).tag}"))
        grid()!!.binding.adComparatorLayout.getChildAt(0).findViewById<View>(R.id.comparator_delete_ad_button).performClick()
        assertTrue(StandIns.waitFor { grid()?.binding?.adComparatorLayout?.childCount == 1 })
        // With the last one removed, the empty comparison says so.
        grid()!!.binding.adComparatorLayout.getChildAt(0).findViewById<View>(R.id.comparator_delete_ad_button).performClick()
        assertTrue(StandIns.waitFor { page.findViewById<TextView>(R.id.emptyView).let { it.isShown && it.text.isNotBlank() } })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<ComparatorFragment>() == null && root.top<AdViewFragment>()?.isVisible == true })
        // Three ads are wider than the screen: a finger dragged across the specs moves the ads' row with them (the
        // specs alone moved, each column under another ad).
        fun openComparator() = (toolbars(root.window.decorView).flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }.last { it.title == title } as androidx.appcompat.view.menu.MenuItemImpl).invoke()
        val ids = mutableSetOf<Int?>()
        repeat(3) {
            if (it > 0) root.onBackPressedDispatcher.onBackPressed()
            val ad = if (it == 0) root.top<AdViewFragment>()!! else openAnother(root) { a -> (a as ModelClassified).id !in ids }
            ids += (ad.viewModel.getClassified() as ModelClassified).id
            addToComparator(root, ad)
        }
        openComparator()
        assertTrue(StandIns.waitFor { grid()?.binding?.adComparatorLayout?.childCount == 3 })
        grid()!!.let { start.drag(it, it.width * 0.9f, it.height * 0.7f, -it.width * 0.6f, 0f) }
        assertTrue(StandIns.waitFor { grid()!!.binding.specsHorizontalScrollView.scrollX > 0 })
        assertEquals(grid()!!.binding.specsHorizontalScrollView.scrollX, grid()!!.binding.adComparatorScrollView.scrollX)
        // Let go further on than its last move (back the other way, the row is at its end): the ads' row follows that
        // last stretch too (the specs alone moved on).
        grid()!!.let { g ->
            val (x, y, t) = Triple(g.width * 0.2f, g.height * 0.7f, android.os.SystemClock.uptimeMillis())
            fun touch(action: Int, at: Float) = g.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, at, y, 0))
            touch(android.view.MotionEvent.ACTION_DOWN, x)
            touch(android.view.MotionEvent.ACTION_MOVE, x + 100)
            val moved = g.binding.specsHorizontalScrollView.scrollX
            touch(android.view.MotionEvent.ACTION_UP, x + 300)
            assertTrue(g.binding.specsHorizontalScrollView.scrollX < moved)
            assertEquals(g.binding.specsHorizontalScrollView.scrollX, g.binding.adComparatorScrollView.scrollX)
        }
        // Full at five ads, one taken off by its seller (the server counts it deleted): the comparator shows four, and
        // another ad goes in (the gone ad stayed counted, so the comparator stayed full).
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<ComparatorFragment>() == null })
        fun addAnother(wanted: (ClassifiedAd) -> Boolean = { true }): Int? {
            root.onBackPressedDispatcher.onBackPressed()
            val ad = openAnother(root) { (it as ModelClassified).id !in ids && wanted(it) }
            addToComparator(root, ad)
            return (ad.viewModel.getClassified() as ModelClassified).id.also { ids += it }
        }
        val gone = addAnother { it.account?.id == 101 }
        addAnother()
        onServer("jonas.weber@riverside-machinery.example", "river2026", "front/admin/classified/$gone/offline", "PUT")
        try {
            openComparator()
            assertTrue(StandIns.waitFor { grid()?.binding?.adComparatorLayout?.childCount == 4 })
        } finally {
            onServer("jonas.weber@riverside-machinery.example", "river2026", "front/admin/classified/$gone/online", "PUT")
        }
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<ComparatorFragment>() == null })
        addAnother()
    }


    /** Taps the comparator button of the ad page's gallery and waits until the ad is in the comparator. */
    private fun addToComparator(root: RootActivity, ad: AdViewFragment) {
        val button = { root.top<GalleryFragment>()?.view?.findViewById<View>(R.id.comparatorButton) }
        assertTrue(StandIns.waitFor { button()?.visibility == View.VISIBLE })
        button()!!.performClick()
        assertTrue(StandIns.waitFor { (ad.viewModel.getAdTypeStateFlow().value as? ComparatorState.Added)?.isAddedToComparator == true })
    }

    /** On the results, taps them in turn until the page of an ad that [wanted] accepts opens (going back from others). */
    private fun openAnother(root: RootActivity, wanted: (ClassifiedAd) -> Boolean): AdViewFragment {
        val list = { root.findViewById<RecyclerView>(R.id.rvSearchResults) }
        var p = 0
        while (true) {
            assertTrue(p < list()!!.adapter!!.itemCount)
            list()!!.scrollToPosition(p)
            assertTrue(StandIns.waitFor { list()!!.findViewHolderForAdapterPosition(p) != null })
            list()!!.findViewHolderForAdapterPosition(p++)!!.itemView.performClick()
            if (!StandIns.waitFor(2) { root.top<AdViewFragment>() != null }) continue
            val shown = root.top<AdViewFragment>()!!
            assertTrue(StandIns.waitFor { shown.viewModel.viewState.value is SectionsState.SuccessState })
            if (wanted(shown.viewModel.getClassified()!!)) return shown
            root.onBackPressedDispatcher.onBackPressed()
            assertTrue(StandIns.waitFor { root.top<AdViewFragment>() == null })
        }
    }

    /** Job 17: the finance and insurance partner buttons open the partners' pages; the transport partner button opens the transport service (readable: words, nothing covering another): its carriers, then a quotation request in two steps, the choice of carriers and the submit. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job17_transportQuotation() {
        val (root, ad) = openAd { it.isAvailable == true && (it as ModelClassified).partners != null }
        val partners = { root.top<ClassifiedPartnersFragment>()?.view?.findViewById<ViewGroup>(R.id.partner_actions_container) }
        assertTrue(StandIns.waitFor { (partners()?.childCount ?: 0) == 3 })
        // Finance and insurance open their partners' pages for this ad.
        val links = (ad.viewModel.getClassified() as ModelClassified).partners!!
        partners()!!.getChildAt(1).performClick()
        assertEquals(Intent.ACTION_VIEW to links.funding!!.urlLink, started(root).let { it.action to it.dataString })
        partners()!!.getChildAt(2).performClick()
        assertEquals(Intent.ACTION_VIEW to links.insurance!!.urlLink, started(root).let { it.action to it.dataString })
        partners()!!.getChildAt(0).performClick()
        assertTrue(StandIns.waitFor { root.top<shipping.ShippingServiceFragment>()?.view != null })
        // The transport page reads: its own intro text, a word on the request button, the carrier section's texts apart.
        val transport = root.top<shipping.ShippingServiceFragment>()!!.requireView()
        assertEquals(LabelProvider.getLabel(CodeKey.MachineryZoneKey.key), transport.findViewById<TextView>(R.id.textTextView).text.toString())
        assertTrue(transport.findViewById<TextView>(R.id.requestQuotationButton).text.isNotBlank())
        assertTrue(StandIns.waitFor { apart(transport.findViewById(R.id.mbdCarrierRegistrationSectionComponent)) })
        // "Register as a carrier" opens the carrier's request with its subject and message filled for that (they read "Subject" and "No transport").
        transport.findViewById<View>(R.id.mbdCarrierRegistrationSectionComponent).findViewById<View>(R.id.button).performClick()
        val register = { root.top<contactus.ContactUsFragment>()?.view?.let(start.ScreenDump::texts) }
        assertTrue(StandIns.waitFor { register()?.containsAll(listOf("Carrier registration", "I am a carrier and would like to receive transport requests.")) == true })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<contactus.ContactUsFragment>() == null && root.top<shipping.ShippingServiceFragment>()?.view?.isShown == true })
        transport.findViewById<View>(R.id.listButton).performClick()
        val carriers = { root.top<app.shipping.ShippingServiceFragment>()?.view?.findViewById<RecyclerView>(R.id.transporterListingRecyclerView) }
        assertTrue(StandIns.waitFor { (carriers()?.adapter?.itemCount ?: 0) > 0 })
        // No loading overlay stays over the list, a carrier's card shows its parts apart, and the cards share one left edge.
        assertTrue(StandIns.waitFor {
            root.supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") == null && carriers()!!.childCount > 1 && apart(carriers()!!.getChildAt(0) as ViewGroup) &&
            carriers()!!.children().map { it.left }.distinct().size == 1
        })
        // The carriers' list is titled so (it read the app's generic "Classifieds").
        assertTrue(toolbars(root.window.decorView).any { it.isShown && it.title == "Carriers" })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.top<app.shipping.ShippingServiceFragment>() == null })
        root.top<shipping.ShippingServiceFragment>()!!.requireView().findViewById<View>(R.id.requestQuotationButton).performClick()
        val step1 = { list(root.top<RequestQuotationStep1Fragment>()?.view) }
        assertTrue(StandIns.waitFor { field(step1(), "phone") != null })
        // The form's rows stand one under another at one left edge, evenly spaced (they were offset like a two-column grid's cells).
        val rows = step1()!!.children().filter { it.height > 0 }.drop(1)
        assertTrue(rows.map { it.left }.distinct().size == 1 && rows.zipWithNext { a, b -> b.top - a.bottom }.distinct().size == 1)
        // The form's rows show their titles: the section's and the name field's.
        assertEquals(listOf("Your details", "Name"), listOf("EquipmentDetailsTitle", "name").map { texts(field(step1(), it)!!).first(String::isNotBlank).trim() })
        val confirm = toolbars(root.window.decorView).flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }
            .last { it.title.isNullOrEmpty() && it.icon != null }
        // A required field left empty is marked in a light red on which typed text reads (it was the error words' red).
        fun readsInError(row: View) = row.findViewById<View>(R.id.tvWarning).isShown && edits(row).first().let {
            androidx.core.graphics.ColorUtils.calculateContrast(it.currentTextColor, (it.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor) >= 4.5 }
        (confirm as androidx.appcompat.view.menu.MenuItemImpl).invoke()
        assertTrue(StandIns.waitFor { readsInError(field(step1(), "email")!!) })
        type(field(step1(), "name")!!, "Paul Martin")
        type(field(step1(), "email")!!, "paul.martin@example.test")
        type(field(step1(), "phone")!!, "+33 6 00 00 00 30")
        // The confirm icon shows on the light toolbar under the white tint that the step lays on it.
        val bar = ContextCompat.getColor(root, R.color.toolbar_background)
        val dot = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).also { confirm.icon!!.constantState!!.newDrawable().run { setBounds(0, 0, 8, 8); draw(android.graphics.Canvas(it)) } }.getPixel(4, 4)
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(dot, bar), bar) >= 3)
        (confirm as androidx.appcompat.view.menu.MenuItemImpl).invoke()

        val step2 = { list(root.top<RequestQuotationStep2Fragment>()?.view) }
        assertTrue(StandIns.waitFor { field(step2(), "zip_code") != null })
        assertEquals("Destination postcode", texts(field(step2(), "zip_code")!!).first(String::isNotBlank).trim())
        step2()!!.scrollToPosition(step2()!!.adapter!!.itemCount - 1)
        assertTrue(StandIns.waitFor { step2()!!.children().lastOrNull() is Button })
        step2()!!.children().last().performClick()
        assertTrue(StandIns.waitFor { readsInError(field(step2(), "zip_code")!!) })
        field(step2(), "country")!!.performClick()
        choose(root, "France")
        // The country, chosen and right, shows on the plain box of the other fields (it turned a salmon, as if in error); the date's and the lists' error boxes are as light as the others.
        val color = { d: android.graphics.drawable.Drawable? -> (d as GradientDrawable).color!!.defaultColor }
        assertTrue(StandIns.waitFor { color(field(step2(), "country")!!.findViewById<View>(R.id.container).background) == color(ContextCompat.getDrawable(root, R.drawable.field_background)) })
        assertTrue(listOf(R.drawable.field_background_error, R.drawable.warning).all { color(ContextCompat.getDrawable(root, it)) == color(ContextCompat.getDrawable(root, R.drawable.input_error)) })
        type(field(step2(), "zip_code")!!, "35000")
        step2()!!.scrollToPosition(step2()!!.adapter!!.itemCount - 1)
        assertTrue(StandIns.waitFor { step2()!!.children().lastOrNull() is Button })
        step2()!!.children().last().performClick()

        val carrierChoice = { list(root.top<RequestQuotationSelectionFragment>()?.view) }
        assertTrue(StandIns.waitFor { (carrierChoice()?.adapter?.itemCount ?: 0) > 2 })
        assertTrue(StandIns.waitFor { carrierChoice()!!.children().filterIsInstance<CheckableView>().let { it.isNotEmpty() && it.all(::apart) } })
        // No loading overlay stays over the choice.
        assertTrue(root.supportFragmentManager.all().none { it.tag == "NOTIFICATION_LOADING_FRAGMENT_TAG" })
        // The privacy note and its two rows stand at the carriers' left edge (they stood against the screen's edge).
        val x = { v: View -> IntArray(2).also(v::getLocationOnScreen)[0] }
        val carrierLeft = x(carrierChoice()!!.children().filterIsInstance<CheckableView>().first())
        carrierChoice()!!.scrollToPosition(carrierChoice()!!.adapter!!.itemCount - 1)
        assertTrue(StandIns.waitFor { carrierChoice()!!.children().any { it.findViewById<View>(R.id.tvPrivacyMessage)?.isShown == true } })
        val privacy = carrierChoice()!!.children().first { it.findViewById<View>(R.id.tvPrivacyMessage) != null }
        assertTrue(carrierLeft > 0 && listOf(R.id.tvPrivacyMessage, R.id.tvFirstSelectableMessage, R.id.tvSecondSelectableMessage)
            .all { Math.abs(x(privacy.findViewById(it)) - carrierLeft) <= 1 })
        // The privacy rows say what they open (they read as choices, with no box) and are 48dp tall; each opens the terms of use.
        val terms = app.catalog.LanguageConfig.getInstance().getUrl(eu.fenrifen.core.models.ApplicationLanguageKey.CGU).toString()
        for ((id, label) in listOf(R.id.layoutFirstSelectableMessage to "Read the terms of use of your request", R.id.layoutSecondSelectableMessage to "Read the terms of use")) {
            carrierChoice()!!.scrollToPosition(carrierChoice()!!.adapter!!.itemCount - 1)
            assertTrue(StandIns.waitFor { carrierChoice()!!.children().any { it.findViewById<View>(id)?.isShown == true } })
            val row = carrierChoice()!!.children().firstNotNullOf { it.findViewById<ViewGroup>(id) }
            assertTrue(row.height >= 48 * root.resources.displayMetrics.density && texts(row) == listOf(label))
            row.performClick()
            assertTrue(StandIns.waitFor { root.top<app.tracking3.LegalTermsSessions.LegalTermsFragment>()?.view != null })
            assertEquals(terms, shadowOf(root.top<app.tracking3.LegalTermsSessions.LegalTermsFragment>()!!.requireView() as android.webkit.WebView).lastLoadedUrl)
            root.onBackPressedDispatcher.onBackPressed()
            assertTrue(StandIns.waitFor { root.top<app.tracking3.LegalTermsSessions.LegalTermsFragment>() == null && carrierChoice()?.isShown == true })
        }
        carrierChoice()!!.scrollToPosition(carrierChoice()!!.adapter!!.itemCount - 1)
        assertTrue(StandIns.waitFor { carrierChoice()!!.children().lastOrNull()?.let { it is Button && it.isEnabled } == true })
        carrierChoice()!!.children().last().performClick()

        assertTrue(StandIns.waitFor { root.top<LoginFragment>()?.view != null })
        // The login under its notice can be used: the notice spans the login's width, and the fields and buttons stand whole in the window
        // (the notice, 0px wide, stood one letter a line and pushed them off with no height).
        val login = root.top<LoginFragment>()!!.requireView()
        assertTrue(StandIns.waitFor { login.findViewById<View>(R.id.infoBanner).let { it.isShown && it.width == login.width - login.paddingLeft - login.paddingRight } })
        assertTrue(listOf(R.id.emailInput, R.id.passwordInput, R.id.loginButton, R.id.registerButton).map { login.findViewById<View>(it) }
            .all { v -> Rect().let { r -> v.height > 0 && v.getGlobalVisibleRect(r) && r.height() == v.height && r.width() == v.width } })
        logIn(root)
        assertTrue(StandIns.waitFor {
            root.top<AlertDialogFragment>()?.arguments?.getString("MBDAlertComponent_MESSAGE_KEY") == "Your quotation request has been sent"
        })
        // Asked for logged out and sent after the login, the server's request carries the session's account and user (they reached it null).
        val store = StubServer::class.java.getDeclaredField("store").apply { isAccessible = true }
            .get(StandIns::class.java.getDeclaredField("server").apply { isAccessible = true }.get(StandIns))
        val last = { (store.javaClass.getDeclaredField("quotations").apply { isAccessible = true }.get(store) as Map<*, *>).values.last() as com.google.gson.JsonObject }
        val sent = { last().let { q -> listOf("state", "account_id", "user_id").map { q.get(it)?.takeUnless { it.isJsonNull }?.asString } } }
        val session = app.core.ServiceLocator.repos.sessionStore.currentSession!!
        assertEquals(listOf("sent", "${session.selectedAccount?.account?.id}", "${session.mainUser?.userID}"), sent())
        // The phone typed in step 1 reaches the request (served as a phone group, which the form sends no text for, it was left out).
        assertEquals("+33 6 00 00 00 30", last().getAsJsonObject("form").get("phone")?.asString)

        // Signed in, asking for quotations sends the request, with the session's account and user, and says so (it stayed "chosen").
        (root.top<AlertDialogFragment>()!!.dialog as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor { root.top<AlertDialogFragment>() == null && root.top<shipping.ShippingServiceFragment>()?.view?.isShown == true })
        root.top<shipping.ShippingServiceFragment>()!!.requireView().findViewById<View>(R.id.requestQuotationButton).performClick()
        assertTrue(StandIns.waitFor { field(step1(), "phone") != null })
        listOf("name" to "Paul Martin", "email" to "paul.martin@example.test", "phone" to "+33 6 00 00 00 30").forEach { (code, text) -> type(field(step1(), code)!!, text) }
        toolbars(root.window.decorView).flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }.last { it.title.isNullOrEmpty() && it.icon != null }
            .let { (it as androidx.appcompat.view.menu.MenuItemImpl).invoke() }
        assertTrue(StandIns.waitFor { field(step2(), "zip_code") != null })
        field(step2(), "country")!!.performClick()
        choose(root, "France")
        type(field(step2(), "zip_code")!!, "35000")
        step2()!!.scrollToPosition(step2()!!.adapter!!.itemCount - 1)
        assertTrue(StandIns.waitFor { step2()!!.children().lastOrNull() is Button })
        step2()!!.children().last().performClick()
        assertTrue(StandIns.waitFor { (carrierChoice()?.adapter?.itemCount ?: 0) > 2 })
        carrierChoice()!!.scrollToPosition(carrierChoice()!!.adapter!!.itemCount - 1)
        assertTrue(StandIns.waitFor { carrierChoice()!!.children().lastOrNull()?.let { it is Button && it.isEnabled } == true })
        carrierChoice()!!.children().last().performClick()
        assertTrue(StandIns.waitFor {
            root.top<AlertDialogFragment>()?.arguments?.getString("MBDAlertComponent_MESSAGE_KEY") == "Your quotation request has been sent"
        })
        assertEquals(listOf("sent", "${session.selectedAccount?.account?.id}", "${session.mainUser?.userID}"), sent())
    }

    /** Whether the shown children of [group] that have a size (two at least) stand apart, none covering another. */
    private fun apart(group: ViewGroup): Boolean {
        val boxes = (0 until group.childCount).map { group.getChildAt(it) }.filter { it.isShown && it.width > 0 && it.height > 0 }
            .map { Rect(it.left, it.top, it.right, it.bottom) }
        return boxes.size > 1 && boxes.indices.all { i -> (i + 1 until boxes.size).none { Rect.intersects(boxes[i], boxes[it]) } }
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
        val options = { list(root.top<SelectionFragment>()?.view) }
        assertTrue(StandIns.waitFor { options()?.children()?.any { texts(it).contains(title) } == true })
        options()!!.children().first { texts(it).contains(title) }.performClick()
        assertTrue(StandIns.waitFor { root.top<SelectionFragment>() == null })
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun logIn(root: RootActivity) {
        val login = root.top<LoginFragment>()!!.requireView()
        login.findViewById<EditText>(R.id.emailInput).setText("paul.martin@example.test")
        login.findViewById<EditText>(R.id.passwordInput).setText("secret123")
        login.findViewById<TextView>(R.id.loginButton).performClick()
    }

    private fun toolbars(v: android.view.View): List<Toolbar> = when (v) {
        is Toolbar -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { toolbars(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** An ad whose server lists its description before its other specifications shows that description (each later row hid it). */
    @Test
    fun adPageShowsADescriptionListedFirst() {
        val properties = (StandIns.field("server")!!.field("store")!!.field("seed") as com.google.gson.JsonObject).getAsJsonArray("properties")
        val served = properties.toList()
        fun serve(list: List<com.google.gson.JsonElement>) { while (properties.size() > 0) properties.remove(0); list.forEach(properties::add) }
        serve(served.sortedBy { it.asJsonObject.get("code").asString != "description" })
        try {
            val (_, ad) = openAd { (it as ModelClassified).properties.orEmpty().size > 2 }
            val section = { views(ad.view).filterIsInstance<eu.fenrifen.mbd.components.details.MBDDetailsSectionComponent>().firstOrNull()?.binding }
            assertTrue(StandIns.waitFor { section()?.let { it.rvAdDetails.childCount > 1 && it.commentsSection.isShown && it.commentsDetail.text.isNotBlank() } == true })
        } finally {
            serve(served)
        }
    }

    /** The comparator's contact button, let go off it, opens nothing; tapped, it opens the contacts and lets go of its press (it stayed pressed). */
    @Test
    fun comparatorContactButtonLetsGoOfItsPress() {
        val (root, ad) = openAd()
        addToComparator(root, ad)
        val title = LabelProvider.getLabel(CodeKey.ComparatorTitleKeys.key)
        (toolbars(root.window.decorView).flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }.last { it.title == title } as androidx.appcompat.view.menu.MenuItemImpl).invoke()
        val rows = { root.top<ComparatorFragment>()?.view?.findViewById<ComparatorGridView>(R.id.comparatorGridView)?.binding?.specsComparatorLayout }
        assertTrue(StandIns.waitFor { (rows()?.childCount ?: 0) > 1 && ((rows()!!.getChildAt(rows()!!.childCount - 1) as? ViewGroup)?.getChildAt(0)?.width ?: 0) > 0 })
        val button = (rows()!!.getChildAt(rows()!!.childCount - 1) as ViewGroup).getChildAt(0) as Button
        fun press(dx: Float) { start.drag(button, button.width / 2f, button.height / 2f, dx, 0f); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) }
        press(-2f * button.width)
        assertFalse(button.isPressed || org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true)
        press(0f)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true)
        assertFalse(button.isPressed)
    }
}
