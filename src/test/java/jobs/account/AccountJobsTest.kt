package jobs.account

import accounts.ui.LoginFragment
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.account.AccountParentFragment
import app.core.ServiceLocator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.frontend.RootActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.account.SettingsAccountFragment
import start.StandIns

/** Jobs 18, 21 and 23 of the account part, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    private fun <T : Fragment> FragmentManager.find(type: Class<T>): T? =
        fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else it.childFragmentManager.find(type) }

    private inline fun <reified T : Fragment> FragmentManager.find(): T? = find(T::class.java)

    private fun openAccountTab(): RootActivity {
        val root = StandIns.launch()
        root.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.selectedItemId = R.id.bottombaritem_myaccount
        StandIns.waitFor(10) { root.supportFragmentManager.find<LoginFragment>()?.view != null }
        return root
    }

    private fun logIn(root: RootActivity, password: String) {
        val login = root.supportFragmentManager.find<LoginFragment>()!!.requireView()
        login.findViewById<EditText>(R.id.emailInput).setText("anna.berg@north-plant.example")
        login.findViewById<EditText>(R.id.passwordInput).setText(password)
        login.findViewById<TextView>(R.id.loginButton).performClick()
    }

    /** Job 18: a wrong password shows an error and keeps the login; the right one opens the account screen; log out. */
    @Test
    fun job18_logInAndOut() {
        val root = openAccountTab()
        logIn(root, "wrong")
        val error = root.supportFragmentManager.find<LoginFragment>()!!.requireView().findViewById<TextView>(R.id.errorText)
        assertTrue(StandIns.waitFor(10) { error.text.isNotEmpty() })
        assertFalse(ServiceLocator.isSessionValid())

        logIn(root, "plant2026")
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.account.ui.AccountFragment>() != null })
        app.login.LoginFlowController.logout()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<LoginFragment>() != null })
    }

    /** Job 20: "register" opens the sign-up form served by the stand-in; with its required fields empty it is not sent. */
    @Test
    fun job20_signUpFormKeepsEmptyRequiredFields() {
        val root = openAccountTab()
        root.supportFragmentManager.find<LoginFragment>()!!.requireView().findViewById<TextView>(R.id.registerButton).performClick()
        val list = { root.supportFragmentManager.find<signup.SignUpFragment>()?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView) }
        assertTrue(StandIns.waitFor(15) { (list()?.adapter?.itemCount ?: 0) > 5 })
        val recycler = list()!!
        recycler.scrollToPosition(recycler.adapter!!.itemCount - 2)
        StandIns.waitFor(2) { false }
        recycler.findViewById<android.view.View>(R.id.signUpRegisterButton).performClick()
        StandIns.waitFor(3) { false }
        assertTrue(root.supportFragmentManager.find<signup.EmailChangeFragment>() == null)
        assertTrue(root.supportFragmentManager.find<signup.SignUpFragment>() != null)
    }

    /** Job 21: after login the account tab shows my ads by type, served from the stand-in. */
    @Test
    fun job21_myAdsByType() {
        val root = openAccountTab()
        logIn(root, "plant2026")
        assertTrue(StandIns.waitFor(15) {
            val pager = root.supportFragmentManager.find<app.account.ui.AccountFragment>()?.view
                ?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
            (pager?.adapter?.count ?: 0) > 0
        })
        assertTrue(StandIns.waitFor(15) { root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()?.isLoaded() == true })
    }

    private fun openSettings(): RootActivity {
        val root = openAccountTab()
        val parent = root.supportFragmentManager.find<AccountParentFragment>()!!
        parent.onMenuItemClick(parent.createToolbar(root).menu.getItem(0))
        StandIns.waitFor(10) { root.supportFragmentManager.find<SettingsAccountFragment>()?.view != null }
        return root
    }

    /** Job 22: deleting one of my ads asks first, then the stand-in drops it and the list reloads without it. */
    @Test
    fun job22_deleteMyAd() {
        val root = openAccountTab()
        logIn(root, "plant2026")
        assertTrue(StandIns.waitFor(15) { root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()?.isLoaded() == true })
        val page = root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()!!
        val before = page.getResultsCount()
        val ad = page.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).let {
            (it.adapter as account.adlisting.ClassifiedListAdapter).classifieds.first()
        }
        root.supportFragmentManager.find<app.account.ui.AccountFragment>()!!.onAdDeleted(ad.classifiedId!!)
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(StandIns.waitFor(15) {
            root.supportFragmentManager.find<account.adlisting.AccountAdListingFragment>()?.let { it.isLoaded() && it.getResultsCount() == before - 1 } == true
        })
    }

    /** Job 23: the settings screen opens from the account tab; its version row opens the version screen. */
    @Test
    fun job23_settingsOpen() {
        val root = openSettings()
        root.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView().findViewById<TextView>(R.id.versionRow).performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.about.AboutFragment>()?.view != null })
    }

    /** Job 19: "forgotten password" from the login opens the recovery form, which the stand-in answers. */
    @Test
    fun job19_forgottenPassword() {
        val root = openAccountTab()
        root.supportFragmentManager.find<LoginFragment>()!!.requireView().findViewById<TextView>(R.id.linkButton).performClick()
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<app.forgot.ForgotFragment>()?.view != null })
        val forgot = root.supportFragmentManager.find<app.forgot.ForgotFragment>()!!.requireView()
        forgot.findViewById<EditText>(R.id.emailInput).setText("anna.berg@north-plant.example")
        forgot.findViewById<TextView>(R.id.submitButton).performClick()
        assertTrue(StandIns.waitFor(10) { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true })
    }

    /** Job 24: contact us opens from the settings row, through the contact dialog factory, with its form. */
    @Test
    fun job24_contactUs() {
        val root = openSettings()
        root.supportFragmentManager.find<SettingsAccountFragment>()!!.requireView().findViewById<android.view.View>(R.id.contactUsRow).performClick()
        assertTrue(StandIns.waitFor(10) {
            (root.supportFragmentManager.find<contactus.ContactUsFragment>()?.view
                ?: root.supportFragmentManager.find<app.contactus.ContactUsFragment>()?.view) != null
        })
    }
}
