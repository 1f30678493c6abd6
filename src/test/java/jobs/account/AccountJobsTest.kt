package jobs.account

import accounts.ui.LoginFragment
import accounts.ui.MultiAccountFragment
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.account.SettingsAccountFragment
import start.StandIns

/** Jobs 18, 19, 23 and 24 of the account part, from the app's start against the stand-in server. */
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

    private fun openSettings(): RootActivity {
        val root = openAccountTab()
        val parent = root.supportFragmentManager.find<AccountParentFragment>()!!
        parent.onMenuItemClick(parent.createToolbar(root).menu.getItem(0))
        StandIns.waitFor(10) { root.supportFragmentManager.find<SettingsAccountFragment>()?.view != null }
        return root
    }

    private fun logIn(root: RootActivity, password: String) {
        val login = root.supportFragmentManager.find<LoginFragment>()!!.requireView()
        login.findViewById<EditText>(R.id.emailInput).setText("anna.berg@north-plant.example")
        login.findViewById<EditText>(R.id.passwordInput).setText(password)
        login.findViewById<TextView>(R.id.loginButton).performClick()
    }

    /** Job 18: a wrong password keeps the login; the right one asks for one of the user's accounts, then opens the account screen; log out. */
    @Test
    fun job18_logInPickAccountAndOut() {
        val root = openAccountTab()
        logIn(root, "wrong")
        StandIns.waitFor(5) { false }
        assertFalse(ServiceLocator.isSessionValid())

        logIn(root, "plant2026")
        assertTrue(StandIns.waitFor(10) { root.supportFragmentManager.find<MultiAccountFragment>()?.view != null })
        val picker = root.supportFragmentManager.find<MultiAccountFragment>()!!.requireView()
        val users = picker.findViewById<RecyclerView>(R.id.usersList)
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        users.layout(0, 0, 1080, 1920)
        users.getChildAt(0).performClick()
        picker.findViewById<View>(R.id.confirm).performClick()
        assertTrue(StandIns.waitFor(10) { ServiceLocator.isSessionValid() && root.supportFragmentManager.find<app.account.ui.AccountFragment>() != null })

        app.login.LoginFlowController.logout()
        assertTrue(StandIns.waitFor(10) { !ServiceLocator.isSessionValid() && root.supportFragmentManager.find<LoginFragment>() != null })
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
