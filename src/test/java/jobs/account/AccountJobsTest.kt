package jobs.account

import accounts.ui.LoginFragment
import accounts.ui.MultiAccountFragment
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountParentFragment
import app.core.ServiceLocator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.frontend.RootActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.account.SettingsAccountFragment
import start.StandIns
import start.field
import start.find
import start.tap
import start.top
import start.views

/** Jobs 18 to 24 of the account part, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    /** Job 21 draws frame by frame; the jobs after it draw as before, also after it fails (the call throws where it was never on). */
    @org.junit.After
    fun drawAsBefore() { runCatching { org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(false) } }

    private fun openAccountTab(): RootActivity {
        val root = StandIns.launch()
        tap(root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.findViewById(R.id.bottombaritem_myaccount))
        StandIns.waitFor(10) { root.supportFragmentManager.find<LoginFragment>()?.view != null }
        return root
    }

    private fun openSettings(): RootActivity {
        val root = openAccountTab()
        tapSettings(root)
        return root
    }

    /** Taps the account's settings item in the toolbar on screen (an icon), and waits for the settings. */
    private fun tapSettings(root: RootActivity) {
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<AccountParentFragment>()?.view != null })
        views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().single { it.isShown && it.width > 0 }.performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<SettingsAccountFragment>()?.view != null })
    }

    /** Whether text of [color] reads on [background] (a colour, or a button's tint over white): at least 3:1. */
    private fun reads(color: Int, background: Int) =
        androidx.core.graphics.ColorUtils.calculateContrast(color, androidx.core.graphics.ColorUtils.compositeColors(background, android.graphics.Color.WHITE)) >= 3

    private fun logIn(root: RootActivity, password: String, email: String = "anna.berg@north-plant.example") {
        val login = root.supportFragmentManager.find<LoginFragment>()!!.requireView()
        login.findViewById<EditText>(R.id.emailInput).setText(email)
        login.findViewById<EditText>(R.id.passwordInput).setText(password)
        tap(login.findViewById<TextView>(R.id.loginButton))
    }

    /** Picks the row reading [text] in the selection list that is shown. */
    private fun choose(root: RootActivity, text: String) {
        fun row() = views(root.supportFragmentManager.find<selection.SelectionFragment>()?.view).filterIsInstance<TextView>().firstOrNull { it.text == text }
        assertTrue(StandIns.waitFor(10) { row() != null })
        generateSequence(row() as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertTrue(StandIns.waitFor(10) { row() == null })
    }

    /** Job 18: a wrong password keeps the login and shows the server's message; the right one asks for one of the user's accounts (each
     * row names its account), then opens the account screen; the notification settings show the server's settings; the settings' log-out row logs out. */
    @Test
    fun job18_logInPickAccountAndOut() {
        val root = openAccountTab()
        val form = root.supportFragmentManager.find<LoginFragment>()!!.requireView()
        // The empty fields span the form (not a few pixels wide); refused, their red words read on their container's background.
        assertTrue(listOf(R.id.emailInput, R.id.passwordInput).all { form.findViewById<View>(it).width > form.width / 2 })
        // Its texts stand off the screen's edge (they stood against it).
        assertTrue(form.findViewById<View>(R.id.titleText).left > 0 && form.findViewById<View>(R.id.forgotText).left > 0)
        logIn(root, "wrong")
        val error = form.findViewById<TextView>(R.id.errorText)
        assertTrue(StandIns.waitFor(10) { error.text == "Wrong e-mail or password" })
        val inputs = form.findViewById<View>(R.id.inputsContainer)
        assertTrue(inputs.background is android.graphics.drawable.GradientDrawable && form.findViewById<EditText>(R.id.emailInput).parent == inputs)
        assertTrue(reads(form.findViewById<EditText>(R.id.emailInput).currentTextColor, (inputs.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor))
        assertFalse(ServiceLocator.isSessionValid())
        // The typed password is hidden (it read in plain text).
        val password = form.findViewById<EditText>(R.id.passwordInput)
        assertTrue(password.transformationMethod is android.text.method.PasswordTransformationMethod && "wrong" !in password.layout.text.toString())

        logIn(root, "plant2026")
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<MultiAccountFragment>()?.view != null })
        val picker = root.supportFragmentManager.find<MultiAccountFragment>()!!.requireView()
        val users = picker.findViewById<RecyclerView>(R.id.usersList)
        assertTrue(StandIns.waitFor(5) { users.childCount == 2 })
        assertEquals(listOf("North Plant Sales", "Berg Family Farm"), (0 until 2).map { users.getChildAt(it).findViewById<TextView>(R.id.tvContactName).text.toString() })
        // The title and Confirm stand off the screen's edge (they stood against it).
        assertTrue(picker.findViewById<View>(R.id.accts).left > 0 && picker.findViewById<View>(R.id.confirm).left > 0)
        // The chosen row is marked by its highlight, the others not; the mark moves with the choice.
        fun mark(row: Int) = (users.getChildAt(row).background as? android.graphics.drawable.GradientDrawable)?.color?.defaultColor
        tap(users.getChildAt(1))
        val chosen = mark(1)
        assertTrue(chosen != null && mark(0) != chosen)
        tap(users.getChildAt(0))
        assertTrue(mark(0) == chosen && mark(1) != chosen)
        // The picked row's name reads on its highlight.
        assertTrue(reads(users.getChildAt(0).findViewById<TextView>(R.id.tvContactName).currentTextColor,
            (users.getChildAt(0).background as android.graphics.drawable.GradientDrawable).color!!.defaultColor))
        tap(picker.findViewById(R.id.confirm))
        assertTrue(StandIns.waitFor(10) { ServiceLocator.isSessionValid() && root.supportFragmentManager.find<app.account.ui.AccountFragment>() != null })

        tapSettings(root)
        val settings = root.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView()
        tap(settings.findViewById(R.id.notificationsRow))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<notifications2.NotificationSettingsFragment>()?.view != null })
        val notifications = root.supportFragmentManager.find<notifications2.NotificationSettingsFragment>()!!.requireView()
        val toggles = listOf(R.id.alertsToggle, R.id.messagesToggle).map { notifications.findViewById<androidx.appcompat.widget.SwitchCompat>(it) }
        assertTrue(StandIns.waitFor(10) { toggles.all { it.isChecked && it.text.isNotBlank() } })
        assertFalse(notifications.findViewById<View>(R.id.failedState).isShown)
        root.onBackPressedDispatcher.onBackPressed()

        val logOut = settings.findViewById<TextView>(R.id.refreshRow)
        assertEquals("Log out", logOut.text.toString())
        tap(logOut)
        assertTrue(StandIns.waitFor(10) { !ServiceLocator.isSessionValid() && root.supportFragmentManager.find<LoginFragment>() != null })
    }

    /** A finger's pull down the [view] from its top over 600px; then the spinner's animation runs. */
    private fun pullDown(view: View) {
        start.drag(view, view.width / 2f, 10f, 0f, 600f)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
    }

    /** Lays [list] out on a tall screen, so that all its rows are made. */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }

    /** Job 20: the registration form (regions and phone prefix follow the country; terms); an unfinished form is refused; sign-up, then change e-mail and resend activation; the new user logs in. */
    @Test
    fun job20_signUpChangeEmailResend() {
        val root = openAccountTab()
        root.supportFragmentManager.find<LoginFragment>()!!.requireView().findViewById<View>(R.id.registerButton).performClick()
        assertTrue(StandIns.waitFor(10) { (root.supportFragmentManager.find<signup.SignUpFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 5 })
        val form = root.supportFragmentManager.find<signup.SignUpFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The close button shows its cross and says what it does (it was a grey blob with no art and no description).
        layOut(form)
        val close = (0 until form.childCount).firstNotNullOf { form.getChildAt(it).findViewById<android.widget.ImageButton>(R.id.btnClose) }
        assertTrue(close.isShown && close.height > 0 && close.drawable != null && !close.contentDescription.isNullOrBlank())
        // The privacy row's two links hold their words (they stood beside their empty, sizeless rows) and open the terms of use.
        layOut(form)
        val link = (0 until form.childCount).firstNotNullOf { form.getChildAt(it).findViewById<View>(R.id.layoutSecondSelectableMessage) }
        assertTrue(link.height > 0 && link.findViewById<TextView>(R.id.tvSecondSelectableMessage).text == "Read the terms of use")
        link.performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.tracking3.LegalTermsSessions.LegalTermsFragment>() != null })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.tracking3.LegalTermsSessions.LegalTermsFragment>() == null && form.isShown })
        fun row(code: String): app.ui.fields.ParameterItem {
            layOut(form)
            return (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<app.ui.fields.ParameterItem>()
                .first { (it.key as? app.form.field.FormField)?.identifier == code }
        }
        fun edit(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        fun type(code: String, text: String) = edit(row(code) as View)!!.setText(text)
        /** Opens the row's list by tapping the row as shown, and picks [title] in it. */
        fun pick(code: String, title: String) { tap(views(row(code) as View).first { it.hasOnClickListeners() }); choose(root, title) }
        fun clickFooter(id: Int) { layOut(form); (0 until form.childCount).firstNotNullOf { form.getChildAt(it).findViewById<View>(id) }.performClick() }
        // The mandatory fields' titles show the "*" marker (Activity, First name, Last name and Country showed none); the optional ones don't.
        val codes = listOf("activityDomain", "company", "first_name", "last_name", "email", "password", "countryArea", "area", "zip_code", "town", "phone", "mobile")
        assertEquals(listOf("activityDomain", "first_name", "last_name", "email", "password", "countryArea"),
            codes.filter { code -> views(row(code) as View).any { it is TextView && it !is EditText && it.isShown && it.text.toString() == "*" } })

        pick("activityDomain", "Contractor")
        type("first_name", "Ines")
        type("last_name", "Vidal")
        clickFooter(R.id.signUpRegisterButton)
        StandIns.waitFor(2) { false }
        assertTrue(root.supportFragmentManager.find<signup.EmailChangeFragment>() == null)
        // Refused (the e-mail below is missing), the rows are bound again: each name row keeps its own title and value.
        assertEquals(listOf("First name: Ines", "Last name: Vidal"), listOf("first_name", "last_name").map { code ->
            views(row(code) as View).filterIsInstance<TextView>().first { it !is EditText && it.isShown && it.text.isNotBlank() }.text.trim().toString() + ": " + edit(row(code) as View)!!.text })

        type("email", "ines.vidal@example.test")
        type("password", "digger42")
        // Private person and France, picked from their lists, bring no info screen (it is kept for a private person in the US, whose
        // country value is 1; France's was 1 in the stand-in): the form goes on with France's prefix.
        pick("activityDomain", "Private person")
        pick("countryArea", "France")
        assertTrue(StandIns.waitFor(10) { listOf("phone", "mobile").all { code -> views(row(code) as View).any { it is TextView && it.text == "+33" } } })
        assertTrue(root.supportFragmentManager.find<app.info3.InfoFragment>() == null && form.isShown)
        pick("countryArea", "Spain")
        assertTrue(StandIns.waitFor(10) { row("area").key!!.selectableValues!!.isNotEmpty() })
        // The optional phone numbers get the country's prefix, and untyped they are not flagged.
        assertTrue(StandIns.waitFor(10) { listOf("phone", "mobile").all { code -> views(row(code) as View).any { it is TextView && it.text == "+34" } } })
        assertTrue(listOf("phone", "mobile").none { (row(it) as View).findViewById<View>(R.id.tvWarning).isShown })
        clickFooter(R.id.checkbox)
        // "Create my account" reads clearly (4.5:1) on its button: the text colour joined to its background drew black on dark olive (3.4:1).
        val register = (0 until form.childCount).firstNotNullOf { form.getChildAt(it).findViewById<TextView>(R.id.signUpRegisterButton) }
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(register.currentTextColor,
            register.backgroundTintList?.defaultColor ?: (register.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor) >= 4.5)
        // The terms, the button and the privacy texts below the fields stand off the screen's edge, as the fields do (they stood against it).
        layOut(form)
        assertTrue(listOf(R.id.messageConditionsTextView, R.id.signUpRegisterButton, R.id.tvPrivacyMessage).all { id -> (0 until form.childCount).firstNotNullOf { form.getChildAt(it).findViewById<View>(id) }.left > 0 })
        clickFooter(R.id.signUpRegisterButton)
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<signup.EmailChangeFragment>()?.view != null })

        val change = root.supportFragmentManager.find<signup.EmailChangeFragment>()!!.requireView()
        // Its texts and buttons stand off the screen's edge (they stood against it).
        assertTrue(listOf(R.id.titleText, R.id.infoText, R.id.cancelButton, R.id.submitButton).all { change.findViewById<View>(it).left > 0 })
        change.findViewById<EditText>(R.id.emailInput).setText("ines.vidal@digger.example")
        assertTrue(change.findViewById<TextView>(R.id.cancelButton).text.isNotBlank())
        // Cancel and Submit read whether enabled or not (the form is disabled while the change is sent).
        listOf(R.id.cancelButton, R.id.submitButton).map { change.findViewById<TextView>(it) }.forEach { b ->
            listOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()).forEach { state ->
                assertTrue(reads(b.textColors.getColorForState(state, 0), b.backgroundTintList!!.getColorForState(state, 0)))
            }
        }
        tap(change.findViewById(R.id.submitButton))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<signup.EmailChangeFragment>() == null })

        tap(root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.findViewById(R.id.bottombaritem_myaccount))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<LoginFragment>()?.view != null })
        val login = root.supportFragmentManager.find<LoginFragment>()!!.requireView()
        login.findViewById<EditText>(R.id.emailInput).setText("ines.vidal@digger.example")
        login.findViewById<EditText>(R.id.passwordInput).setText("digger42")
        login.findViewById<TextView>(R.id.loginButton).performClick()
        assertTrue(StandIns.waitFor(10) { ServiceLocator.isSessionValid() })
    }

    /** Logs the dealer in and picks the first of her accounts; returns the account screen. */
    private fun openMyAds(root: RootActivity): app.account.ui.AccountFragment {
        logIn(root, "plant2026")
        StandIns.waitFor(10) { root.supportFragmentManager.find<MultiAccountFragment>()?.view != null }
        val picker = root.supportFragmentManager.find<MultiAccountFragment>()!!.requireView()
        val users = picker.findViewById<RecyclerView>(R.id.usersList)
        layOut(users)
        users.getChildAt(0).performClick()
        picker.findViewById<View>(R.id.confirm).performClick()
        StandIns.waitFor(10) { root.supportFragmentManager.find<app.account.ui.AccountFragment>()?.view != null }
        return root.supportFragmentManager.find<app.account.ui.AccountFragment>()!!
    }

    private fun myAdsList(root: RootActivity): RecyclerView? =
        root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()?.view?.findViewById(R.id.recyclerView)

    /** Job 21: the account tab's pager shows the dealer's ads by type; the wanted tab (60 ads) loads its next page on scrolling, sorts by price,
     * selects all, and filters by keyword and status (awaiting payment), which the filters show when reopened, Clear drops and Reset clears; one of the ads opens with its status and options. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job21_myAdsByType() {
        // Drawn frame by frame as a device draws (set before the window is made): the pull's spinner ends its animation on a
        // drawn frame, and only then does the layout call the app's refresh listener.
        org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(true)
        val root = openAccountTab()
        val account = openMyAds(root)
        assertTrue(StandIns.waitFor(10) { (myAdsList(root)?.adapter?.itemCount ?: 0) > 0 })
        // The empty state's text and "Ad create" button are hidden with it over a listed page.
        val listed = root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()!!.requireView()
        assertFalse(listOf(R.id.summaryText, R.id.actionButton).any { listed.findViewById<View>(it).isShown })
        // The greeting, the ads' count and Renew all stand off the screen's edge (they stood against it).
        val header = listOf(R.id.greeting, R.id.firstName, R.id.summaryText, R.id.renewButton).map { account.requireView().findViewById<View>(it) }
        assertTrue(StandIns.waitFor(10) { header.all { v -> v.isShown && IntArray(2).also { v.getLocationInWindow(it) }[0] > 0 } })
        // A row (its photo a thumbnail) takes less than half the screen.
        assertTrue(myAdsList(root)!!.let { layOut(it); it.getChildAt(0).height < root.resources.displayMetrics.heightPixels / 2 })
        // Each row's status word (and its icon, in the same colour) reads on the screen's background.
        val behind = android.util.TypedValue().also { root.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        fun statusesRead(list: RecyclerView) = views(list).filterIsInstance<TextView>().filter { it.id == R.id.tvState }.toList()
            .let { rows -> rows.isNotEmpty() && rows.all { reads(it.currentTextColor, behind) } }
        assertTrue(statusesRead(myAdsList(root)!!))
        // Ad 5001's messages figure counts the two messages she holds about it (inbox and spam): it read 0.
        val at5001 = (myAdsList(root)!!.adapter as account.adlisting.ClassifiedListAdapter).classifieds.indexOfFirst { it.classifiedId == 5001 }
        layOut(myAdsList(root)!!)
        assertTrue(myAdsList(root)!!.findViewHolderForAdapterPosition(at5001)!!.itemView.findViewById<TextView>(R.id.tvMsgs).text.toString().toInt() >= 2)
        // Pulled down, the list loads its first page again (with an ad posted meanwhile) and its spinner stops.
        val posted = onServer("classified.json", "POST", "{\"rubricId\":1201,\"type\":\"classified-direct\",\"properties\":{\"marque\":\"1\",\"title\":\"Pulled in\"}}")
        val newAd = Regex("\"id\":\"(\\d+)\"").find(posted)!!.groupValues[1].toInt()
        val swipe = listed.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)
        pullDown(swipe)
        assertTrue(StandIns.waitFor(10) { !swipe.isRefreshing && (myAdsList(root)!!.adapter as account.adlisting.ClassifiedListAdapter).classifieds.any { it.classifiedId == newAd } })
        assertFalse(onServer("front/admin/classified/$newAd/delete", "DELETE").startsWith("HTTP"))
        val pager = account.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        assertTrue(pager.adapter!!.count > 1)

        val tabs = account.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        tap(tabs.getTabAt(1)!!.view)
        val page = (pager.adapter as account.adtabs.TabsPagerAdTypeAdapter).findFragmentByPosition(account.childFragmentManager, 1)!!
        val wanted = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun ads() = (wanted.adapter as account.adlisting.ClassifiedListAdapter).classifieds.map { it.classifiedId }
        assertTrue(StandIns.waitFor(10) { ads().size == 55 })
        fun frame() = wanted.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)).also { wanted.layout(0, 0, 1080, 600) }
        frame()
        // Scrolled to its end, the list shows on the frame after the loader row comes (before the next page is in) its last ad's row
        // still showing that ad (the progress row stood in its place); loaded, it holds all the ads and ends on the last one.
        var whileLoading: Pair<String?, String?>? = null
        wanted.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) {
                wanted.adapter!!.unregisterAdapterDataObserver(this)
                android.os.Handler(android.os.Looper.getMainLooper()).postAtFrontOfQueue {
                    frame()
                    val row = wanted.findViewHolderForAdapterPosition(54)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
                    whileLoading = row to (wanted.adapter as account.adlisting.ClassifiedListAdapter).classifieds.getOrNull(54)?.title
                }
            }
        })
        while (wanted.canScrollVertically(1)) wanted.scrollBy(0, 120)
        assertTrue(StandIns.waitFor(10) { whileLoading != null && ads().size == 60 })
        assertEquals(whileLoading!!.second ?: "the 55th ad", whileLoading!!.first)
        frame()
        while (wanted.canScrollVertically(1)) wanted.scrollBy(0, 120)
        assertEquals((wanted.adapter as account.adlisting.ClassifiedListAdapter).classifieds.last().title,
            wanted.getChildAt(wanted.childCount - 1).findViewById<TextView>(R.id.tvTitle)?.text?.toString())
        assertTrue(StandIns.waitFor(20) { wanted.scrollBy(0, 120); ads().size == 60 })
        assertTrue(statusesRead(wanted))
        assertTrue(ads().first() == 7001)

        // Sort and filters are each a finger's size (48dp), filters showing its word before a filter is set.
        val controls = listOf(R.id.selectionButton, R.id.filterButton).map { account.requireView().findViewById<View>(it) }
        assertTrue(controls.all { it.height >= 48 * root.resources.displayMetrics.density } && views(controls[1]).any { (it as? TextView)?.text?.isNotBlank() == true })
        tap(controls[0])
        fun sorts() = views(root.supportFragmentManager.find<selection.SelectionFragment>()?.view).filterIsInstance<TextView>().firstOrNull { it.text == "Lowest price" }
        assertTrue(StandIns.waitFor(10) { sorts() != null })
        generateSequence(sorts() as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertTrue(StandIns.waitFor(10) { ads().firstOrNull() == 7060 })

        account.requireView().findViewById<View>(R.id.selectAllButton).performClick()
        val bar = account.requireView().findViewById<eu.fenrifen.account.myadactionsbar.MBDMyAdActionsBarComponent>(R.id.selectionBar)
        assertTrue(StandIns.waitFor(5) { bar.isShown && bar.selectionNumberText?.endsWith("(60)") == true && bar.selectionCancelText == "Cancel" })
        // Each of the bar's actions shows its word.
        fun words() = views(bar).filterIsInstance<ui.options3.OptionView>().map { it.findViewById<TextView>(R.id.optionText) }.toList()
        assertTrue(StandIns.waitFor(5) { words().isNotEmpty() && words().all { it.text.isNotBlank() && it.width > 0 } })
        account.requireView().findViewById<View>(R.id.selectAllButton).performClick()

        tap(controls[1])
        fun filter(position: Int) = root.supportFragmentManager.find<app.filters.FiltersFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(position)?.itemView
        assertTrue(StandIns.waitFor(10) { filter(1) != null })
        tap(views(filter(1)).first { it.hasOnClickListeners() })
        choose(root, "Awaiting payment")
        assertTrue(StandIns.waitFor(10) { filter(0) != null })
        views(filter(0)).filterIsInstance<EditText>().first().setText("Lift-0")
        root.supportFragmentManager.find<app.filters.FiltersFragment>()!!.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.filters.FiltersFragment>() == null && ads().toSet() == setOf(7003, 7006, 7009) })
        // Reopened, the filters show the chosen status and keyword (not the status list's first value), and search with them again.
        account.requireView().findViewById<View>(R.id.filterButton).performClick()
        assertTrue(StandIns.waitFor(10) { views(filter(1)).any { (it as? TextView)?.text == "Awaiting payment" } && views(filter(0)).any { (it as? EditText)?.text.toString() == "Lift-0" } })
        root.supportFragmentManager.find<app.filters.FiltersFragment>()!!.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.filters.FiltersFragment>() == null && ads().toSet() == setOf(7003, 7006, 7009) })
        // The status's Clear drops it (the keyword's ads in any status); Reset brings back all the type's ads, and Status offers every value again.
        account.requireView().findViewById<View>(R.id.filterButton).performClick()
        assertTrue(StandIns.waitFor(10) { views(filter(1)).any { (it as? TextView)?.text == "Awaiting payment" } })
        val clear = views(filter(1)).filterIsInstance<TextView>().first { it.text == "Clear" }
        val clearColor = clear.currentTextColor
        tap(clear)
        assertTrue(StandIns.waitFor(10) { !clear.isEnabled && clear.currentTextColor != clearColor })
        root.supportFragmentManager.find<app.filters.FiltersFragment>()!!.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.filters.FiltersFragment>() == null && ads().size > 3 && ads().containsAll(listOf(7003, 7006, 7009)) })
        account.requireView().findViewById<View>(R.id.filterButton).performClick()
        assertTrue(StandIns.waitFor(10) { filter(1) != null })
        tap(views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().first { it.text == "Reset" })
        assertTrue(StandIns.waitFor(10) { ads().size == 55 && views(filter(0)).filterIsInstance<EditText>().first().text.isEmpty() })
        tap(views(filter(1)).first { it.hasOnClickListeners() })
        listOf("Online", "Offline").forEach { word -> assertTrue(StandIns.waitFor(10) { views(root.supportFragmentManager.find<selection.SelectionFragment>()?.view).any { (it as? TextView)?.text == word } }) }
        choose(root, "Awaiting payment")
        root.supportFragmentManager.find<app.filters.FiltersFragment>()!!.requireView().findViewById<View>(R.id.searchButton).performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.filters.FiltersFragment>() == null && ads().isNotEmpty() && ads().containsAll(listOf(7003, 7006, 7009)) })
        // A page that the pager dropped on the way (For hire, then For sale) lists its ads again.
        listOf(3, 0).forEach { tap(tabs.getTabAt(it)!!.view) }
        fun forSale() = (pager.adapter as account.adtabs.TabsPagerAdTypeAdapter).findFragmentByPosition(account.childFragmentManager, 0)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(StandIns.waitFor(10) { (forSale()?.adapter?.itemCount ?: 0) > 0 })
        val list = forSale()!!
        layOut(list)
        list.getChildAt(0).performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.adview.AdViewFragment>()?.view != null })
        // Its status (its word readable on its badge), then its options' text and add button, stand one below another.
        val ad = root.supportFragmentManager.find<app.adview.AdViewFragment>()!!.requireView()
        val options = ad.findViewById<View>(R.id.addOptionComponent)
        val order = listOf(ad.findViewById<View>(R.id.adStatusIndicatorComponent), options.findViewById(R.id.textTextView), options.findViewById(R.id.mbdButtonComponent))
        fun boxes() = order.map { v -> android.graphics.Rect().also { v.getGlobalVisibleRect(it) } }
        assertTrue(StandIns.waitFor(10) { boxes().all { !it.isEmpty } && boxes().zipWithNext().all { (a, c) -> a.bottom <= c.top } })
        assertTrue(reads(order[0].findViewById<TextView>(R.id.statusText).currentTextColor, (order[0].background as android.graphics.drawable.ColorDrawable).color))

        // Lotte's for-hire ad 5003 gives its rent for its period, as its results cell does ("95 € Per day"), in my ads' money format (it read "Price on request").
        root.onBackPressedDispatcher.onBackPressed()
        tapSettings(root)
        tap(root.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView().findViewById(R.id.refreshRow))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<LoginFragment>()?.view != null })
        logIn(root, "green2026", "lotte.peeters@greenway-hire.example")
        assertTrue(StandIns.waitFor(10) { (root.supportFragmentManager.find<app.account.ui.AccountFragment>()?.view?.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)?.tabCount ?: 0) > 2 })
        val hers = root.supportFragmentManager.find<app.account.ui.AccountFragment>()!!
        tap(hers.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(2)!!.view)
        fun forHire() = (hers.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter as account.adtabs.TabsPagerAdTypeAdapter)
            .findFragmentByPosition(hers.childFragmentManager, 2)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
        fun rent() = forHire()?.let { l -> (l.adapter as account.adlisting.ClassifiedListAdapter).classifieds.indexOfFirst { it.classifiedId == 5003 }
            .let { l.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvPriceNormal)?.text?.toString() } }
        assertTrue(StandIns.waitFor(10) { rent() != null })
        assertEquals("95 EUR per day", rent())
        // A wanted ad runs 30 days (the wizard's prices read "Ad for 30 days"): posted, its row on her Wanted tab ends 30 days on (it read 60).
        val wantedAd = Regex("\"id\":\"(\\d+)\"").find(onServer("classified.json", "POST",
            "{\"rubricId\":1201,\"type\":\"classified-research\",\"properties\":{\"marque\":\"1\",\"title\":\"Wanted for a month\"}}"))!!.groupValues[1].toInt()
        tap(hers.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
        val herWanted = { (hers.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter as account.adtabs.TabsPagerAdTypeAdapter)
            .findFragmentByPosition(hers.childFragmentManager, 1)?.view }
        assertTrue(StandIns.waitFor(10) { herWanted()?.isShown == true })
        pullDown(herWanted()!!.findViewById(R.id.swipeRefresh))
        fun ends() = herWanted()?.findViewById<RecyclerView>(R.id.recyclerView)?.let { l -> (l.adapter as account.adlisting.ClassifiedListAdapter).classifieds.indexOfFirst { it.classifiedId == wantedAd }
            .let { l.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvExpiration)?.text?.toString() } }
        assertTrue(StandIns.waitFor(10) { ends() != null })
        assertEquals("Ends on " + java.time.LocalDate.now().plusDays(30), ends())
        // With the server out of reach, a pull's spinner stops (it turned on: the failed filters call was never answered).
        StandIns.withServerDown {
            pullDown(herWanted()!!.findViewById(R.id.swipeRefresh))
            assertTrue(StandIns.waitFor(10) { herWanted()?.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing == false })
        }
    }

    /** The stand-in server's answer to [path] for the logged-in user, or "HTTP" and the status. */
    private fun onServer(path: String, method: String = "GET", body: String? = null): String {
        val call = java.net.URL(System.getProperty("app.api.baseUrl") + "v2.0/rs/api/" + path).openConnection() as java.net.HttpURLConnection
        call.setRequestProperty("X-User-Token", ServiceLocator.repos.sessionStore.session!!.token)
        call.requestMethod = method
        body?.let { call.doOutput = true; call.setRequestProperty("Content-Type", "application/json"); call.outputStream.use { o -> o.write(it.toByteArray()) } }
        return if (call.responseCode == 200) call.inputStream.bufferedReader().readText() else "HTTP ${call.responseCode}"
    }

    /** Job 22: my ads' actions from the multi-select bar: offline and online, deactivate an option, activate one (options screen, its duration,
     * confirm), edit address and contacts, delete, renew. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun job22_myAdsActions() {
        val root = openAccountTab()
        val account = openMyAds(root)
        fun listed() = StandIns.waitFor(10) { (myAdsList(root)?.adapter?.itemCount ?: 0) > 2 }
        fun adId(row: Int) = (myAdsList(root)!!.adapter as account.adlisting.ClassifiedListAdapter).classifieds[row].classifiedId!!
        fun act(action: listings.ListAction, vararg rows: Int) {
            val list = myAdsList(root)!!
            layOut(list)
            rows.forEach { list.getChildAt(it).findViewById<View>(R.id.checkbox).performClick() }
            tap(views(account.requireView().findViewById(R.id.selectionBar)).filterIsInstance<ui.options3.OptionView>().first { it.option == action })
        }
        fun offline() = onServer("front/admin/classified/list/classified-direct?status=offline")
        assertTrue(listed())
        val ad = adId(0)
        act(listings.ListAction.Offline, 0)
        assertTrue(StandIns.waitFor(10) { offline().contains("\"id\":$ad,") })
        // The page is loaded again, so the row offers to put the ad back online.
        assertTrue(StandIns.waitFor(10) { (myAdsList(root)?.adapter as? account.adlisting.ClassifiedListAdapter)?.classifieds?.getOrNull(0)?.let { it.classifiedId == ad && it.sticky?.contains("online") == true } == true })
        act(listings.ListAction.Online, 0)
        assertTrue(StandIns.waitFor(10) { !offline().contains("\"id\":$ad,") })
        assertTrue(StandIns.waitFor(10) { (myAdsList(root)?.adapter as? account.adlisting.ClassifiedListAdapter)?.classifieds?.getOrNull(0)?.let { it.classifiedId == ad && it.sticky?.contains("offline") == true } == true })

        // One ad's own page: its bar's Take offline and Delete (asked first) close the page onto the account tab (they left for
        // "Post an ad"), whose list is loaded again; Delete did nothing.
        fun myAd() = root.supportFragmentManager.find<app.adview.AdViewFragment>()?.view
        fun onPage(word: String) = views(myAd()).filterIsInstance<ui.options3.OptionView>().firstOrNull { it.isShown && it.findViewById<TextView>(R.id.optionText).text == word }
        fun accountTab() = root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.selectedItemId == R.id.bottombaritem_myaccount
        fun openPage(id: Int) {
            assertTrue(listed())
            fun row() = myAdsList(root)!!.also { layOut(it) }.let { l -> l.getChildAt((l.adapter as account.adlisting.ClassifiedListAdapter).classifieds.indexOfFirst { it.classifiedId == id }) }
            // Tapped once it shows and stays laid out (a reload of the list can still replace its rows).
            assertTrue(StandIns.waitFor(10) { row()?.let { it.isShown && it.width > 0 && it.height > 0 && it.performClick() } == true })
            assertTrue(StandIns.waitFor(10) { myAd() != null })
        }
        assertTrue(listed())
        val mine = (myAdsList(root)!!.adapter as account.adlisting.ClassifiedListAdapter).classifieds.last { it.classifiedId != 5001 && it.sticky?.contains("offline") == true }.classifiedId!!
        openPage(mine)
        assertTrue(StandIns.waitFor(10) { onPage("Take offline") != null })
        tap(onPage("Take offline")!!)
        assertTrue(StandIns.waitFor(10) { myAd() == null && offline().contains("\"id\":$mine,") })
        assertTrue(accountTab() && StandIns.waitFor(10) { (myAdsList(root)?.adapter as? account.adlisting.ClassifiedListAdapter)?.classifieds?.any { it.classifiedId == mine && it.sticky?.contains("online") == true } == true })
        // Put online keeps the page open, showing the ad online; back on the list, its row reads Online (it stayed Offline).
        fun state(id: Int): String? {
            val list = myAdsList(root) ?: return null
            layOut(list)
            val row = (list.adapter as account.adlisting.ClassifiedListAdapter).classifieds.indexOfFirst { it.classifiedId == id }
            return list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<TextView>(R.id.tvState)?.text?.toString()
        }
        assertEquals("Offline", state(mine))
        openPage(mine)
        assertTrue(StandIns.waitFor(10) { onPage("Put online") != null })
        tap(onPage("Put online")!!)
        assertTrue(StandIns.waitFor(10) { !offline().contains("\"id\":$mine,") && onPage("Take offline") != null })
        root.onBackPressedDispatcher.onBackPressed()
        assertTrue(StandIns.waitFor(10) { myAd() == null && state(mine) == "Online" })
        openPage(mine)
        assertTrue(StandIns.waitFor(10) { onPage("Delete") != null })
        tap(onPage("Delete")!!)
        assertTrue(StandIns.waitFor(5) { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        assertEquals("Delete the ad?", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!).title.toString())
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor(10) { myAd() == null && onServer("front/admin/classified/preview/$mine.json") == "HTTP 404" })
        assertTrue(accountTab() && StandIns.waitFor(10) { (myAdsList(root)?.adapter as? account.adlisting.ClassifiedListAdapter)?.classifieds?.none { it.classifiedId == mine } == true })

        assertTrue(listed())
        val topped = (myAdsList(root)!!.adapter as account.adlisting.ClassifiedListAdapter).classifieds.indexOfFirst { it.classifiedId == 5001 }
        assertTrue(onServer("front/admin/classified/list/classified-direct").contains("Top of the list"))
        act(listings.ListAction.Options, topped, if (topped == 0) 1 else 0)
        fun optionRows() = root.supportFragmentManager.find<accountoptions.EditOptionsFragment>()?.view?.findViewById<RecyclerView>(R.id.optionsList)?.adapter as? app.options3.EditOptionsAdapter
        assertTrue(StandIns.waitFor(10) { (optionRows()?.itemCount ?: 0) > 0 })
        // The deactivation row's button, as shown, asks to confirm.
        fun deactivate() = views(root.supportFragmentManager.find<accountoptions.EditOptionsFragment>()?.view).firstOrNull { it.id == R.id.deactivationButton && it.isShown }
        assertTrue(StandIns.waitFor(10) { deactivate() != null })
        tap(deactivate()!!)
        assertTrue(StandIns.waitFor(5) { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        // It asks whether to turn the option off, in words that say so.
        assertEquals("Turn off this option on the ads that have it?", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!).message.toString())
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor(10) { !onServer("front/admin/classified/list/classified-direct").contains("Top of the list") })
        root.onBackPressedDispatcher.onBackPressed()

        assertTrue(listed())
        val featured = listOf(adId(0), adId(1))
        assertFalse(featured.any { onServer("front/admin/classified/preview/$it.json").contains("Featured") })
        act(listings.ListAction.Options, 0, 1)
        fun editor() = root.supportFragmentManager.find<accountoptions.EditOptionsFragment>()
        assertTrue(StandIns.waitFor(10) { optionRows()?.descriptors?.any { it is app.options.OptionDescriptor.OptionItem } == true })
        val offered = editor()!!.requireView().findViewById<RecyclerView>(R.id.optionsList)
        layOut(offered)
        fun clickable(v: View) = generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }
        clickable(views(offered).filterIsInstance<TextView>().first { it.text == "Featured" }).performClick()
        fun item() = root.supportFragmentManager.find<app.options3.InsertionOptionsItemFragment>()?.view
        assertTrue(StandIns.waitFor(10) { views(item()).any { it is optionview.OptionItemView } })
        layOut(item()!!.findViewById(R.id.optionsRecycler))
        views(item()).filterIsInstance<optionview.OptionItemView>().first().performClick()
        item()!!.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(StandIns.waitFor(10) { item() == null })
        // The chosen row's title stands clear of its check mark, picto and edit icon, each of which shows its art.
        layOut(offered)
        val row = generateSequence(views(offered).filterIsInstance<TextView>().first { it.text == "Featured" } as View) { it.parent as? View }.first { it.id == R.id.constraint_layout } as android.view.ViewGroup
        fun box(v: View) = android.graphics.Rect().also { v.getDrawingRect(it); row.offsetDescendantRectToMyCoords(v, it) }
        assertTrue(listOf(R.id.checkbox_iv, R.id.icon_iv, R.id.edit_option_iv).map { row.findViewById<android.widget.ImageView>(it) }
            .all { it.isShown && it.drawable != null && !android.graphics.Rect.intersects(box(it), box(row.findViewById(R.id.titleTextView))) })
        val bar = views(editor()!!.parentFragment!!.view).filterIsInstance<app.base.ThemedToolbar>().first { it.menu.size() > 0 }
        val confirm = (0 until bar.menu.size()).map(bar.menu::getItem).first { it.isEnabled && it.title.isNullOrEmpty() }
        // The confirm's art, as drawn, differs from Back's (both once the same green square) and shows on the light toolbar.
        fun dot(art: android.graphics.drawable.Drawable) = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .also { art.constantState!!.newDrawable().run { setBounds(0, 0, 8, 8); draw(android.graphics.Canvas(it)) } }.getPixel(4, 4)
        val toolbar = androidx.core.content.ContextCompat.getColor(root, R.color.toolbar_background)
        assertTrue(reads(dot(confirm.icon!!), dot(bar.navigationIcon!!)) && reads(dot(confirm.icon!!), toolbar))
        tap(views(bar).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().single { it.itemData == confirm })
        assertTrue(StandIns.waitFor(10) { featured.all { onServer("front/admin/classified/preview/$it.json").contains("Featured") } })
        assertTrue(StandIns.waitFor(5) { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        assertEquals("Options activated", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!).title.toString())
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(listed())
        val moved = listOf(adId(0), adId(1))
        act(listings.ListAction.Contacts, 0, 1)
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<editaddress.EditAddressFragment>()?.view != null })
        val editor = root.supportFragmentManager.find<editaddress.EditAddressFragment>()!!.requireView()
        // It hides the list beneath it, and its Cancel shows its word.
        assertEquals(255, (editor.background as android.graphics.drawable.ColorDrawable).alpha)
        assertTrue(editor.findViewById<TextView>(R.id.cancelButton).text.isNotBlank())
        val rows = editor.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(rows)
        // The title over the first contact row reads the Contact label (it read the addresses' label).
        val firstContact = (0 until rows.childCount).first { rows.getChildViewHolder(rows.getChildAt(it)) is insertion.information.InformationViewHolder.ContactViewHolder }
        assertEquals("Contact", rows.getChildAt(firstContact - 1).findViewById<TextView>(R.id.titleTextView).text.toString())
        rows.getChildAt(2).performClick()
        rows.getChildAt(4).performClick()
        editor.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(StandIns.waitFor(10) { moved.all { onServer("front/admin/classified/preview/$it.json").contains("\"town\":\"Brest\"") } })
        // Saved, no error shows.
        StandIns.waitFor(2) { false }
        assertFalse(views(root.window.decorView).any { it is TextView && it.isShown && it.text == "The address could not be saved" })

        assertTrue(listed())
        val gone = adId(1)
        act(listings.ListAction.Delete, 1)
        StandIns.waitFor(5) { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor(10) { onServer("front/admin/classified/preview/$gone.json") == "HTTP 404" })

        account.requireView().findViewById<View>(R.id.renewButton).performClick()
        assertTrue(StandIns.waitFor(10) { onServer("front/admin/classified/list/classified-direct").contains("2027-04-02") })
        // All her ads renewed free: no "Some ads were not renewed" warning shows once the button is back.
        assertTrue(StandIns.waitFor(10) { account.requireView().findViewById<View>(R.id.renewButton).isEnabled })
        assertFalse(views(root.window.decorView).any { it is TextView && it.isShown && it.text == "Some ads were not renewed" })

        // One ad's options open the wizard's options step with the options offered (they were never loaded: the step stood empty).
        assertTrue(listed())
        act(listings.ListAction.Options, 0)
        fun step() = root.supportFragmentManager.find<classifieds.insertion.options.InsertionOptionsFragment>()?.view?.findViewById<RecyclerView>(R.id.optionsList)
        assertTrue(StandIns.waitFor(10) { step()?.let { layOut(it); views(it).any { v -> v is TextView && v.text == "Featured" } } == true })
    }

    /** Job 23: the settings screen opens from the account tab: the currency picker changes the currency, the terms row opens the browser,
     * the consent row the consent preferences, the version row the version screen, and (QA install) the feature toggles row the configurator
     * with each toggle's state. */
    @Test
    fun job23_settingsOpen() {
        val application = RuntimeEnvironment.getApplication()
        // A QA install: the stored environment shows the feature toggles row.
        application.getSharedPreferences(app.core.AppServices.PREFERENCES_NAME, 0).edit().putString("ConfigurationService_environment", "qa").commit()
        jobs.consent.ConsentBehindKey.start()
        val root = openSettings()
        fun row(id: Int) = root.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView().findViewById<View>(id)
        // The screen starts right below the toolbar that its navigation screen lays over it (no blank strip between).
        val bar = root.supportFragmentManager.find<SettingsAccountFragment>()!!.navigationFragment!!.toolbarContainer
        fun y(v: View) = IntArray(2).also(v::getLocationInWindow)[1]
        assertEquals(y(bar) + bar.height, y(root.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView()))

        tap(row(R.id.currencyRow))
        fun currency(code: String) = views(root.supportFragmentManager.find<selection.SelectionFragment>()?.view).filterIsInstance<TextView>().firstOrNull { it.text.contains(code) }
        assertTrue(StandIns.waitFor(10) { currency("USD") != null })
        generateSequence(currency("USD") as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertTrue(StandIns.waitFor(10) { ServiceLocator.services.settings.currency.code == "USD" && (row(R.id.currencyValue) as TextView).text == "USD" })

        tap(row(R.id.cguRow))
        assertEquals("https://www.example.com/terms-of-use", shadowOf(application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.data.toString())

        tap(row(R.id.helpRow))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.fragments.any { it is consent.ui.PurposesDialogFragment } })
        tap(row(R.id.versionRow))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.about.AboutFragment>()?.view != null })
        // It shows the app's version name (not the language code), then the environment and the build.
        val version = root.packageManager.getPackageInfo(root.packageName, 0).versionName
        assertEquals("$version-Qa\n(581235)", root.supportFragmentManager.find<app.about.AboutFragment>()!!.requireView().findViewById<TextView>(R.id.versionText).text.toString())

        tap(row(R.id.layoutFeatures))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<configurator.ui.ConfiguratorFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 0 })
        // Each row shows its toggle's current state (the server has ft_comparator on).
        val toggles = root.supportFragmentManager.find<configurator.ui.ConfiguratorFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun shown() = (0 until toggles.childCount).map { toggles.getChildAt(it) }
            .associate { it.findViewById<TextView>(R.id.titleText).text.toString() to it.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked }
        assertTrue(StandIns.waitFor(5) { shown()["ft_comparator"] == true })
        assertTrue(shown().all { (key, on) -> on == ServiceLocator.features.isEnabled(app.featuretoggles.FeatureKey.values().first { it.key == key }) })
    }

    /** Job 19: "forgotten password" from the login opens the recovery form, which the stand-in answers. */
    @Test
    fun job19_forgottenPassword() {
        val root = openAccountTab()
        // The link under "Forgot your password?" reads "Reset" (it read the error "Something went wrong. Please try again.").
        assertEquals("Reset", root.supportFragmentManager.find<LoginFragment>()!!.requireView().findViewById<TextView>(R.id.linkButton).text.toString())
        tap(root.supportFragmentManager.find<LoginFragment>()!!.requireView().findViewById<TextView>(R.id.linkButton))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.forgot.ForgotFragment>()?.view != null })
        val forgot = root.supportFragmentManager.find<app.forgot.ForgotFragment>()!!.requireView()
        // The empty field spans the form, not a few pixels wide.
        assertTrue(StandIns.waitFor(5) { forgot.findViewById<View>(R.id.emailInput).width > forgot.width / 2 })
        // Its texts stand off the screen's edge, and its close shows the cross with a description (it was an empty grey button).
        val close = forgot.findViewById<android.widget.ImageButton>(R.id.closeButton)
        assertTrue(forgot.findViewById<View>(R.id.titleText).left > 0 && close.drawable != null && close.contentDescription == "Close")
        // An unknown e-mail is refused with words that say so (not the placeholder "Error message").
        forgot.findViewById<EditText>(R.id.emailInput).setText("nobody@example.test")
        tap(forgot.findViewById<TextView>(R.id.submitButton))
        assertTrue(StandIns.waitFor(10) { forgot.findViewById<TextView>(R.id.errorText).text.startsWith("We could not send the e-mail") })
        forgot.findViewById<EditText>(R.id.emailInput).setText("anna.berg@north-plant.example")
        // Send reads on Material's tint enabled and, dimmed, disabled (while the request is out): 38% grey on 12% grey read 2.6:1.
        val send = forgot.findViewById<TextView>(R.id.submitButton)
        assertTrue(listOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()).all { s -> reads(send.textColors.getColorForState(s, 0), send.backgroundTintList!!.getColorForState(s, 0)) })
        tap(send)
        assertTrue(StandIns.waitFor(10) { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true })
        // OK leaves the page for the Account tab's login.
        val shownDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        tap(shownDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.forgot.ForgotFragment>() == null && root.top<LoginFragment>()?.view?.isShown == true })

        // From the login prompt of a tab (Favourites, logged out), the page's close cross and, after a sent e-mail, OK leave the page back to
        // that prompt (both did nothing there: the page stayed until the system back key).
        tap(root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.findViewById(R.id.bottombaritem_favorite))
        assertTrue(StandIns.waitFor(10) { root.top<LoginFragment>()?.let { it.view?.isShown == true && it.listener is app.login.LoginFlowController } == true })
        val prompt = root.top<LoginFragment>()!!
        fun openForgot(): View {
            tap(prompt.requireView().findViewById<TextView>(R.id.linkButton))
            assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.forgot.ForgotFragment>()?.view?.isShown == true })
            return root.supportFragmentManager.find<app.forgot.ForgotFragment>()!!.requireView()
        }
        fun backAtPrompt() = StandIns.waitFor(10) { root.supportFragmentManager.find<app.forgot.ForgotFragment>() == null && root.top<LoginFragment>() === prompt && prompt.view?.isShown == true }
        val page = openForgot()
        assertTrue(page.findViewById<View>(R.id.closeButton).isShown)
        tap(page.findViewById(R.id.closeButton))
        assertTrue(backAtPrompt())
        val again = openForgot()
        again.findViewById<EditText>(R.id.emailInput).setText("anna.berg@north-plant.example")
        tap(again.findViewById(R.id.submitButton))
        assertTrue(StandIns.waitFor(10) { org.robolectric.shadows.ShadowDialog.getLatestDialog().let { it?.isShowing == true && it !== shownDialog } })
        tap((org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertTrue(backAtPrompt())
        // The prompt's texts stand off the screen's edge, and its close shows the cross described "Close" (it was a grey-blue placeholder
        // circle with no word); the close closes the prompt and its modal.
        val promptClose = prompt.requireView().findViewById<android.widget.ImageButton>(R.id.backButton)
        assertTrue(prompt.requireView().findViewById<View>(R.id.titleText).left > 0)
        assertTrue(promptClose.isShown && promptClose.drawable is android.graphics.drawable.VectorDrawable && promptClose.contentDescription == "Close")
        tap(promptClose)
        assertTrue(StandIns.waitFor(10) { !prompt.isAdded && root.supportFragmentManager.findFragmentByTag("Modal") == null })
    }

    /** Job 24: contact us from the settings row, the form that its served toggle opens: name, activity, service and country (picked
     * from the server's lists by their words), e-mail, phone, subject and message, sent from the toolbar; the server's answer shows the
     * confirmation; signed in (a user without a phone), service, subject and message suffice. */
    @Test
    fun job24_contactUs() {
        val root = openSettings()
        tap(root.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView().findViewById(R.id.contactUsRow))
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<contactus.ContactUsFragment>()?.view?.findViewById<View>(R.id.scrollContainer)?.isShown == true })
        val form = root.supportFragmentManager.find<contactus.ContactUsFragment>()!!.requireView()
        fun type(field: Int, text: String) = form.findViewById<View>(field).findViewById<EditText>(R.id.editText).setText(text)
        fun pick(select: Int, text: String) { tap(form.findViewById<View>(select).findViewById(R.id.container)); choose(root, text) }
        type(R.id.firstEditText, "Ines Vidal")
        pick(R.id.firstSelect, "Contractor")
        pick(R.id.secondSelect, "Help with my ad")
        pick(R.id.thirdSelect, "Spain")
        type(R.id.secondEditText, "ines.vidal@example.test")
        type(R.id.fourthEditText, "612345678")
        type(R.id.fifthEditText, "Photos")
        type(R.id.thirdEditText, "How many photos can an ad hold?")
        fun send() = views(root.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().firstOrNull { it.text == "Send" && it.isEnabled }
        assertTrue(StandIns.waitFor(10) { send() != null })
        tap(send()!!)
        fun shown() = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }
        assertTrue(StandIns.waitFor(10) { shown()?.findViewById<TextView>(android.R.id.message)?.text.toString() == "Your message has been sent." })
        tap(shown()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertTrue(StandIns.waitFor(10) { shown() == null })

        // Signed in as Nora, who gave no phone at sign-up: the form asks only service, subject and message, and Send sends it (it did nothing).
        val signedIn = openAccountTab()
        logIn(signedIn, "welcome1", "new.member@example.test")
        tapSettings(signedIn)
        tap(signedIn.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView().findViewById(R.id.contactUsRow))
        assertTrue(StandIns.waitFor(10) { signedIn.supportFragmentManager.find<contactus.ContactUsFragment>()?.view?.findViewById<View>(R.id.scrollContainer)?.isShown == true })
        val hers = signedIn.supportFragmentManager.find<contactus.ContactUsFragment>()!!.requireView()
        tap(hers.findViewById<View>(R.id.secondSelect).findViewById(R.id.container))
        choose(signedIn, "Report an ad")
        hers.findViewById<View>(R.id.fifthEditText).findViewById<EditText>(R.id.editText).setText("Odd ad")
        hers.findViewById<View>(R.id.thirdEditText).findViewById<EditText>(R.id.editText).setText("Ad 5009 looks odd.")
        fun sendHers() = views(signedIn.window.decorView).filterIsInstance<androidx.appcompat.view.menu.ActionMenuItemView>().firstOrNull { it.text == "Send" && it.isEnabled }
        assertTrue(StandIns.waitFor(10) { sendHers() != null })
        val before = shown()
        tap(sendHers()!!)
        assertTrue(StandIns.waitFor(10) { shown().let { it != null && it !== before && it.findViewById<TextView>(android.R.id.message)?.text.toString() == "Your message has been sent." } })
    }

    /** Served no ad types, the account's default tabs each list the ads of their own type (the Wanted tab listed the ads for sale). */
    @Test
    fun myAdsDefaultTabsListTheirOwnTypes() {
        val store = StandIns.field("server")!!.field("store")!!
        val anna = (store.field("users") as List<*>).map { it!!.field("data") as com.google.gson.JsonObject }.first { it.get("email").asString == "anna.berg@north-plant.example" }
        val types = anna.remove("types")
        try {
            val account = openMyAds(openAccountTab())
            val pager = account.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
            assertTrue(StandIns.waitFor(10) { (pager.adapter?.count ?: 0) == 4 })
            tap(account.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(1)!!.view)
            val ads = { (pager.adapter as account.adtabs.TabsPagerAdTypeAdapter).findFragmentByPosition(account.childFragmentManager, 1)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.let { (it.adapter as account.adlisting.ClassifiedListAdapter).classifieds.map { a -> ((store.field("ads") as Map<*, *>)[a.classifiedId] as com.google.gson.JsonObject).get("type").asString } }.orEmpty() }
            assertTrue(StandIns.waitFor(10) { ads().isNotEmpty() })
            assertEquals(setOf("classified-research"), ads().toSet())
        } finally {
            anna.add("types", types)
        }
    }
}
