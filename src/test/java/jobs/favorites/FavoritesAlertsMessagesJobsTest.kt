package jobs.favorites

import android.app.NotificationManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import accounts.ui.LoginFragment
import app.adview.AdViewFragment
import app.adview.SectionsState
import app.alert.AlertListener
import app.alerts.AlertSettingsFragment
import app.extensions.findFragmentByTagDeep
import app.auth.AuthListener
import app.auth.AuthService
import app.core.ServiceLocator
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import app.search.SearchFragment
import com.google.firebase.messaging.FirebaseMessaging
import java.net.HttpURLConnection
import java.net.URL
import app.notifications.AlertsFragment
import app.notifications.CreateAlertFragment
import app.notifications.FavoriteAdFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelSession
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.mbd.frontend.RootActivity
import favorites.FeatureServices
import listing.adapter.ClassifiedsAdapter
import app.messages.MessagesListingAdapter
import eu.fenrifen.mbd.backend.models.MessageType
import listings.ListAction
import messages.MessageDetailsFragment
import messages.MessagesParentFragment
import ui.options3.OptionView
import messages.MessagesListingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import start.StandIns
import start.find
import start.tap
import start.top
import start.views

/** Jobs 28 to 31 (favorites, alerts, messages, notifications), each from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FavoritesAlertsMessagesJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    /** Signs in through the app's auth service and keeps the session as the login flow does. */
    private fun signIn(email: String, password: String) {
        var done = false
        ServiceLocator.services.authService.signIn(email, password, object : AuthListener {
            override fun onLogout(service: AuthService) {}
            override fun onFailure(service: AuthService, error: Error?) { done = true }
            override fun onLoginSuccess(service: AuthService, user: ModelMainUser?, token: String?, selectedAccountId: Int?, error: Error?) {}
            override fun onTokenRefreshed(service: AuthService, user: ModelMainUser?, token: String?, error: Error?) {
                if (user != null && token != null) {
                    ServiceLocator.repos.session.save(ModelSession(user.accountUsers.first().id, user, token, null))
                    NotificationCenterProvider.notificationCenter.post(NotificationName.Login, null)
                }
                done = true
            }
        })
        assertTrue(StandIns.waitFor { done } && ServiceLocator.isSessionValid())
    }

    /** Taps the bottom bar's item [item] as shown. */
    private fun RootActivity.openTab(item: Int) {
        assertTrue(findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(item).isVisible)
        tap(findViewById<BottomNavigationView>(R.id.bottomNavigationBar).findViewById(item))
        StandIns.waitFor(2) { false }
    }

    /** Gives the activity's window the focus, as Android gives it to the window in front (Robolectric gives it none). */
    private fun focus(root: RootActivity) {
        val window = root.window.decorView.parent
        window.javaClass.getMethod("windowFocusChanged", Boolean::class.javaPrimitiveType).invoke(window, true)
        assertTrue(StandIns.waitFor(5) { root.window.decorView.hasWindowFocus() })
    }

    /** Taps the toolbar's More options on screen, then the row reading [title] in the menu that drops down, which reads on its background. */
    private fun RootActivity.tapOverflow(title: String) {
        val more = getString(androidx.appcompat.R.string.abc_action_menu_overflow_description)
        fun button() = views(window.decorView).firstOrNull { it.isShown && it.width > 0 && it.contentDescription == more }
        assertTrue(StandIns.waitFor(5) { button() != null })
        tap(button()!!)
        fun row() = android.view.inspector.WindowInspector.getGlobalWindowViews().filter { it.isShown }.flatMap { views(it).toList() }
            .filterIsInstance<TextView>().firstOrNull { it.isShown && it.text == title }
        assertTrue(StandIns.waitFor(5) { row() != null })
        val text = row()!!
        val popup = generateSequence(text as View) { it.parent as? View }.first { it.background != null }
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(text.currentTextColor, (popup.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor) >= 3)
        val item = generateSequence(text as View) { it.parent as? View }.first { it.parent is android.widget.ListView }
        val menu = item.parent as android.widget.ListView
        assertTrue(item.width > 0 && item.height > 0)
        menu.performItemClick(item, menu.getPositionForView(item), menu.getItemIdAtPosition(menu.getPositionForView(item)))
    }

    /** Logs out as a user does: the account tab, its settings item (an icon in the toolbar on screen), then the settings' Log out row. */
    private fun RootActivity.logOut() {
        openTab(R.id.bottombaritem_myaccount)
        assertTrue(StandIns.waitFor(10) { supportFragmentManager.find<app.account.AccountParentFragment>()?.view?.isShown == true })
        tap(views(window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().single { it.isShown && it.width > 0 })
        val settings = { supportFragmentManager.find<settings.account.SettingsAccountFragment>()?.view }
        assertTrue(StandIns.waitFor(10) { settings() != null })
        val row = settings()!!.findViewById<TextView>(R.id.refreshRow)
        assertEquals("Log out", row.text.toString())
        tap(row)
        assertTrue(StandIns.waitFor(10) { !ServiceLocator.isSessionValid() && settings() == null })
    }

    /** The login prompt on screen, if one shows. */
    private fun RootActivity.loginShown(): View? = top<LoginFragment>()?.view?.takeIf { it.isShown }

    private fun Fragment.listCount(id: Int): Int = view?.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    /** Job 28: the favorites tab lists the user's favorites; a tap opens the ad over the list and back returns to it; removing one takes it off the list. */
    @Test
    fun job28_favoritesListAndRemove() {
        val root = StandIns.launch()
        signIn("paul.martin@example.test", "secret123")
        root.openTab(R.id.bottombaritem_favorite)
        assertTrue(StandIns.waitFor { (root.supportFragmentManager.find<FavoriteAdFragment>()?.listCount(R.id.favoriteRecyclerView) ?: 0) >= 2 })
        val list = root.supportFragmentManager.find<FavoriteAdFragment>()!!.requireView().findViewById<RecyclerView>(R.id.favoriteRecyclerView)
        assertTrue(StandIns.waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(StandIns.waitFor { generateSequence(root.supportFragmentManager.find<AdViewFragment>()?.view) { it.parent as? View }.any { it.id == R.id.full_container } })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<AdViewFragment>() == null && list.isShown })
        // The heart on ad 5001's row, once confirmed, takes it off the list.
        focus(root)
        fun ids() = (list.adapter as ClassifiedsAdapter).classifieds.orEmpty().mapNotNull { it.classifiedOrNull()?.id }
        assertTrue(StandIns.waitFor { list.findViewHolderForAdapterPosition(ids().indexOf(5001)) != null })
        // 5001 has "Top of the list" only, so its row has no Featured frame (the coloured title bar); it had one.
        assertFalse(list.findViewHolderForAdapterPosition(ids().indexOf(5001))!!.itemView.findViewById<View>(R.id.viewTopNormal).isShown)
        tap(list.findViewHolderForAdapterPosition(ids().indexOf(5001))!!.itemView.findViewById(R.id.btnFavoriteNormal))
        assertTrue(StandIns.waitFor(5) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor { 5001 !in ids() && ids().isNotEmpty() })
        assertFalse(FeatureServices.favoritesStore.isFavorite(5001))
    }

    /** Job 28: the heart on a search result adds the ad, which the favorites tab then lists (another user, logged in after, sees its heart empty); the ad
     * page's heart, once confirmed, removes it from the server; logged out, that heart asks for a login. */
    @Test
    fun job28_addFavoriteThenLoggedOutAsksLogin() {
        val root = StandIns.launch()
        signIn("paul.martin@example.test", "secret123")
        root.openTab(R.id.bottombaritem_favorite)
        root.openTab(R.id.bottombaritem_search)
        root.findViewById<Button>(R.id.btnRechercher)!!.performClick()
        val list = { root.supportFragmentManager.find<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults) }
        assertTrue(StandIns.waitFor { (list()?.adapter?.itemCount ?: 0) > 1 })
        val items = (list()!!.adapter as ClassifiedsAdapter).classifieds!!
        val position = items.indexOfFirst { it.classifiedOrNull()?.isFavorite == false }
        val id = items[position].classifiedOrNull()!!.id!!
        list()!!.scrollToPosition(position)
        assertTrue(StandIns.waitFor { list()!!.findViewHolderForAdapterPosition(position) != null })
        val heart = { list()?.findViewHolderForAdapterPosition(position)?.itemView?.let { cell -> listOf(R.id.offerFavorite, R.id.btnFavoriteNormal, R.id.btnFavoriteRecherche, R.id.btnFavoriteAuction, R.id.btnFavoriteFlash)
            .firstNotNullOf { cell.findViewById<View>(it) } } }
        val filled = { (heart()?.background as? android.graphics.drawable.GradientDrawable)?.color?.defaultColor == (root.getDrawable(R.drawable.bouton_favorit) as android.graphics.drawable.GradientDrawable).color!!.defaultColor }
        heart()!!.performClick()
        assertTrue(StandIns.waitFor { FeatureServices.favoritesStore.isFavorite(id) && filled() })
        root.openTab(R.id.bottombaritem_favorite)
        val favorites = { root.supportFragmentManager.find<FavoriteAdFragment>()?.view?.findViewById<RecyclerView>(R.id.favoriteRecyclerView)?.adapter as? ClassifiedsAdapter }
        assertTrue(StandIns.waitFor { favorites()?.classifieds.orEmpty().any { it.classifiedOrNull()?.id == id } })
        // Once this user logs out and another logs in, a new search shows that ad's heart empty.
        root.logOut()
        // Logged out, the favourites tab asks for the login: its prompt shows its words (not a blank tab), and the last user's list is gone.
        root.openTab(R.id.bottombaritem_favorite)
        assertTrue(StandIns.waitFor(10) { root.loginShown() != null })
        val prompt = root.loginShown()!!
        assertTrue(listOf("Your account", "E-mail", "Password", "Log in").all { it in start.ScreenDump.texts(prompt) })
        assertNull(root.supportFragmentManager.find<FavoriteAdFragment>())
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor(10) { !prompt.isShown })
        signIn("lotte.peeters@greenway-hire.example", "green2026")
        root.openTab(R.id.bottombaritem_search)
        root.onBackPressedDispatcher.onBackPressed()
        root.findViewById<Button>(R.id.btnRechercher)!!.performClick()
        assertTrue(StandIns.waitFor { (list()?.adapter as? ClassifiedsAdapter)?.classifieds?.getOrNull(position)?.classifiedOrNull()?.id == id })
        list()!!.scrollToPosition(position)
        assertTrue(StandIns.waitFor { heart() != null && !filled() })
        root.logOut()
        signIn("paul.martin@example.test", "secret123")
        root.openTab(R.id.bottombaritem_search)
        assertTrue(StandIns.waitFor { list()?.findViewHolderForAdapterPosition(position) != null })
        list()!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val ad = { root.supportFragmentManager.find<AdViewFragment>() }
        assertTrue(StandIns.waitFor { ((ad()?.viewModel?.viewState?.value as? SectionsState.SuccessState)?.model as? ModelClassified)?.isFavorite == true })
        ad()!!.requireView().findViewById<View>(R.id.favoriteButton).performClick()
        assertTrue(StandIns.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor { !FeatureServices.favoritesStore.isFavorite(id) })
        // The server's list drops it (asked again until the removal has reached the server).
        assertTrue(StandIns.waitFor {
            var listed: List<ModelClassified>? = null
            FeatureServices.favoritesStore.refresh(true, object : app.favorites.FavoritesCallback {
                override fun onRemoved(controller: app.favorites.FavoritesStore, adId: Int?, error: Error?) {}
                override fun onAdded(controller: app.favorites.FavoritesStore, adId: Int?, error: Error?) {}
                override fun onFavoritesLoaded(controller: app.favorites.FavoritesStore?, favorites: List<ModelClassified>?, error: Error?, xiti: eu.fenrifen.core.models.xiti.ModelXiti?) { listed = favorites }
            })
            StandIns.waitFor(5) { listed != null } && listed!!.none { it.id == id }
        })
        // Favorited again on the ad page, back on the results (which stayed under it) its heart shows filled, and a tap there removes it.
        ad()!!.requireView().findViewById<View>(R.id.favoriteButton).performClick()
        assertTrue(StandIns.waitFor { FeatureServices.favoritesStore.isFavorite(id) })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { ad() == null && heart() != null && filled() })
        heart()!!.performClick()
        assertTrue(StandIns.waitFor { !FeatureServices.favoritesStore.isFavorite(id) && !filled() })
        list()!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertTrue(StandIns.waitFor { ((ad()?.viewModel?.viewState?.value as? SectionsState.SuccessState)?.model as? ModelClassified)?.isFavorite == false })
        root.logOut()
        root.openTab(R.id.bottombaritem_search)
        assertTrue(StandIns.waitFor { ad()?.view?.isShown == true } && root.loginShown() == null)
        tap(ad()!!.requireView().findViewById(R.id.favoriteButton))
        assertTrue(StandIns.waitFor { root.loginShown() != null })
    }

    /** Job 29: a keyword search saved as an alert from its results; the alerts page, built before, lists it once shown again, and its search finds what the
     * keyword search found; one deleted from its editor, once confirmed, is gone from the server's list. */
    @Test
    fun job29_alertsCreateListAndDelete() {
        val root = StandIns.launch()
        signIn("anna.berg@north-plant.example", "plant2026")
        root.openTab(R.id.bottombaritem_favorite)
        val alerts = { root.supportFragmentManager.find<AlertsFragment>()?.view?.findViewById<RecyclerView>(R.id.favoriteRecyclerView)?.adapter }
        assertTrue(StandIns.waitFor { (alerts()?.itemCount ?: 0) >= 1 })
        val built = alerts()
        root.openTab(R.id.bottombaritem_search)
        root.findViewById<Button>(R.id.btnRechercher)!!.performClick()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<SearchFragment>()?.view != null })
        // A keyword search (the results' Filters item, a keyword, Search) is the one saved.
        val ids = { (root.supportFragmentManager.find<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter as? ClassifiedsAdapter)?.classifieds.orEmpty().mapNotNull { it.classifiedOrNull()?.id } }
        assertTrue(StandIns.waitFor { ids().size > 1 })
        val all = ids().size
        tap(views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().first { it.isShown && it.text == ServiceLocator.repos.translations.resolve(keyed.codes.CodeKey.FiltersTitleValue.key) })
        val filters = { root.supportFragmentManager.find<app.filters.FiltersFragment>()?.view }
        val keyword = { views(filters()?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0)?.itemView).filterIsInstance<EditText>().firstOrNull() }
        assertTrue(StandIns.waitFor { keyword() != null })
        keyword()!!.setText("Quintra")
        filters()!!.findViewById<View>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor { filters() == null && ids().size in 1 until all })
        val keyworded = ids().toSet()
        root.tapOverflow("Create an alert")
        assertTrue(StandIns.waitFor { root.findViewById<EditText>(R.id.etFormTitleCreateAlert) != null })
        // The form reads one line below another, and no load failure shows over it.
        val form = root.supportFragmentManager.find<CreateAlertFragment>()!!.requireView()
        assertTrue(stacked(form, R.id.tvFormTitleCreateAlert, R.id.etFormTitleCreateAlert, R.id.tvFormCriteriaCreateAlert, R.id.frequencyLabel, R.id.frequencyHint, R.id.tvFormMessage, R.id.btnCreateAlert))
        assertFalse(form.findViewById<View>(R.id.mbdFailedStateComponent).isShown)
        // The loading overlay is gone once the settings are loaded (it was added after they came and never removed).
        assertTrue(StandIns.waitFor(5) { root.supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") == null })
        root.findViewById<EditText>(R.id.etFormTitleCreateAlert).setText("Excavators")
        root.findViewById<Button>(R.id.btnCreateAlert).performClick()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<CreateAlertFragment>() == null })
        root.openTab(R.id.bottombaritem_favorite)
        assertTrue(StandIns.waitFor { root.findViewById<ViewPager>(R.id.vpFavorite) != null })
        tap(root.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayoutFavorites).getTabAt(1)!!.view)
        // Reloaded from the server (a new adapter): the cached list the page was built with already holds the new alert, without its id.
        assertTrue(StandIns.waitFor { alerts() !== built && (alerts()?.itemCount ?: 0) >= 2 })
        // The edit button of the new alert (described "Edit"): weekly e-mails, push flipped, saved to the server.
        tap(alertCell(root, "Excavators")!!.findViewById<View>(R.id.editButton).also { assertEquals("Edit", it.contentDescription) })
        val settings = { root.supportFragmentManager.find<AlertSettingsFragment>()?.view }
        assertTrue(StandIns.waitFor { settings() != null })
        if (!settings()!!.findViewById<SwitchCompat>(R.id.frequencyToggle).isChecked) settings()!!.findViewById<SwitchCompat>(R.id.frequencyToggle).performClick()
        assertTrue(stacked(settings()!!, R.id.frequencyLabel, R.id.frequencyButton, R.id.frequencyHint, R.id.btnSaveAlert))
        settings()!!.findViewById<View>(R.id.frequencyButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.listView.performItemClick(null, 2, 2L)
        val push = settings()!!.findViewById<SwitchCompat>(R.id.alertToggle).isChecked
        settings()!!.findViewById<SwitchCompat>(R.id.alertToggle).performClick()
        settings()!!.findViewById<View>(R.id.btnSaveAlert).performClick()
        assertTrue(StandIns.waitFor { settings() == null })
        assertTrue(StandIns.waitFor { alertCell(root, "Excavators")?.findViewById<TextView>(R.id.tvFrequency)?.text == AlertFrequency.Weekly.text })
        // A tap on an alert runs its search: the keyword one finds what its keyword search found; the seeded one, its category.
        val results = { (root.supportFragmentManager.findFragmentByTagDeep("SearchResultsFragment_TAG") as? SearchFragment)?.view?.findViewById<RecyclerView>(R.id.rvSearchResults)?.adapter as? ClassifiedsAdapter }
        alertCell(root, "Excavators")!!.findViewById<View>(R.id.infoAreaConstraintLayout).performClick()
        assertTrue(StandIns.waitFor { results()?.classifieds.orEmpty().mapNotNull { it.classifiedOrNull()?.id }.toSet() == keyworded })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { results() == null })
        alertCell(root, "Telehandlers")!!.findViewById<View>(R.id.infoAreaConstraintLayout).performClick()
        assertTrue(StandIns.waitFor { results()?.classifieds.orEmpty().any { it.classifiedOrNull() != null } })
        val found = results()!!.classifieds!!.mapNotNull { it.classifiedOrNull() }
        assertTrue(found.isNotEmpty() && found.all { it.rubric.id == 1301 } && found.none { it.id == 5001 })
        // The seeded alert deleted from its editor: the toolbar item reads Delete and asks first (Warning / No / Yes); No keeps the alert, Yes deletes it.
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { results() == null })
        // With the account's alert notifications off, a finger turning an alert's push on turns them on again.
        val userId = ServiceLocator.repos.sessionStore.session!!.mainUser.userID
        (URL(System.getProperty("app.api.baseUrl") + "v2.0/rs/api/front/admin/notification/update").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            setRequestProperty("X-User-Token", ServiceLocator.repos.sessionStore.session!!.token); setRequestProperty("Content-Type", "application/json")
            outputStream.write("{\"alerts\":false}".toByteArray())
            assertEquals(200, responseCode)
        }
        alertCell(root, "Telehandlers")!!.findViewById<View>(R.id.editButton).performClick()
        val delete = { views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().singleOrNull { it.isShown && it.width > 0 } }
        assertTrue(StandIns.waitFor { settings() != null && delete()?.text == "Delete" })
        StandIns.waitFor(1) { false } // time for the editor to load the account's notification settings
        settings()!!.findViewById<SwitchCompat>(R.id.alertToggle).let { t ->
            fun press() = listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)
                .forEach { t.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, t.width / 2f, t.height / 2f, 0)) }
            if (t.isChecked) { press(); assertTrue(StandIns.waitFor(5) { !t.isChecked }) }
            press()
            assertTrue(StandIns.waitFor(5) { t.isChecked })
        }
        assertTrue(StandIns.waitFor { onServer("front/admin/notification/$userId").contains("\"alerts\":true") })
        delete()!!.performClick()
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(ask.isShowing)
        assertEquals(listOf("Warning", "No", "Yes"), listOf(ask.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text, ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).text, ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).text).map { it.toString() })
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        StandIns.waitFor(2) { false }
        assertTrue(!ask.isShowing && settings()!!.isShown && alertCell(root, "Telehandlers") != null)
        delete()!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor { settings() == null && alertCell(root, "Telehandlers") == null })
        var loaded: ModelAlertsResults? = null
        val listener = object : AlertListener {
            override fun onAlertAdded(model: ModelAlert?, error: Error?) {}
            override fun onAlertUpdated(model: ModelAlert?, error: Error?) {}
            override fun onAlertRemoved(model: ModelAlert?, error: Error?) {}
            override fun onAlertsLoaded(result: ModelAlertsResults?, error: Error?) { loaded = result }
            override fun onAlertsDeleted(alerts: List<Int>?, error: Error?) {}
        }
        FeatureServices.alertRepository.loadAlerts(true, listener)
        assertTrue(StandIns.waitFor { loaded != null })
        assertEquals(listOf("Excavators"), loaded!!.alerts.map { it.title })
        assertEquals(AlertFrequency.Weekly, loaded!!.alerts[0].frequency)
        assertEquals(!push, loaded!!.alerts[0].pushAlert == true)
        // E-mails turned off and saved stay off: the cell shows no frequency (the server kept Once a day).
        alertCell(root, "Excavators")!!.findViewById<View>(R.id.editButton).performClick()
        assertTrue(StandIns.waitFor { settings() != null })
        settings()!!.findViewById<SwitchCompat>(R.id.frequencyToggle).performClick()
        settings()!!.findViewById<View>(R.id.btnSaveAlert).performClick()
        assertTrue(StandIns.waitFor { settings() == null && alertCell(root, "Excavators")?.findViewById<TextView>(R.id.tvFrequency)?.visibility == View.GONE })
        alertCell(root, "Excavators")!!.findViewById<View>(R.id.infoAreaConstraintLayout).performClick()
        assertTrue(StandIns.waitFor { results() != null })
        // Logged out, saving a search as an alert asks for the login, not the alert screen's load failure.
        root.logOut()
        root.openTab(R.id.bottombaritem_search)
        root.tapOverflow("Create an alert")
        assertTrue(StandIns.waitFor { root.loginShown() != null } && root.supportFragmentManager.find<CreateAlertFragment>() == null)
    }

    /** Whether the views [ids] of [screen], laid out at the test's size, stand one below another. */
    private fun stacked(screen: View, vararg ids: Int): Boolean {
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1920)
        val boxes = ids.map { screen.findViewById<View>(it) }.map { v -> Rect().also { v.getDrawingRect(it); (screen as ViewGroup).offsetDescendantRectToMyCoords(v, it) } }
        return boxes.zipWithNext().all { (a, b) -> a.bottom <= b.top }
    }

    /** The alerts list laid out; the cell of the alert titled [title]. */
    private fun alertCell(root: RootActivity, title: String): View? {
        val list = root.supportFragmentManager.find<AlertsFragment>()?.view?.findViewById<RecyclerView>(R.id.favoriteRecyclerView) ?: return null
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvAlertCategory).text == title }
    }

    /** Job 30: the messages tab lists the inbox; a message opens and is translated; spam, not spam, delete, restore, resend and see the ad from the selection bar. */
    @Test
    fun job30_messagesListAndOpen() {
        val root = StandIns.launch()
        signIn("anna.berg@north-plant.example", "plant2026")
        root.openTab(R.id.bottombaritem_messages)
        val listing = { root.supportFragmentManager.find<MessagesListingFragment>() }
        assertTrue(StandIns.waitFor { (listing()?.listCount(R.id.messagesRecyclerView) ?: 0) > 0 })
        // Once loaded, the inbox shows its count (2 messages) and its tab its unread one (they stayed blank until another tab was chosen).
        val parent = root.supportFragmentManager.find<MessagesParentFragment>()!!.requireView()
        assertTrue(StandIns.waitFor { parent.findViewById<TextView>(R.id.adsTypeTitle).text.toString() == "2" &&
            parent.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayoutCategories).getTabAt(0)!!.text == "Inbox (1)" })
        val list = listing()!!.requireView().findViewById<RecyclerView>(R.id.messagesRecyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val (date, email, title) = listOf(R.id.dateTextView, R.id.emailTextView, R.id.titleTextView).map { row.findViewById<View>(it) }
        assertTrue(email.right <= date.left && email.bottom <= title.top)
        row.performClick()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<MessageDetailsFragment>() != null })
        val details = root.supportFragmentManager.find<MessageDetailsFragment>()!!.requireView()
        assertEquals(255, (details.background as android.graphics.drawable.ColorDrawable).alpha)
        val translate = details.findViewById<View>(R.id.translationMBDButtonComponent)
        assertTrue(StandIns.waitFor { translate.visibility == View.VISIBLE && translate.isEnabled })
        translate.performClick()
        assertTrue(StandIns.waitFor { details.findViewById<TextView>(R.id.translationTextView).text.startsWith("Is the machine still available?") })
        // Each label stands above its value: sender, the site it was posted on, the message.
        assertTrue(stacked(details, R.id.senderTitleTextView, R.id.senderNameTextView, R.id.postedOnTextView, R.id.siteTextView, R.id.messageTitleTextView, R.id.messageTextView))
        // "Posted on" gives the site (it gave the sender's activity, "Construction"), and the phone reads as one ("Show the number 1 : ...").
        assertEquals("Classifieds", details.findViewById<TextView>(R.id.siteTextView).text.toString())
        assertEquals("Phone 1 : +49 30 0000 1111", details.findViewById<TextView>(R.id.senderPhone1TextView).text.toString())
        // The top bar's back control, described "Back", leads back to the inbox.
        tap(start.views(root.window.decorView).first { it.isShown && it.contentDescription == "Back" })
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<MessageDetailsFragment>() == null })
        // The French message translates too (Translate did nothing: the stand-in had no translation of it).
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<MessageDetailsFragment>()?.view?.findViewById<View>(R.id.translationMBDButtonComponent)?.let { it.isShown && it.isEnabled } == true })
        root.supportFragmentManager.find<MessageDetailsFragment>()!!.requireView().findViewById<View>(R.id.translationMBDButtonComponent).performClick()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<MessageDetailsFragment>()!!.requireView().findViewById<TextView>(R.id.translationTextView).text.toString() == "Hello, what is your final price?" })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<MessageDetailsFragment>() == null })

        root.act(MessageType.Main, 9002, ListAction.Spam)
        assertTrue(root.showsFolder(1, MessageType.Spam, 9002))
        root.act(MessageType.Spam, 9002, ListAction.NotSpam)
        assertTrue(root.showsFolder(0, MessageType.Main, 9002))
        root.act(MessageType.Main, 9002, ListAction.Deleted)
        assertTrue(root.showsFolder(2, MessageType.Deleted, 9002))
        root.act(MessageType.Deleted, 9002, ListAction.Restore)
        assertTrue(root.showsFolder(0, MessageType.Main, 9002))
        root.act(MessageType.Main, 9002, ListAction.Resend)
        assertTrue(StandIns.waitFor { onServer("front/admin/classified/response/list/main").contains("\"id\":9002,") && onServer("front/admin/classified/response/list/main").contains("\"resent\":1") })
        root.act(MessageType.Main, 9002, ListAction.SeeAd)
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<AdViewFragment>()?.view != null })
        // The ad opened from messages loads (it showed its title and "Price on request" only): its price and specs show.
        val page = { root.supportFragmentManager.find<AdViewFragment>()?.view?.let(start.ScreenDump::texts).orEmpty() }
        assertTrue(StandIns.waitFor { page().let { it.getOrNull(it.indexOf("Price") + 1)?.startsWith("82,000") == true && it.getOrNull(it.indexOf("Year") + 1) == "2019" } })

        // After a logout in Settings, another user who logs in from the messages tab sees their own inbox (the first
        // user's stayed listed, and opening one read "This could not be done"), and their message opens.
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<AdViewFragment>() == null })
        root.logOut()
        // Logged out, a message from ad 5009's form without a company or a second phone (their lines showed blank to the seller).
        root.openTab(R.id.bottombaritem_search)
        tap(root.findViewById(R.id.btnRechercher))
        val results = { root.top<SearchFragment>()?.view?.findViewById<RecyclerView>(R.id.rvSearchResults) }
        val at = { (results()?.adapter as? ClassifiedsAdapter)?.classifieds.orEmpty().indexOfFirst { it.classifiedOrNull()?.id == 5009 } }
        assertTrue(StandIns.waitFor { at() >= 0 })
        results()!!.scrollToPosition(at())
        assertTrue(StandIns.waitFor { results()!!.findViewHolderForAdapterPosition(at()) != null })
        tap(results()!!.findViewHolderForAdapterPosition(at())!!.itemView)
        val message = { views(root.top<ad.contact.ui.AdContactActionsFragment>()?.view).firstOrNull { it is Button && it.isShown && it.text.toString().equals("Message", true) } }
        assertTrue(StandIns.waitFor { message() != null })
        tap(message()!!)
        val form = { root.top<app.contacts.MessageFragment>()?.view }
        assertTrue(StandIns.waitFor { form() != null })
        mapOf(R.id.etName to "Pieter Jansen", R.id.etEmailMessage to "pieter.jansen@example.test", R.id.etMobileNumberOne to "+31 6 1234 5678", R.id.etMessageBox to "Is the van still for sale?")
            .forEach { (id, text) -> form()!!.findViewById<EditText>(id).setText(text) }
        tap(form()!!.findViewById(R.id.layoutPays))
        val country = { views(root.top<selection.SelectionFragment>()?.view).firstOrNull { it is TextView && it.text == "France" } }
        assertTrue(StandIns.waitFor { country() != null })
        generateSequence(country(), { it.parent as? View }).first { it.hasOnClickListeners() }.performClick()
        assertTrue(StandIns.waitFor { root.top<selection.SelectionFragment>() == null })
        tap(views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().first { it.isShown && it.text == "Send" })
        assertTrue(StandIns.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        root.logInFromTab(R.id.bottombaritem_messages, "jonas.weber@riverside-machinery.example", "river2026")
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<MessagesParentFragment>()?.view?.isShown == true && root.listed(MessageType.Main).size == 2 })
        val inbox = root.folder(MessageType.Main)!!.requireView().findViewById<RecyclerView>(R.id.messagesRecyclerView)
        inbox.measure(0, 0); inbox.layout(0, 0, 1080, 1920)
        val row9004 = inbox.findViewHolderForAdapterPosition(root.listed(MessageType.Main).indexOf(9004))!!.itemView
        assertEquals("erik.lind@example.test", row9004.findViewById<TextView>(R.id.emailTextView).text.toString())
        tap(row9004)
        val opened = { root.supportFragmentManager.find<MessageDetailsFragment>()?.view }
        assertTrue(StandIns.waitFor { opened()?.findViewById<TextView>(R.id.messageTextView)?.text?.toString() == "Could you send more photos of the harvester head?" })
        assertEquals("Erik Lind", opened()!!.findViewById<TextView>(R.id.senderNameTextView).text.toString())
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor { opened() == null })
        tap(inbox.findViewHolderForAdapterPosition(root.listed(MessageType.Main).indexOfFirst { it != 9004 })!!.itemView)
        assertTrue(StandIns.waitFor { opened()?.findViewById<TextView>(R.id.senderNameTextView)?.text?.toString() == "Pieter Jansen" })
        assertTrue(listOf(R.id.senderCompanyTextView, R.id.senderAddress2TextView, R.id.senderPhone2TextView).none { opened()!!.findViewById<View>(it).isShown })
    }

    /** Job 30: an inbox of 60 messages loads its next page on scrolling, sorts oldest first from the top bar and filters by the sender's email. */
    @Test
    fun job30_messagesPagingSortAndFilters() {
        val root = StandIns.launch()
        signIn("lotte.peeters@greenway-hire.example", "green2026")
        root.openTab(R.id.bottombaritem_messages)
        fun ids() = root.listed(MessageType.Main)
        assertTrue(StandIns.waitFor { ids().size == 55 })
        val list = root.folder(MessageType.Main)!!.requireView().findViewById<RecyclerView>(R.id.messagesRecyclerView)
        fun frame() = list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)).also { list.layout(0, 0, 1080, 300) }
        frame()
        // A fling to the end loads page 2; scrolled on while it loads (before its answer can come back), the last message still shows
        // as a message, with the loading row under it (the last message showed as the loading row).
        fun rows() = (0 until list.childCount).map(list::getChildAt).filter { it.isShown }.sortedBy { it.top }
        fun shown(row: View) = row.findViewById<TextView>(R.id.emailTextView)?.text?.toString() ?: "loading".takeIf { row.findViewById<View>(R.id.bottomLoadingIndicator)?.isShown == true }
        list.scrollBy(0, 100_000)
        var whileLoading: List<String?>? = null
        list.post { list.scrollBy(0, 1000); whileLoading = rows().takeLast(2).map(::shown) }
        assertTrue(StandIns.waitFor(20) { ids().size == 60 })
        assertEquals(listOf("buyer-55@example.test", "loading"), whileLoading)
        assertEquals((9101..9160).toList(), ids())
        // Loaded, the list scrolls down to the last message, shown as a message.
        assertTrue(StandIns.waitFor(10) { list.scrollBy(0, 600); rows().lastOrNull()?.let(::shown) == "buyer-60@example.test" })

        val parent = root.supportFragmentManager.find<MessagesParentFragment>()!!.requireView()
        parent.findViewById<View>(R.id.selectAllContainer).performClick()
        fun oldest() = views(root.supportFragmentManager.find<selection.SelectionFragment>()?.view).filterIsInstance<TextView>().firstOrNull { it.text == "Oldest first" }
        assertTrue(StandIns.waitFor(10) { oldest() != null })
        generateSequence(oldest() as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertTrue(StandIns.waitFor(10) { ids().firstOrNull() == 9160 })
        // With 5 of the first page's 55 deleted, the end of the list asks at offset 55 for a page the server (now 55) no longer has:
        // the other 50 stay listed down to the last, without "Empty results", and no further page is asked for (the list emptied).
        val folder = root.folder(MessageType.Main)!!
        assertTrue(StandIns.waitFor(10) { ids().size == 55 && folder.canLoadMore() })
        ids().take(5).forEach { root.act(MessageType.Main, it, ListAction.Deleted) }
        frame()
        list.scrollBy(0, 100_000)
        assertTrue(StandIns.waitFor(10) { !folder.canLoadMore() })
        assertTrue(StandIns.waitFor(10) { list.scrollBy(0, 600); rows().lastOrNull()?.let(::shown) == "buyer-06@example.test" })
        assertEquals((9155 downTo 9106).toList(), ids())
        assertFalse(folder.requireView().findViewById<View>(R.id.emptyResultsTextView).isShown || folder.canLoadMore())

        // "Empty results" shows only once a filter matches nothing, and the list is then emptied.
        val empty = root.folder(MessageType.Main)!!.requireView().findViewById<View>(R.id.emptyResultsTextView)
        fun filter(email: String) {
            parent.findViewById<View>(R.id.countContainer).performClick()
            val fields = { root.supportFragmentManager.find<app.filters.FiltersFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            assertTrue(StandIns.waitFor(10) { fields()?.findViewHolderForAdapterPosition(1) != null })
            val field = { views(fields()!!.findViewHolderForAdapterPosition(1)!!.itemView).filterIsInstance<EditText>().first() }
            // A chosen filter shows its value until Reset (it opened empty while the list stayed filtered).
            if (!field().isEnabled) {
                assertEquals("buyer-07@", field().text.toString())
                tap(views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().first { it.isShown && it.text == "Reset" })
                assertTrue(StandIns.waitFor(10) { field().isEnabled && field().text.isEmpty() })
            }
            field().setText(email)
            root.supportFragmentManager.find<app.filters.FiltersFragment>()!!.requireView().findViewById<View>(R.id.searchButton).performClick()
        }
        filter("buyer-07@")
        assertTrue(StandIns.waitFor(10) { ids() == listOf(9107) } && !empty.isShown)
        // The Filters control counts the chosen filter.
        assertEquals("1", parent.findViewById<View>(R.id.countContainer).findViewById<TextView>(R.id.countText).text.toString())
        filter("nobody@")
        assertTrue(StandIns.waitFor(10) { ids().isEmpty() && empty.isShown })
    }

    private fun RootActivity.folder(type: MessageType): MessagesListingFragment? =
        supportFragmentManager.find<MessagesParentFragment>()?.childFragmentManager?.fragments
            ?.filterIsInstance<MessagesListingFragment>()?.firstOrNull { it.messageTypeEnum == type }

    private fun RootActivity.listed(type: MessageType): List<Int> =
        (folder(type)?.view?.findViewById<RecyclerView>(R.id.messagesRecyclerView)?.adapter as? MessagesListingAdapter)?.messages.orEmpty().map { it.messageId }

    /** Selects the tab at [position] and waits until its folder lists [id]. */
    private fun RootActivity.showsFolder(position: Int, type: MessageType, id: Int): Boolean {
        tap(supportFragmentManager.find<MessagesParentFragment>()!!.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayoutCategories).getTabAt(position)!!.view)
        return StandIns.waitFor { id in listed(type) }
    }

    /** Ticks message [id] in the [type] folder and taps [action] in the selection bar. */
    private fun RootActivity.act(type: MessageType, id: Int, action: ListAction) {
        assertTrue(StandIns.waitFor { id in listed(type) })
        fun tick() {
            val list = folder(type)!!.requireView().findViewById<RecyclerView>(R.id.messagesRecyclerView)
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(listed(type).indexOf(id))!!.itemView.findViewById<View>(R.id.checkbox).performClick()
        }
        val bar = supportFragmentManager.find<MessagesParentFragment>()!!.requireView().findViewById<ViewGroup>(R.id.actionsBarComponent)
        fun option() = generateSequence(listOf<View>(bar)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<OptionView>().firstOrNull { it.option == action && it.isEnabled }
        // The folder may still reload after the last action, and a reload clears the selection: the row is
        // ticked once the list has settled, and again if a late reload cleared it.
        StandIns.waitFor(2) { false }
        tick()
        if (!StandIns.waitFor(5) { bar.isShown && option() != null }) tick()
        assertTrue(StandIns.waitFor(10) { bar.isShown && option() != null })
        // The bar's control that clears the selection reads Cancel (it read No).
        assertEquals("Cancel", (bar as eu.fenrifen.account.myadactionsbar.MBDMyAdActionsBarComponent).selectionCancelText)
        // Delete reads as an action (it read Deleted).
        if (action == ListAction.Deleted) assertTrue(generateSequence(listOf<View>(option()!!)) { l -> l.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten().any { it is TextView && it.text == "Delete" })
        option()!!.performClick()
        if (action != ListAction.SeeAd) assertTrue(StandIns.waitFor { id !in listed(type) || action == ListAction.Resend })
    }

    /** The stand-in server's answer to [path] for the logged-in user. */
    private fun onServer(path: String): String {
        val call = java.net.URL(System.getProperty("app.api.baseUrl") + "v2.0/rs/api/" + path).openConnection() as java.net.HttpURLConnection
        call.setRequestProperty("X-User-Token", ServiceLocator.repos.sessionStore.session!!.token)
        return if (call.responseCode == 200) call.inputStream.bufferedReader().readText() else "HTTP ${call.responseCode}"
    }

    /** Logs in on the login screen that the tab [item] shows while logged out. */
    private fun RootActivity.logInFromTab(item: Int, email: String, password: String) {
        openTab(item)
        val login = { supportFragmentManager.find<LoginFragment>()?.view }
        assertTrue(StandIns.waitFor { login() != null })
        // The prompt hides the screen beneath it.
        assertEquals(255, (login()!!.background as? android.graphics.drawable.ColorDrawable)?.alpha)
        login()!!.findViewById<EditText>(R.id.emailInput).setText(email)
        login()!!.findViewById<EditText>(R.id.passwordInput).setText(password)
        login()!!.findViewById<View>(R.id.loginButton).performClick()
        assertTrue(StandIns.waitFor { ServiceLocator.isSessionValid() && supportFragmentManager.find<LoginFragment>() == null })
    }

    /** Job 31: the channels exist once the app has started; logging in registers the device's push token with the server;
     * the notification settings load and switch off. */
    @Test
    fun job31_notificationSettings() {
        val root = StandIns.launch()
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(manager.notificationChannels.isNotEmpty())
        root.logInFromTab(R.id.bottombaritem_messages, "paul.martin@example.test", "secret123")
        assertTrue(StandIns.waitFor { root.supportFragmentManager.find<MessagesParentFragment>()?.isVisible == true })
        assertEquals(R.id.bottombaritem_messages, root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId)
        val token = FirebaseMessaging.getInstance().token.result
        val device = { (URL(System.getProperty("app.api.baseUrl") + "v2.0/rs/api/push/devices/" + token).openConnection() as HttpURLConnection).responseCode }
        assertTrue(StandIns.waitFor { device() == 200 })
        // The account tab's settings item (an icon in the toolbar on screen), then the settings' notifications row.
        root.openTab(R.id.bottombaritem_myaccount)
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.account.AccountParentFragment>()?.view != null })
        tap(views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().single { it.isShown && it.width > 0 })
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<settings.account.SettingsAccountFragment>()?.view != null })
        tap(root.supportFragmentManager.find<settings.account.SettingsAccountFragment>()!!.requireView().findViewById(R.id.notificationsRow))
        val toggle = { root.findViewById<SwitchCompat>(R.id.messagesToggle) }
        assertTrue(StandIns.waitFor { toggle()?.isChecked == true })
        toggle()!!.performClick()
        ShadowAlertDialog.getLatestAlertDialog()?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
        assertTrue(StandIns.waitFor { toggle()?.isChecked == false })
        // Turning alerts off asks whether to (Cancel/Confirm answer a question about alerts).
        assertTrue(StandIns.waitFor { root.findViewById<SwitchCompat>(R.id.alertsToggle)?.isChecked == true })
        root.findViewById<SwitchCompat>(R.id.alertsToggle).performClick()
        val asked = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        assertTrue(asked, asked.endsWith("?") && "alerts" in asked)
        // Confirmed, alerts stay off: on the server, and on the screen after back and reopening it from the settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val userId = ServiceLocator.repos.sessionStore.session!!.mainUser.userID
        assertTrue(StandIns.waitFor { onServer("front/admin/notification/$userId") == "{\"alerts\":false,\"messages\":false}" })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor(10) { toggle() == null })
        tap(root.supportFragmentManager.find<settings.account.SettingsAccountFragment>()!!.requireView().findViewById(R.id.notificationsRow))
        assertTrue(StandIns.waitFor { toggle()?.isShown == true })
        // The toggles start off before the settings load, so they must stay off once the server has answered.
        assertFalse(StandIns.waitFor(5) { root.findViewById<SwitchCompat>(R.id.alertsToggle).isChecked || toggle()!!.isChecked })
    }
}
