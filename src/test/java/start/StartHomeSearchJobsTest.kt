package start

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.NavigationFragment
import app.adview.AdViewFragment
import app.auth.AuthListener
import app.auth.AuthService
import app.classifieds.AdItem
import app.core.ServiceLocator
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelSession
import app.search.SearchFragment
import listing.adapter.ClassifiedsAdapter
import app.filters.FiltersFragment
import app.home3.MainFragment
import app.ui.RateDialogs
import beldavex.BeldaVexFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.frontend.RootActivity
import accounts.ui.LoginFragment
import android.widget.EditText
import keyed.codes.CodeKey
import messages.MessageDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import restart.AppRestarter
import restart.RestartGuard
import settings.Environment

/** Jobs 3 to 10 of start-home-search, each from the app's start against the stand-ins (job 1: AppStartTest, job 2: SyncFailureTest). */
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

    /** Job 3: the rate-the-app dialog opens with its served labels. */
    @Test
    fun job3_rateDialogShows() {
        val root = StandIns.launch()
        val served = com.google.gson.JsonParser.parseString(
            java.net.URL(System.getProperty("app.api.baseUrl") + "v2.0/rs/api/translations.json").readText()).asJsonObject
        fun label(key: CodeKey) = served.get(key.key).asString
        val dialog = RateDialogs.createRateDialog(root) {}
        dialog.show()
        assertTrue(dialog.isShowing)
        assertEquals(label(CodeKey.RateTitle), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(label(CodeKey.RateMessage), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(label(CodeKey.RateButton), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals(label(CodeKey.ExitButton), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
    }

    /** Job 3: a launch link to qa asks for the change; yes stores qa and restarts the app (the API stays the stand-in's). */
    @Test
    fun job3_launchLinkSwitchesEnvironment() {
        val app = RuntimeEnvironment.getApplication()
        val link = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setData(Uri.parse("env://qa"))
        Robolectric.buildActivity(SyncActivity::class.java, link).setup()
        try {
            assertTrue(StandIns.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("prod to qa"))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            StandIns.waitFor(1) { false }
            assertEquals(Environment.Qa, ServiceLocator.services.settings.environment)
            assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra(AppRestarter.EXTRA_RESTARTED, false))
        } finally {
            RestartGuard.restarting = false
        }
    }

    /** Signs a stand-in's user (the dealer user by default) in through the app's auth service and keeps the session. */
    private fun signIn(email: String = "anna.berg@north-plant.example", password: String = "plant2026") {
        var session: ModelSession? = null
        ServiceLocator.services.authService.signIn(email, password, object : AuthListener {
            override fun onLogout(service: AuthService) {}
            override fun onFailure(service: AuthService, error: Error?) {}
            override fun onLoginSuccess(service: AuthService, user: ModelMainUser?, token: String?, selectedAccountId: Int?, error: Error?) {}
            override fun onTokenRefreshed(service: AuthService, user: ModelMainUser?, token: String?, error: Error?) {
                session = ModelSession(user!!.accountUsers.first().id, user, token!!, null)
            }
        })
        assertTrue(StandIns.waitFor { session != null })
        ServiceLocator.repos.session.save(session!!)
    }

    /** Job 4: an activation link confirms the account on the stand-in under the loading overlay; the home tab comes back with the confirmation. */
    @Test
    fun job4_activationLinkActivatesTheAccount() {
        val root = StandIns.launch()
        var overlay = false
        root.supportFragmentManager.addFragmentOnAttachListener { _, f -> overlay = overlay || f.tag == RootActivity.NotificationLoadingFragment_TAG }
        StandIns.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test/activate?uid=6&activationUid=activation-6-stub")))
        assertTrue(StandIns.waitFor { overlay && root.supportFragmentManager.findFragmentByTag(RootActivity.NotificationLoadingFragment_TAG) == null })
        assertTrue(StandIns.waitFor { root.findViewById<TextView>(R.id.notificationTitle)?.text == "Activation" })
        assertTrue(StandIns.waitFor { root.findViewById<RecyclerView>(R.id.rvRubrics).count() > 0 })
        // The notice is opaque over the home.
        assertEquals(255, ((root.findViewById<View>(R.id.notificationTitle).parent as View).background as android.graphics.drawable.ColorDrawable).alpha)
        root.findViewById<View>(R.id.notificationButton).performClick()
        assertTrue(StandIns.waitFor { root.findViewById<View>(R.id.notificationTitle) == null })
    }

    /** Job 4: a push for one of the user's alerts opens the favorites tab on the alert's search. */
    @Test
    fun job4_alertPushOpensItsSearch() {
        val root = StandIns.launch()
        signIn()
        StandIns.newIntent(Intent().putExtra("payload", """{"type":"alert","alertId":"7001"}"""))
        assertTrue(StandIns.waitFor { root.top<SearchFragment>() != null && root.top<app.notifications.AlertsFragment>() != null })
        assertEquals(R.id.bottombaritem_favorite, root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId)
        assertTrue(StandIns.waitFor { root.supportFragmentManager.findFragmentByTag(RootActivity.NotificationLoadingFragment_TAG) == null })
    }

    /** Job 4: a push for one of the user's messages opens it on the messages tab, and the loading overlay goes. */
    @Test
    fun job4_messagePushOpensTheMessage() {
        val root = StandIns.launch()
        signIn("jonas.weber@riverside-machinery.example", "river2026")
        StandIns.newIntent(Intent().putExtra("payload", """{"type":"message","messageId":"9004"}"""))
        assertTrue(StandIns.waitFor { root.top<MessageDetailsFragment>()?.arguments?.getInt("MessageDetailsFragment_MESSAGE_ID") == 9004 })
        assertEquals(R.id.bottombaritem_messages, root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId)
        assertTrue(StandIns.waitFor { root.supportFragmentManager.findFragmentByTag(RootActivity.NotificationLoadingFragment_TAG) == null })
    }

    /** Logs in through the login screen that the app has opened. */
    private fun RootActivity.logIn(email: String, password: String) {
        assertTrue(StandIns.waitFor { top<LoginFragment>()?.view != null })
        val login = top<LoginFragment>()!!.requireView()
        login.findViewById<EditText>(R.id.emailInput).setText(email)
        login.findViewById<EditText>(R.id.passwordInput).setText(password)
        login.findViewById<View>(R.id.loginButton).performClick()
        assertTrue(StandIns.waitFor { ServiceLocator.isSessionValid() && top<LoginFragment>() == null })
    }

    /** The stand-in server's answer to [path] for the logged-in user. */
    private fun onServer(path: String): String =
        (java.net.URL(System.getProperty("app.api.baseUrl") + "v2.0/rs/api/" + path).openConnection() as java.net.HttpURLConnection)
            .apply { setRequestProperty("X-User-Token", ServiceLocator.repos.sessionStore.session!!.token) }.inputStream.bufferedReader().readText()

    private fun RecyclerView?.count() = this?.adapter?.itemCount ?: 0

    /** The home tab's search button, then the results of the stand-in's ads. */
    private fun RootActivity.openResults(): SearchFragment {
        findViewById<Button>(R.id.btnRechercher)!!.performClick()
        assertTrue(StandIns.waitFor { top<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults).count() > 1 })
        return top<SearchFragment>()!!
    }

    /** Job 5: the home tab shows the top categories and all categories from the sync; an other app's Install opens its store page;
     * a top category's results are of that category only. */
    @Test
    fun job5_homeShowsCategories() {
        val root = StandIns.launch()
        assertTrue(StandIns.waitFor {
            root.findViewById<RecyclerView>(R.id.rvTopRubriques).count() > 0 && root.findViewById<RecyclerView>(R.id.rvRubrics).count() > 0
                && root.findViewById<RecyclerView>(R.id.ourApplicationsRecyclerView).count() > 0
        })
        root.findViewById<RecyclerView>(R.id.ourApplicationsRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.button).performClick()
        assertTrue(shadowOf(root).nextStartedActivity.dataString!!.startsWith("market://details?id="))
        val top = root.findViewById<RecyclerView>(R.id.rvTopRubriques)
        (0 until top.count()).mapNotNull { top.findViewHolderForAdapterPosition(it)?.itemView }.first { "Telehandlers" in it.texts() }.performClick()
        fun ads() = (root.top<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter as? ClassifiedsAdapter)
            ?.classifieds.orEmpty().mapNotNull { it.classifiedOrNull() }
        assertTrue(StandIns.waitFor { ads().isNotEmpty() })
        assertTrue(ads().all { it.rubric.id == 1301 })
        // The categories row ends with the "Featured ads" and "All ads" tiles: every ad, and the highlighted ones only.
        val found = listOf("All ads", "Featured ads").associateWith { name ->
            val home = StandIns.launch()
            val row = home.findViewById<RecyclerView>(R.id.rvRubrics)
            assertTrue(StandIns.waitFor { row.count() > 0 })
            row.scrollToPosition(row.count() - 1)
            fun tile() = (0 until row.count()).firstNotNullOfOrNull { row.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { name in it.texts() } }
            assertTrue(name, StandIns.waitFor { tile() != null })
            tile()!!.performClick()
            fun results() = (home.top<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter as? ClassifiedsAdapter)
                ?.classifieds.orEmpty().mapNotNull { it.classifiedOrNull() }
            assertTrue(name, StandIns.waitFor { results().isNotEmpty() })
            results()
        }
        assertTrue(found.getValue("All ads").size > found.getValue("Featured ads").size && found.getValue("Featured ads").all { it.focus == true })
        assertEquals(found.getValue("All ads").filter { it.focus == true }.map { it.id }.toSet(), found.getValue("Featured ads").map { it.id }.toSet())
    }

    /** Job 6: the results list the ads; logged out, a result's heart asks for the login, after which the server keeps the ad
     * as a favourite; a tap on an ad opens its page. */
    @Test
    fun job6_searchResultsOpenAnAd() {
        val root = StandIns.launch()
        val list = root.openResults().requireView().findViewById<RecyclerView>(R.id.rvSearchResults)
        // The count above the results stands off the screen's edge (it stood against it).
        assertTrue(StandIns.waitFor { list.findViewHolderForAdapterPosition(0) != null })
        val count = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvSearchResult)
        assertTrue(count.text.endsWith("Results") && IntArray(2).also(count::getLocationInWindow)[0] + count.totalPaddingLeft >= 8 * count.resources.displayMetrics.density)
        val position = (list.adapter as ClassifiedsAdapter).classifieds!!.indexOfFirst { it.classifiedOrNull() != null }
        val id = (list.adapter as ClassifiedsAdapter).classifieds!![position].classifiedOrNull()!!.id
        list.scrollToPosition(position)
        assertTrue(StandIns.waitFor { list.findViewHolderForAdapterPosition(position) != null })
        val cell = list.findViewHolderForAdapterPosition(position)!!.itemView
        listOf(R.id.offerFavorite, R.id.btnFavoriteNormal, R.id.btnFavoriteRecherche, R.id.btnFavoriteAuction, R.id.btnFavoriteFlash)
            .firstNotNullOf { cell.findViewById<View>(it) }.performClick()
        root.logIn("lotte.peeters@greenway-hire.example", "green2026")
        assertTrue(StandIns.waitFor { onServer("selection/list.json").contains("\"id\":$id,") })
        val results = { root.top<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults) }
        assertTrue(StandIns.waitFor { results()?.findViewHolderForAdapterPosition(position) != null })
        results()!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertTrue(StandIns.waitFor { root.top<AdViewFragment>() != null })
    }

    /** Job 6: with the server out of reach, the results' spinner stops (it turned on: the failed filters call was never answered). */
    @Test
    fun job6_unreachableServerStopsTheSpinner() {
        val root = StandIns.launch()
        StandIns.withServerDown {
            root.findViewById<Button>(R.id.btnRechercher)!!.performClick()
            val spinner = { root.top<SearchFragment>()?.view?.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshSearchResults) }
            assertTrue(StandIns.waitFor { spinner() != null })
            assertTrue(StandIns.waitFor(10) { spinner()?.isRefreshing == false })
        }
    }

    /** Job 6: after a rotation the end of the results still loads the next page (the recreated screen had lost its search). */
    @Test
    fun job6_nextPageAfterARotation() {
        StandIns.launch().openResults()
        val list = StandIns.recreate().let { root -> { root.top<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults) } }
        fun ads() = (list()?.adapter as? ClassifiedsAdapter)?.classifieds.orEmpty().mapNotNull { it.classifiedOrNull()?.id }.toSet()
        assertTrue(StandIns.waitFor { ads().isNotEmpty() })
        val firstPage = ads()
        assertTrue(StandIns.waitFor { ads().size > firstPage.size || run { list()?.scrollToPosition(list()!!.count() - 1); false } })
    }

    /** Job 7: a search around a named place keeps the place's name when it is written and read back (it came back without it). */
    @Test
    fun job7_aSearchAroundAPlaceKeepsItsName() {
        val adapter = app.loader.MoshiProvider.moshi.adapter(app.classified.category.LocationDistance::class.java)
        val place = app.classified.category.LocationDistance(app.classified.category.Coordinates(48.39, -4.48), 50, "Brest")
        assertEquals("Brest", adapter.fromJson(adapter.toJson(place))!!.label)
    }

    /**
     * Job 6: with the ad service's stand-in filling its slots, the results show the slots the server places (leaderboard,
     * natives, parallax) and the auction and flash-sale cells with the flash countdown; the end of the list loads the next page.
     */
    @Test
    fun job6_adCellsAndNextPage() {
        com.google.android.gms.ads.NoFill.testFill = true
        try {
            val root = StandIns.launch()
            val list = root.openResults().requireView().findViewById<RecyclerView>(R.id.rvSearchResults)
            fun items() = (list.adapter as? ClassifiedsAdapter)?.classifieds.orEmpty()
            // The cell at the position [at] gives once the list has settled: it is looked up again while slots and pages land.
            fun holder(at: () -> Int): RecyclerView.ViewHolder {
                var cell: RecyclerView.ViewHolder? = null
                val found = StandIns.waitFor {
                    cell = list.findViewHolderForAdapterPosition(at())
                    cell != null || run { list.scrollToPosition(at()); false }
                }
                assertTrue("no cell at ${at()} of ${items().map { it.javaClass.simpleName }}", found)
                return cell!!
            }
            fun slot(type: eu.fenrifen.core.models.AdFormatType) = { items().indexOfFirst { it is AdItem.AdRequest && it.type == type } }
            assertTrue(StandIns.waitFor { items().filterIsInstance<AdItem.AdRequest>().map { it.type }.toSet().size == 5 })
            val leaderboard = holder(slot(eu.fenrifen.core.models.AdFormatType.Leaderboard)) as app.listing.LeaderboardBannerHolder
            assertTrue(leaderboard.banner.getChildAt(0) is com.google.android.gms.ads.admanager.AdManagerAdView)
            val native = holder(slot(eu.fenrifen.core.models.AdFormatType.Top)) as app.listing.NativeAdHolder
            assertEquals(View.VISIBLE, native.nativeAdLayout.visibility)
            assertTrue(native.itemView.texts().contains("Ad /results/native-top"))
            val parallax = holder(slot(eu.fenrifen.core.models.AdFormatType.Parallax)) as app.listing.ParallaxBannerHolder
            assertTrue(parallax.parallaxBanner.getChildAt(0) is com.google.android.gms.ads.admanager.AdManagerAdView)
            val auction = holder { items().indexOfFirst { it.classifiedOrNull()?.id == 5005 } }
            assertTrue(auction is app.listing.AuctionViewHolder)
            val flash = holder { items().indexOfFirst { it.classifiedOrNull()?.id == 5007 } } as app.listing.FlashViewHolder
            assertTrue(StandIns.waitFor { Regex("ends in -?\\d+ d -?\\d+ h").containsMatchIn(flash.adTimeLeft.text) })
            fun ads() = items().mapNotNull { it.classifiedOrNull()?.id }.toSet()
            val firstPage = ads()
            holder { items().size - 1 }
            assertTrue(StandIns.waitFor { ads().size > firstPage.size && ads().containsAll(firstPage) })
        } finally {
            com.google.android.gms.ads.NoFill.testFill = false
        }
    }

    private fun View.texts(): List<String> = generateSequence(listOf(this)) { l ->
        l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
    }.flatten().filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** Job 7: the results' toolbar opens the filters; a keyword and a category narrow the results to matching ads, the filters
     * reopen with both (a price below their lowest warns with that bound), and Reset brings all back. */
    @Test
    fun job7_filtersNarrowTheResults() {
        val root = StandIns.launch()
        val search = root.openResults()
        fun ads() = (search.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter as? ClassifiedsAdapter)?.classifieds.orEmpty().mapNotNull { it.classifiedOrNull() }
        val all = ads().size
        val views = { generateSequence(listOf<View>(root.window.decorView)) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten() }
        fun item(title: String) = views().filterIsInstance<app.base.ThemedToolbar>().flatMap { t -> (0 until t.menu.size()).map(t.menu::getItem) }
            .first { it.title == title } as androidx.appcompat.view.menu.MenuItemImpl
        item(ServiceLocator.repos.translations.resolve(keyed.codes.CodeKey.FiltersTitleValue.key)).invoke()
        assertTrue(StandIns.waitFor { root.top<FiltersFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView).count() > 0 })
        val filters = root.top<FiltersFragment>()!!.requireView()
        // Laid out whole, the range rows (Year, Hours, Price) show their title above their min field.
        val list = filters.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        for (name in listOf("Year", "Hours", "Price")) {
            val row = (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.tvTitle)?.text?.startsWith(name) == true } as android.view.ViewGroup
            val (title, min) = listOf(R.id.tvTitle, R.id.etRangeMinValue).map { v -> android.graphics.Rect().also { row.findViewById<View>(v).getDrawingRect(it); row.offsetDescendantRectToMyCoords(row.findViewById(v), it) } }
            assertTrue(name, title.top < min.top && title.bottom <= min.top)
        }
        // The Brand and Country rows' button clears their values and reads so, as the Category row's does.
        for (name in listOf("Category", "Brand", "Country")) {
            val row = (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.infoLabel3)?.text?.startsWith(name) == true }
            assertEquals(name, "Clear", row.findViewById<TextView>(R.id.infoLabel2).text.toString())
        }
        // Around me with the location permission denied: the next tap offers the app's settings, on a button that reads "Settings".
        val around = (0 until list.childCount).map(list::getChildAt).filterIsInstance<app.ui.fields.BooleanParameterView>().single().findViewById<View>(R.id.cbBoolean)
        around.performClick()
        // The system's permission prompt (the request's intent, taken off the started ones) answers Deny.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(root).nextStartedActivity.action)
        shadowOf(root).lastRequestedPermission.let { root.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED }) }
        around.performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Settings", ask.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        list.scrollToPosition(0)
        assertTrue(StandIns.waitFor { list.findViewHolderForAdapterPosition(0) != null })
        filters.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            .let { generateSequence(listOf(it)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten() }
            .filterIsInstance<android.widget.EditText>().first().setText("Quintra")
        // The category row's picker leads to the categories with ads: Handling, then Forklifts.
        fun tap(within: () -> View?, text: String) = assertTrue(text, StandIns.waitFor {
            within()?.let { w -> generateSequence(listOf(w)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten() }
                .orEmpty().filterIsInstance<TextView>().firstOrNull { it.text.toString().trim() == text }
                ?.let { t -> generateSequence(t as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() } != null
        })
        tap({ list }, "Category")
        listOf("Handling", "Forklifts").forEach { tap({ root.top<selection.SelectionFragment>()?.view }, it) }
        filters.findViewById<View>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor { root.top<FiltersFragment>() == null && ads().size in 1 until all })
        assertTrue(ads().all { it.title.contains("Quintra") && it.rubric.id == 1302 })
        // Reopened, the filters show the chosen keyword and category (not the category list's first value).
        item(ServiceLocator.repos.translations.resolve(keyed.codes.CodeKey.FiltersTitleValue.key)).invoke()
        assertTrue(StandIns.waitFor { root.top<FiltersFragment>()?.view?.texts()?.containsAll(listOf("Quintra", "Forklifts (1)")) == true })
        // A price below the lowest of these results (14500) warns under the Price row with that bound.
        val narrowed = root.top<FiltersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        narrowed.scrollToPosition(narrowed.count() - 1)
        fun priceRow() = (0 until narrowed.childCount).map(narrowed::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.tvTitle)?.text?.startsWith("Price") == true }
        assertTrue(StandIns.waitFor { priceRow() != null })
        priceRow()!!.findViewById<android.widget.EditText>(R.id.etRangeMinValue).setText("5000")
        // Searched from the list's top, the list scrolls back to the Price row that warns.
        narrowed.scrollToPosition(0)
        assertTrue(StandIns.waitFor { priceRow() == null })
        root.top<FiltersFragment>()!!.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor { priceRow()?.findViewById<TextView>(R.id.tvWarning)?.takeIf { it.isShown }?.text?.toString() == "Value too small (minimum 14500)" })
        item("Reset").invoke()
        assertTrue(StandIns.waitFor { ads().size == all })
        // On the reset filters, Price 10000 to 100000 narrows the results; reopened, both its numbers emptied, the range filters nothing (it found 0 results).
        fun total() = (search.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter as? ClassifiedsAdapter)?.resultsCount ?: -1
        val unfiltered = total()
        for ((min, max) in listOf("10000" to "100000", "" to "")) {
            if (min.isEmpty()) item(ServiceLocator.repos.translations.resolve(keyed.codes.CodeKey.FiltersTitleValue.key)).invoke()
            assertTrue(StandIns.waitFor { root.top<FiltersFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView).count() > 0 })
            val rows = root.top<FiltersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 20000)
            val price = (0 until rows.childCount).map(rows::getChildAt).first { it.findViewById<TextView>(R.id.tvTitle)?.text?.startsWith("Price") == true }
            price.findViewById<android.widget.EditText>(R.id.etRangeMinValue).setText(min)
            price.findViewById<android.widget.EditText>(R.id.etRangeMaxValue).setText(max)
            root.top<FiltersFragment>()!!.requireView().findViewById<View>(R.id.searchButton).performClick()
            assertTrue("Price $min-$max", StandIns.waitFor { root.top<FiltersFragment>() == null && if (min.isEmpty()) total() == unfiltered else total() in 1 until unfiltered })
        }
        assertEquals(all, ads().size)
        // On the home's "Featured ads" tile, the category reads the tile, leads to its ads' categories, and Search keeps its ads.
        val home = StandIns.launch()
        val row = home.findViewById<RecyclerView>(R.id.rvRubrics)
        assertTrue(StandIns.waitFor { row.count() > 0 })
        row.scrollToPosition(row.count() - 1)
        fun tile() = (0 until row.count()).firstNotNullOfOrNull { row.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { "Featured ads" in it.texts() } }
        assertTrue(StandIns.waitFor { tile() != null })
        tile()!!.performClick()
        fun featured() = (home.top<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter as? ClassifiedsAdapter)?.classifieds.orEmpty().mapNotNull { it.classifiedOrNull()?.id }.toSet()
        assertTrue(StandIns.waitFor { featured().isNotEmpty() })
        val shown = featured()
        generateSequence(listOf<View>(home.window.decorView)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<app.base.ThemedToolbar>().flatMap { t -> (0 until t.menu.size()).map(t.menu::getItem) }
            .first { it.title == ServiceLocator.repos.translations.resolve(keyed.codes.CodeKey.FiltersTitleValue.key) }.let { (it as androidx.appcompat.view.menu.MenuItemImpl).invoke() }
        assertTrue(StandIns.waitFor { home.top<FiltersFragment>()?.view?.texts()?.contains("Featured ads (${shown.size})") == true })
        tap({ home.top<FiltersFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }, "Category")
        assertTrue(StandIns.waitFor { home.top<selection.SelectionFragment>()?.view?.texts()?.containsAll(listOf("Earthmoving", "Handling")) == true })
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { home.top<selection.SelectionFragment>() == null })
        home.top<FiltersFragment>()!!.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor { home.top<FiltersFragment>() == null })
        StandIns.waitFor(2) { false }
        assertEquals(shown, featured())
    }

    /** Job 8: the results' toolbar opens the dealer directory with the stand-in's dealers (a cell's lines stacked); a tap opens a dealer's page, which counts
     * the dealer's ads above them; logged out, Follow asks for the login, after which the server has the dealer followed; then
     * the dealer's details read clearly. */
    @Test
    fun job8_dealerDirectoryOpensADealer() {
        val root = StandIns.launch()
        root.openResults()
        val title = root.getString(R.string.dealers_directory)
        val toolbars = generateSequence(listOf<View>(root.window.decorView)) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<app.base.ThemedToolbar>()
        val item = toolbars.flatMap { t -> (0 until t.menu.size()).map(t.menu::getItem) }.first { it.title == title }
        (item as androidx.appcompat.view.menu.MenuItemImpl).invoke()
        assertTrue(StandIns.waitFor { root.findViewById<RecyclerView>(R.id.rvDealersResults).count() > 1 })
        val list = root.findViewById<RecyclerView>(R.id.rvDealersResults)
        // The dealers' count stands off the screen's edge (it stood against it).
        val dealers = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvSearchResult)
        assertTrue(dealers.text.endsWith("dealers") && IntArray(2).also(dealers::getLocationInWindow)[0] + dealers.totalPaddingLeft >= 8 * dealers.resources.displayMetrics.density)
        val position = (0 until list.count()).first { list.findViewHolderForAdapterPosition(it)?.itemView?.hasOnClickListeners() == true }
        val cell = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue(cell.findViewById<View>(R.id.tvDealerName).bottom <= cell.findViewById<View>(R.id.tvDealerActivity).top)
        // Only a dealer with more than one address (North Plant Sales) tells of other addresses.
        val cells = (0 until list.count()).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { v -> v.hasOnClickListeners() } }
        assertEquals(listOf("North Plant Sales"), cells.filter { "Other addresses" in it.texts() }.map { it.findViewById<TextView>(R.id.tvDealerName).text.toString() })
        cell.performClick()
        assertTrue(StandIns.waitFor { !root.findViewById<TextView>(R.id.tvDealerName)?.text.isNullOrEmpty() })
        val dealer = root.top<app.bravarel.DealerFragment>()!!
        // The dealer's membership reads in words (it was a bare year).
        assertTrue(dealer.requireView().findViewById<TextView>(R.id.tvDealerMemberTime).text.matches(Regex("Member since \\d{4}")))
        val ads = dealer.requireView().findViewById<RecyclerView>(R.id.rvSearchResults)
        fun count() = (ads.adapter as? ClassifiedsAdapter)?.classifieds.orEmpty().count { it.classifiedOrNull() != null }
        val results = app.catalog.LabelProvider.getLabel(CodeKey.ResultsLabel.key)
        assertTrue(StandIns.waitFor { count() > 0 && "${count()} $results" in ads.texts() })
        // Each of the dealer's ads shows its cell under the count (the last stood as a blank loading row).
        ads.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        ads.layout(0, 0, 1080, 20000)
        assertEquals(count() + 1, (0 until ads.childCount).count { ads.getChildAt(it).texts().isNotEmpty() })
        dealer.requireView().findViewById<View>(R.id.mbdButtonComponent).performClick()
        root.logIn("lotte.peeters@greenway-hire.example", "green2026")
        val id = dealer.requireArguments().getInt("DEALER_ID")
        assertTrue(StandIns.waitFor { onServer("dealers/$id").contains("\"is_follower\":true") })
        // More about this dealer: an opaque page, the name above the address.
        dealer.requireView().findViewById<View>(R.id.btn_moreAboutDealer).performClick()
        assertTrue(StandIns.waitFor { (root.top<app.dealer.DealerDetailsFragment>()?.view?.height ?: 0) > 0 })
        val details = root.top<app.dealer.DealerDetailsFragment>()!!.requireView()
        assertEquals(255, (details.background as android.graphics.drawable.ColorDrawable).alpha)
        val (name, address) = listOf(R.id.dealerName, R.id.contactTitle).map { details.findViewById<View>(it) }
        assertTrue(IntArray(2).also(name::getLocationInWindow)[1] + name.height <= IntArray(2).also(address::getLocationInWindow)[1])
    }

    /** Job 8: signed in, the dealer page's button unfollows a followed dealer, which a new page then shows, and follows again. */
    @Test
    fun job8_followAndUnfollowTheDealer() {
        val root = StandIns.launch()
        signIn()
        fun open(): View {
            val page = app.bravarel.DealerFragment.newInstance(101).also { root.show(it) }
            assertTrue(StandIns.waitFor { !page.view?.findViewById<TextView>(R.id.tvDealerName)?.text.isNullOrEmpty() })
            return page.requireView().findViewById(R.id.mbdButtonComponent)
        }
        fun View.shows(key: keyed.codes.CodeKey) = StandIns.waitFor {
            generateSequence(listOf(this)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<TextView>().any { it.text == app.catalog.LabelProvider.getLabel(key.key) }
        }
        val button = open()
        assertTrue(button.shows(keyed.codes.CodeKey.AlertDanger))
        button.performClick()
        assertTrue(button.shows(keyed.codes.CodeKey.AlertSuccess))
        val again = open()
        assertTrue(again.shows(keyed.codes.CodeKey.AlertSuccess))
        again.performClick()
        assertTrue(again.shows(keyed.codes.CodeKey.AlertDanger))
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

    /** Job 9: with the ad service filling, the home's interstitial shows its ad full screen once two screens have opened. */
    @Test
    fun job9_filledInterstitialShows() {
        com.google.android.gms.ads.NoFill.testFill = true
        try {
            val root = StandIns.launch()
            root.openResults()
            val filters = ServiceLocator.repos.translations.resolve(CodeKey.FiltersTitleValue.key)
            generateSequence(listOf<View>(root.window.decorView)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<app.base.ThemedToolbar>().flatMap { t -> (0 until t.menu.size()).map(t.menu::getItem) }
                .first { it.title == filters }.let { (it as androidx.appcompat.view.menu.MenuItemImpl).invoke() }
            assertTrue(StandIns.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.texts()?.contains("Ad /home/interstitial") == true })
        } finally {
            com.google.android.gms.ads.NoFill.testFill = false
        }
    }

    /** Job 10: a user whose account may not publish taps "post an ad" and logs in: the publishing-denied page shows the account
     * manager's number, and Cancel closes it. */
    @Test
    fun job10_publishDeniedPage() {
        val root = StandIns.launch()
        root.findViewById<View>(R.id.bottombaritem_create).performClick()
        root.logIn("sven.holm@holm-trading.example", "holm2026")
        assertTrue(StandIns.waitFor { root.top<BeldaVexFragment>()?.view != null })
        val page = root.top<BeldaVexFragment>()!!.requireView()
        assertEquals("+33 6 00 00 00 90", page.findViewById<TextView>(R.id.tvContactNumber).text.toString())
        page.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(StandIns.waitFor { root.top<BeldaVexFragment>() == null })
    }

    /** Job 7: with the location permission and a location near Brest, "around me" in the filters searches ads within reach. */
    @Test
    fun job7_aroundMeFindsNearbyAds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty(com.google.android.gms.location.FusedLocationProviderClient.LOCATION_PROPERTY, "48.39,-4.48")
        try {
            val root = StandIns.launch()
            val search = root.openResults()
            fun ads() = (search.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter as? ClassifiedsAdapter)?.classifieds.orEmpty().mapNotNull { it.classifiedOrNull() }
            val all = ads().size
            val title = ServiceLocator.repos.translations.resolve(keyed.codes.CodeKey.FiltersTitleValue.key)
            generateSequence(listOf<View>(root.window.decorView)) { l -> l.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<app.base.ThemedToolbar>().flatMap { t -> (0 until t.menu.size()).map(t.menu::getItem) }
                .first { it.title == title }.let { (it as androidx.appcompat.view.menu.MenuItemImpl).invoke() }
            assertTrue(StandIns.waitFor { root.top<FiltersFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView).count() > 0 })
            val list = root.top<FiltersFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            list.scrollToPosition(list.count() - 1)
            var around: View? = null
            assertTrue(StandIns.waitFor {
                around = (0 until list.count()).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                    .filterIsInstance<app.ui.fields.BooleanParameterView>().singleOrNull()
                around != null
            })
            around!!.findViewById<View>(R.id.cbBoolean).performClick()
            assertTrue(StandIns.waitFor { root.top<FiltersFragment>() == null && ads().size in 1 until all })
            assertTrue(ads().all { it.location.orEmpty().startsWith("Brest") })
        } finally {
            System.clearProperty(com.google.android.gms.location.FusedLocationProviderClient.LOCATION_PROPERTY)
        }
    }

    /** Job 8: the dealer's details come back with their dealer when Android restores them after killing the app in the background (a fresh view model). */
    @Test
    fun job8_dealerDetailsComeBackAfterTheAppIsKilled() {
        val root = StandIns.launch()
        val page = app.bravarel.DealerFragment.newInstance(101).also { root.show(it) }
        assertTrue(StandIns.waitFor { !page.view?.findViewById<TextView>(R.id.tvDealerName)?.text.isNullOrEmpty() })
        tap(page.requireView().findViewById(R.id.btn_moreAboutDealer))
        fun RootActivity.name() = top<app.dealer.DealerDetailsFragment>()?.view?.findViewById<TextView>(R.id.dealerName)?.text?.toString()
        assertTrue(StandIns.waitFor { !root.name().isNullOrEmpty() })
        val state = android.os.Bundle().also { androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(root, it) }
        val restored = Robolectric.buildActivity(RootActivity::class.java, root.intent).setup(state).get()
        assertTrue(StandIns.waitFor(10) { restored.name() == root.name() })
    }
}
