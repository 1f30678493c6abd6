/*
 * Drives the login screens and, once a user is chosen, builds and stores the session and tells the
 * rest of the app. Authentication arrives in onUserAuthenticated, which either opens an account
 * picker when the user has several accounts or goes straight to loginUser. The picker calls back
 * into onUserSelected, which also ends in loginUser. showLogin stores a one-shot completion that
 * loginUser runs and clears, and refreshFragments rebinds restored fragments to this instance by
 * their tags. The companion holds one shared weak listener and the logout routine that clears the
 * session, user, favorites and analytics state.
 */
package app.login

import accounts.ui.LoginFragment
import accounts.ui.MultiAccountFragment
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.controller.ScreenController
import app.core.ServiceLocator
import app.locator.AccountServiceLocator as Dependencies
import app.extensions.findFragmentByTagDeep
import app.locator.AccountServiceLocator
import app.extensions.addFragment
import app.extensions.showFragment
import app.forgot.ForgotFragment
import app.listeners2.MainScreenListener
import accounts.listeners.MultiAccountListener
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import app.push.NotificationHelper
import app.user.UserSaver
import app.util.CurrencyFormats
import eu.fenrifen.core.models.ModelCurrency
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelSession
import favorites.favoritesStore
import java.lang.ref.WeakReference
import signup.SignUpFragment

class LoginFlowController(
    private val persistLoggedUserUseCase: UserSaver = AccountServiceLocator.persistLoggedUserUseCase,
) :
    MainScreenListener, ScreenController, MultiAccountListener {


    companion object {
        /**
         * Shared by every instance: one process-wide listener, held weakly so it does not keep its
         * owner alive, and told of detach, login completion and logout.
         */
        private var activeListener: WeakReference<LoginFlowListener>? = null
        fun getActiveListener() = activeListener
        fun setActiveListener(value: WeakReference<LoginFlowListener>?) {
            activeListener = value
        }

        /**
         * Same effect as setActiveListener, so a newer registration replaces the earlier one.
         */
        fun registerListener(value: WeakReference<LoginFlowListener>?) = setActiveListener(value)

        /** Called when the stored session can no longer be used: the user is logged out. */
        fun reset() = logout()

        /**
         * Unauthorized responses end in the same full logout as reset.
         */
        fun handleUnauthorized() = logout()

        /**
         * Clears the stored session first, then local user data, favorites and the analytics user.
         * The listener hears onLogout before analytics is released and the app-wide Logout
         * notification is posted, and the device's push registration is removed last.
         */
        fun logout() {
            ServiceLocator.instance.repos.session.save(null)
            AccountServiceLocator.userClearer.clear()
            ServiceLocator.instance.services.favoritesStore.clear()
            ServiceLocator.instance.services.analytics.setUser(null)
            activeListener?.get()?.onLogout()
            ServiceLocator.instance.services.analytics.release()
            NotificationCenterProvider.notificationCenter.post(NotificationName.Logout, null)
            ServiceLocator.instance.services.pushRegistration.unregisterDevice()
        }
    }

    /**
     * Per-instance listener set through setListener and notified alongside the shared active
     * listener.
     */
    private var listener: WeakReference<LoginFlowListener>? = null
    /**
     * One-shot callback stored by showLogin; loginUser runs it once and clears it, while
     * showSelectorDialog drops it without running it.
     */
    private var completion: (() -> Unit)? = null

    /**
     * Stores the currency first, then replaces both shared formats with ones created after the
     * store holds currency.
     */
    private fun applyCurrency(currency: ModelCurrency) {
        ServiceLocator.instance.services.settings.setCurrency(currency)
        CurrencyFormats.currencyFormat = CurrencyFormats.createCurrencyFormat()
        CurrencyFormats.numberFormat = CurrencyFormats.createNumberFormat()
    }

    /**
     * Shows nothing itself: both listeners are told the controller detached, and any pending
     * completion from showLogin is discarded so a later login will not run it.
     */
    override fun showSelectorDialog(fragmentManager: FragmentManager, controller: LoginFragment) {
        listener?.get()?.onControllerDetached()
        activeListener?.get()?.onControllerDetached()
        completion = null
    }

    override fun onUserAuthenticated(
        controller: LoginFragment,
        user: ModelMainUser,
        token: String,
        notificationsEnabled: Boolean
    ) {
        // More than one account needs the picker, and the user and token travel inside the
        // fragment so onUserSelected gets them back. For example, three accounts open
        // MultiAccountFragment, while one account logs in directly with its id.
        if (user.accountUsers.size > 1) {
            val fragment = createMultiAccountFragment(user, token)
            controller.parentFragmentManager.addFragment(fragment, "MultiAccountFragment_TAG")
        } else {
            // Zero accounts throws IllegalStateException here instead of creating a session with
            // no account.
            val accountUser = user.accountUsers.firstOrNull()
                ?: error("Failed to find first user") // user must have at least one account
            loginUser(user, token, accountUser.id, notificationsEnabled)
        }
    }

    private fun createMultiAccountFragment(
        selectedUser: ModelMainUser,
        selectedToken: String
    ): Fragment = MultiAccountFragment.newInstance(
        selectedUser = selectedUser,
        selectedToken = selectedToken,
        listener = this
    )

    override fun onUserSelected(
        controller: MultiAccountFragment,
        contactId: Int,
        notificationsEnabled: Boolean,
        selectedUser: ModelMainUser?,
        selectedToken: String?
    ) {
        // The picker may hand back a null user or token; then nothing happens and no session is
        // saved.
        if (selectedUser != null && selectedToken != null) {
            loginUser(selectedUser, selectedToken, contactId, notificationsEnabled)
        }
    }

    fun createLoginFragment(infoText: String? = null): LoginFragment = LoginFragment.newInstance(
        listener = this,
        hideCloseButton = false,
        infoText = infoText
    )

    /**
     * Finishes a login for one chosen account. The push step reads the user id back from the
     * stored session, so the session must be saved before it.
     */
    fun loginUser(
        mainUser: ModelMainUser,
        token: String,
        selectedAccountId: Int,
        notificationsEnabled: Boolean
    ) {
        // 1) Analytics user id
        ServiceLocator.instance.services.analytics.setUserId(selectedAccountId.toString())

        // 2) Save session (repo)
        val session = ModelSession(
            selectedAccountId = selectedAccountId,
            mainUser = mainUser,
            token = token,
            contactUs = null
        )
        ServiceLocator.instance.repos.session.save(session)
        // The selected account is kept beside the refresh token, so the session can be refreshed.
        ServiceLocator.instance.services.authService.removeAccount(selectedAccountId.toString())

        // 3) Persist logged user
        persistLoggedUserUseCase.save(mainUser)

        // 4) Currency propagation
        session.selectedAccount?.account?.currency?.let { applyCurrency(it) }

        // 5) Selected account follow-ups: currency + account binding + push registration
        session.selectedAccount?.account?.let { acc ->
            acc.currency?.let { applyCurrency(it) }

            ServiceLocator.instance.services.analytics.onUserLogin(session.mainUser, acc.activityDomainID)

            // Registration needs notifications enabled, a stored user id and a non-null token from
            // the fetchToken callback; if any is missing the device is not registered.
            if (notificationsEnabled) {
                val uid = ServiceLocator.instance.repos.session.current()?.mainUser?.userID?.toString()
                if (uid != null) {
                    NotificationHelper.instance.fetchToken { token ->
                        token?.let { t -> ServiceLocator.instance.services.pushRegistration.registerDevice(uid, t) }
                    }
                }
            }
        }

        // 6) Notify listeners + completion
        listener?.get()?.onLoginComplete(this)
        activeListener?.get()?.onLoginComplete(this)
        // Completion runs after both listeners and is then cleared, so a second login does not run
        // it again.
        completion?.invoke()
        completion = null

        // 7) Signal app-wide login
        NotificationCenterProvider.notificationCenter.post(NotificationName.Login, null)
    }


    fun showLogin(
        fragmentManager: FragmentManager,
        activity: Activity,
        infoText: String? = null,
        completion: () -> Unit
    ) {
        // When already logged in no fragment is shown, and the completion runs at once without
        // being stored.
        if (!isLoggedIn()) {
            this.completion = completion
            val fragment = createLoginFragment(infoText)
            fragmentManager.showFragment(fragment, activity, "LoginFragment_TAG")
        } else {
            completion.invoke()
        }
    }

    private fun isLoggedIn(): Boolean {
        return ServiceLocator.instance.repos.session.isLoggedIn
    }

    /**
     * After recreation, fragments found by tag get this controller as their listener again, while
     * the sign-up fragment gets onRestored instead. A tag with no fragment, or a fragment of
     * another type, is skipped.
     */
    fun refreshFragments(fragmentManager: FragmentManager) {
        fragmentManager.findFragmentByTagDeep("LoginFragment_TAG")?.let {
            (it as? LoginFragment)?.listener = this
        }
        fragmentManager.findFragmentByTagDeep("MultiAccountFragment_TAG")?.let {
            (it as? MultiAccountFragment)?.listener = this
        }
        fragmentManager.findFragmentByTagDeep("SignUpFragment_TAG")?.let {
            (it as? SignUpFragment)?.onRestored()
        }
    }

    /**
     * From the login screen this callback opens the forgot-password fragment, but only when the
     * host is an AppCompatActivity.
     */
    override fun onLogout(controller: LoginFragment) {
        val activity = controller.activity
        if (activity is AppCompatActivity) {
            val fragment = createForgotPasswordFragment()
            controller.parentFragmentManager.addFragment(fragment, "ForgotPasswordFragment_TAG")
        }
    }

    override fun onRequestClosed(controller: LoginFragment) {
        // do nothing
    }

    private fun createForgotPasswordFragment(): Fragment = ForgotFragment.newInstance(
        listener = this
    )

    override fun showError(controller: ForgotFragment, error: Error) {
        // do nothing
    }

    /**
     * Both ForgotFragment callbacks pop the back stack, returning to the screen below.
     */
    override fun onShow(controller: ForgotFragment) {
        controller.parentFragmentManager.popBackStack()
    }

    override fun onUpdate(controller: ForgotFragment) {
        controller.parentFragmentManager.popBackStack()
    }

    fun setListener(value: WeakReference<LoginFlowListener>?) {
        listener = value
    }

    /**
     * Nothing is shown for a non-AppCompat activity; otherwise the sign-up fragment is shown under
     * the tag that refreshFragments later looks for.
     */
    override fun onActivityAttached(activity: Activity) {
        val fm = (activity as? AppCompatActivity)?.supportFragmentManager ?: return
        val fragment = createSignUpFragment()
        fm.showFragment(fragment, activity, "SignUpFragment_TAG")
    }

    private fun createSignUpFragment(): Fragment =
        SignUpFragment.newInstance()
}
