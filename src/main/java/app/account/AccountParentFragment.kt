/*
 * Hosts the account area: one child container shows a login screen, a settings-only screen or the
 * account screen, picked from the session state by refreshAccountContent. Login and Logout
 * notifications, account selection and settings refreshes rebuild that child. Settings,
 * multi-account choice, forgot password and ad editing open as NavigationFragment-wrapped screens
 * on the activity's manager, and ad views open through navigationFragment. Every editor callback
 * ends in refreshFragments, which closes the editor and reloads the account list and, when the
 * editor came from an ad view, that ad view too. The viewModel keeps settingsVisible and
 * fromAdView across these calls, and screens are found again by the tag constants in the
 * companion.
 */
package app.account

import accounts.listeners.MultiAccountListener
import accounts.ui.LoginFragment
import accounts.ui.MultiAccountFragment
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import listings.resolveAccessType
import app.account.ui.AccountEmptyDetailFragment
import app.account.ui.AccountFragment
import app.adview.AdViewFragment
import app.base.BackPressHandler
import app.base.BaseScreenFragment
import app.base.NavigationFragment
import app.base.ThemedToolbar
import app.base.ViewModelFragment
import app.base.launchOnExit
import keyed.codes.CodeKey
import util.weak.weakReference
import app.extensions.addFragment
import app.extensions.findFragmentByTagDeep
import app.base.BaseViewModelFragment
import app.controller.ScreenController
import app.listeners2.MainScreenListener
import app.account.databinding.AccountBinding
import app.extensions.showFragment
import app.extensions.hideKeyboard
import app.forgot.ForgotFragment
import app.address.picker.InsertionParentFragment
import app.insertion.state.InsertionStep
import app.insertion.state.SelectionChoice
import app.listeners.AccountFragmentListener
import app.classified.ClassifiedAdCallback
import app.login.LoginFlowController
import app.login.LoginFlowListener
import app.home3.MainViewModel
import app.home3.NavigationEvent
import app.notification2.NotificationCallback
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import app.core.ServiceLocator
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.features.account.models.AccountFOAccessType
import selection.SelectionFragment
import settings.account.SettingsAccountFragment
import settings.account.SettingsAccountListener
import java.lang.ref.WeakReference

/**
 * Acts as the listener for every screen it opens: login, multi-account, forgot password, settings,
 * insertion editor and ad view. This is why onRestored has to hand this instance back to each of
 * them.
 */
class AccountParentFragment : BaseViewModelFragment<AccountFragmentConfig>(AccountFragmentConfig::class.java),
        MainScreenListener,
        LoginFlowListener,
        Toolbar.OnMenuItemClickListener,
        SettingsAccountListener,
        ScreenController,
        NotificationCallback,
        MultiAccountListener,
        AccountFragmentListener,
        app.draft.DraftController,
        ClassifiedAdCallback,
        BackPressHandler {

    /**
     * Receives exitAction and onAccountSelected; each call is skipped while it is null.
     */
    private var accountListener: AccountListener? by weakReference()

    fun setListener(value: AccountListener?) {
        accountListener = value
    }
    /**
     * Only valid between onCreateView and onDestroyView.
     */
    private var binding: AccountBinding? = null

    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Finishes logins that need no account choice (onUserAuthenticated with one account) and
     * logins made after a choice in the multi-account screen (onUserSelected).
     */
    private val loginResultListener = LoginFlowController()

    private var toolbar: ThemedToolbar? = null
    /**
     * Null until createToolbar runs, so refreshAccountContent changes it through safe calls and
     * also stores the flag in viewModel for a toolbar created later.
     */
    private var settingsMenuItem: MenuItem? = null

    /**
     * Acts only when the tagged child is an AccountFragment; while the login or settings child is
     * shown, nothing happens.
     */
    override fun onExit() {
        childFragmentManager.findFragmentByTagDeep(ACCOUNT_FRAGMENT_TAG)?.let {
            if (it is AccountFragment) {
                it.launchOnExit()
            }
        }
    }

    override fun close() {
        accountListener?.exitAction()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This fragment is both the lifecycle owner and the callback, so Login and Logout arrive
        // in onNotification.
        NotificationCenterProvider.notificationCenter.observe(NotificationName.Logout, this, this)
        NotificationCenterProvider.notificationCenter.observe(NotificationName.Login, this, this)
        binding = AccountBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller receives only a WeakReference to this fragment.
        loginResultListener.setListener(WeakReference(this))
        // Only a non-null result of consume() is routed to handleNavigation.
        mainViewModel.accountEvents.observe(viewLifecycleOwner, Observer { event ->
            event?.consume()?.let { handleNavigation(it) }
        })
        // The child screen is only set up on a fresh start; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            refreshAccountContent()
            showEmptyDetail()
        }
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).let {
            it.navigationIcon = null
            // The item has no id and an empty title, so onMenuItemClick recognises it by identity
            // and not by id.
            settingsMenuItem = it.menu.add(android.view.Menu.NONE, android.view.Menu.NONE, android.view.Menu.NONE, "")
            settingsMenuItem?.icon = ContextCompat.getDrawable(context, R.drawable.navigation_bar_settings)
            settingsMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // A toolbar rebuilt after refreshAccountContent takes the stored flag; it is false
            // while the settings screen is itself the child.
            settingsMenuItem?.isVisible = viewModel.settingsVisible

            it.setOnMenuItemClickListener(this)
            this.toolbar = it
            it
        }
    }

    /**
     * Returning true marks the click as handled; any other item falls through with false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item == settingsMenuItem) {
            openSettings()
            return true
        }

        return false
    }

    override fun getToolbarTitle(context: Context): String {
        return ServiceLocator.core.labels.getLabel(CodeKey.CLAuthentificationMyAccount.key)
    }

    override fun isModalRoot(): Boolean {
        return true
    }

    /**
     * Shown on the activity's manager under SETTINGS_ACCOUNT_FRAGMENT_TAG, which is where
     * onRestored looks when it finds no settings screen among the children.
     */
    private fun openSettings() {
        val settingsFragment = SettingsAccountFragment.create(this, false)
        val fragment = NavigationFragment.newInstance(settingsFragment)
        activity?.supportFragmentManager?.let {
            it.showFragment(fragment, activity, SETTINGS_ACCOUNT_FRAGMENT_TAG)
        }
    }

    /**
     * A Show event clears the parent back stack if it has one; otherwise it only refreshes the
     * account screen.
     */
    private fun handleNavigation(action: NavigationEvent) {
        when (action) {
            is NavigationEvent.Show -> {
                if (hasBackStack()) {
                    popBackStack()
                } else {
                    goBackInChild()
                }
            }
        }
    }

    override fun showFragment(fragment: BaseScreenFragment, tag: String) {
        navigationFragment?.showFragment(fragment, tag)
    }

    override fun showFragmentInContainer(fragment: BaseScreenFragment, tag: String) {
        navigationFragment?.showFragment(fragment, tag)
    }

    private fun hasBackStack(): Boolean {
        // parentFragmentManager throws when the fragment is not attached, so isAdded is checked
        // first.
        return isAdded && parentFragmentManager.backStackEntryCount != 0
    }

    private fun popBackStack() {
        if (isAdded) {
            // Popping the first entry inclusively removes the whole stack; with 3 entries, all 3
            // are popped.
            val entry = parentFragmentManager.getBackStackEntryAt(0)
            parentFragmentManager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun goBackInChild() {
        val fragment = childFragmentManager.findFragmentByTagDeep(ACCOUNT_FRAGMENT_TAG) as? AccountFragment
        fragment?.refresh()
    }

    /**
     * With post false (onFinished with dismissed true), only the keyboard is hidden, the editor is
     * popped and fromAdView is cleared, and nothing is reloaded.
     */
    private fun refreshFragments(post: Boolean) {
        activity?.hideKeyboard()
        // Popping by TAG_EDIT removes the editor screen opened by openEditor, plus anything above
        // it, and does nothing when it is absent.
        activity?.supportFragmentManager?.popBackStack(TAG_EDIT, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        if (post) {
            if (viewModel.fromAdView == true) {
                val navigation = navigationFragment?.parentFragmentManager?.findFragmentByTagDeep(
                        ACCOUNT_PARENT_VIEW_MY_AD_TAG
                ) as? NavigationFragment
                // The ad view can be registered under the tag either as the root of a
                // NavigationFragment or on its own, so both lookups are tried in that order.
                val adViewFragment = navigation?.rootFragment as? AdViewFragment
                        ?: navigationFragment?.parentFragmentManager?.findFragmentByTagDeep(
                                ACCOUNT_PARENT_VIEW_MY_AD_TAG
                        ) as? AdViewFragment
                adViewFragment?.refresh(true)
            }
            val accountFragment = childFragmentManager.findFragmentByTagDeep(ACCOUNT_FRAGMENT_TAG) as? AccountFragment
            accountFragment?.refresh()
        }

        // Cleared on both paths so the next editor session begins without a leftover value.
        viewModel.fromAdView = null
    }

    /**
     * The login only goes ahead when both the user and the token are present, but the
     * multi-account screen is closed in every case.
     */
    override fun onUserSelected(controller: MultiAccountFragment, contactId: Int, notificationsEnabled: Boolean, selectedUser: ModelMainUser?, selectedToken: String?) {
        if (selectedUser != null && selectedToken != null) {
            loginResultListener.loginUser(selectedUser, selectedToken, contactId, notificationsEnabled)
        }

        activity?.supportFragmentManager?.popBackStack(MULTI_ACCOUNT_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * A null ad does nothing and leaves fromAdView untouched; editOptions selects the third
     * editing step, otherwise editing starts at initialInsertionSection.
     */
    override fun openEditor(adToEdit: ModelEditClassified?, editOptions: Boolean, initialInsertionSection: SelectionChoice?, fromAdFragment: Boolean) {
        adToEdit ?: return
        val insertionEntry = if (editOptions) {
            InsertionStep.EditingStepThree(adToEdit)
        } else {
            InsertionStep.Editing(adToEdit, initialInsertionSection = initialInsertionSection)
        }

        val fragment = InsertionParentFragment.newInstance(TAG_EDIT, insertionEntry)
        fragment.listener = this
        val navigation = NavigationFragment.newInstance(fragment)
        activity?.supportFragmentManager?.let {
            it.showFragment(navigation, activity, TAG_EDIT)
        }

        // Stored after the editor is shown, so refreshFragments can later decide whether the ad
        // view also needs a reload.
        viewModel.fromAdView = fromAdFragment
    }

    /**
     * Returns false so the host handles back when canPopChild is true. Example: an AccountFragment
     * that is not refreshing makes canPopChild false, so the list is refreshed and true is
     * returned.
     */
    override fun onBackPressed(): Boolean {
        if (isAdded) {
            return if (canPopChild()) {
                false
            } else {
                goBackInChild()
                true
            }
        }
        return false
    }

    private fun canPopChild(): Boolean {
        val fragment = childFragmentManager.findFragmentByTagDeep(ACCOUNT_FRAGMENT_TAG) as? AccountFragment
        // Without an AccountFragment (the login or settings child is shown), this yields true, so
        // back is left to the host.
        return fragment?.isRefreshing() ?: true
    }

    /**
     * Unlike the other editor callbacks, this one also exits the account area after the refresh.
     */
    override fun onShowHelp(controller: InsertionParentFragment) {
        refreshFragments(true)
        accountListener?.exitAction()
    }

    override fun onPublish(controller: InsertionParentFragment) {
        refreshFragments(true)
    }

    override fun onSave(controller: InsertionParentFragment) {
        refreshFragments(true)
    }

    override fun onCancel(controller: InsertionParentFragment) {
        refreshFragments(true)
    }

    override fun onDismissed(controller: InsertionParentFragment, redirectToHome: Boolean) {
        refreshFragments(true)
    }

    /**
     * A dismissed editor only gets closed; a finished one also reloads.
     */
    override fun onFinished(controller: InsertionParentFragment, dismissed: Boolean) {
        refreshFragments(!dismissed)
    }

    // Re-attaches this fragment as listener of the screens restored by the system.
    override fun onRestored() {
        val loginFragment = childFragmentManager.findFragmentByTagDeep(LOGIN_FRAGMENT_TAG) as? LoginFragment
        loginFragment?.listener = this
        // The settings screen is a direct child when access is Disabled (see
        // refreshAccountContent), or a NavigationFragment root on the activity's manager when
        // opened from the toolbar.
        var fragment = childFragmentManager.findFragmentByTagDeep(SETTINGS_ACCOUNT_FRAGMENT_TAG) as? SettingsAccountFragment
        if (fragment == null) {
            val navigation =
                    activity?.supportFragmentManager?.findFragmentByTagDeep(SETTINGS_ACCOUNT_FRAGMENT_TAG) as? NavigationFragment
            fragment = navigation?.rootFragment as? SettingsAccountFragment
        }
        fragment?.setListener(this)
        val accountFragment = childFragmentManager.findFragmentByTagDeep(ACCOUNT_FRAGMENT_TAG) as? AccountFragment
        accountFragment?.listener = this
        accountFragment?.onRestored()

        // The multi-account, forgot-password and editor screens were all shown on the activity's
        // manager, so that is where they are looked up.
        var navigation =
                activity?.supportFragmentManager?.findFragmentByTagDeep(MULTI_ACCOUNT_FRAGMENT_TAG) as? NavigationFragment
        val multiAccountFragment = navigation?.rootFragment as? MultiAccountFragment
        multiAccountFragment?.listener = this

        navigation = activity?.supportFragmentManager?.findFragmentByTagDeep(FORGOT_PASSWORD_FRAGMENT_TAG) as? NavigationFragment
        val forgotFragment = navigation?.rootFragment as? ForgotFragment
        forgotFragment?.listener = this

        navigation = activity?.supportFragmentManager?.findFragmentByTagDeep(TAG_EDIT) as? NavigationFragment
        val editFragment = navigation?.rootFragment as? InsertionParentFragment
        editFragment?.listener = this

        // Uses the same two-way lookup as refreshFragments, wrapped first and then bare.
        navigation = navigationFragment?.parentFragmentManager?.findFragmentByTagDeep(ACCOUNT_PARENT_VIEW_MY_AD_TAG) as? NavigationFragment
        (navigation?.rootFragment as? AdViewFragment)?.setClassifiedAdListener(this)
                ?: (navigationFragment?.parentFragmentManager?.findFragmentByTagDeep(ACCOUNT_PARENT_VIEW_MY_AD_TAG) as? AdViewFragment)
                        ?.setClassifiedAdListener(this)

        // Runs only when a settings screen was found; the selection screen, wrapped or bare, is
        // given to it as its selection listener.
        fragment?.let {
            val selectionNavigation =
                    navigationFragment?.parentFragmentManager?.findFragmentByTagDeep(SELECTION_FRAGMENT_TAG) as? NavigationFragment
            (selectionNavigation?.rootFragment as? SelectionFragment)?.let { selector -> it.setSelectionListener(selector) }
                    ?: (navigationFragment?.parentFragmentManager?.findFragmentByTagDeep(SELECTION_FRAGMENT_TAG) as? SelectionFragment)
                            ?.let { selector -> it.setSelectionListener(selector) }
        }
    }

    /**
     * A null ad is ignored; this fragment becomes the ad's listener so its callbacks, such as
     * onMyAdChanged, reach this class.
     */
    override fun onMyAdSelected(ad: ModelMyClassified?) {
        ad ?: return
        val fragment = AdViewFragment.newInstanceMyAd(ad)

        fragment.setClassifiedAdListener(this)
        navigationFragment?.showFragment(fragment, ACCOUNT_PARENT_VIEW_MY_AD_TAG)
    }

    /**
     * Pops one entry from the activity's back stack, the top one, and then reloads the account
     * pager.
     */
    override fun refresh() {
        activity?.supportFragmentManager?.popBackStack()
        val fragment = childFragmentManager.findFragmentByTagDeep(ACCOUNT_FRAGMENT_TAG) as? AccountFragment
        fragment?.refreshPager()
    }

    // The ad page stays open over the account screen, whose list loads again to show the ad as it now is.
    override fun onMyAdChanged() {
        (childFragmentManager.findFragmentByTagDeep(ACCOUNT_FRAGMENT_TAG) as? AccountFragment)?.resetFragment()
    }

    /**
     * Any other notification name is ignored.
     */
    override fun onNotification(name: NotificationName, data: Any?) {
        if (name is NotificationName.Login || name is NotificationName.Logout) {
            refreshAccountContent()
        }
    }

    /**
     * The outer listener hears of the selection before the child is rebuilt.
     */
    override fun onAccountSelected() {
        accountListener?.onAccountSelected()
        refreshAccountContent()
        showEmptyDetail()
    }

    /**
     * On phones nothing is shown; on tablets the detail side is reset to the empty placeholder.
     */
    override fun showEmptyDetail() {
        if (ServiceLocator.services.settings.isTablet) {
            navigationFragment?.showFragment(AccountEmptyDetailFragment.newInstance(), ACCOUNT_EMPTY_DETAIL_FRAGMENT_TAG)
        }
    }

    /**
     * Each tag is used both to show a screen and to find it again, in onRestored among others, so
     * the two uses must keep the same value.
     */
    companion object {
        private const val ACCOUNT_FRAGMENT_TAG = "AccountFragment_TAG"
        private const val LOGIN_FRAGMENT_TAG = "LoginFragment_TAG"
        private const val SETTINGS_ACCOUNT_FRAGMENT_TAG = "SettingsAccountFragment_TAG"
        private const val MULTI_ACCOUNT_FRAGMENT_TAG = "MultiAccountFragment_TAG"
        private const val FORGOT_PASSWORD_FRAGMENT_TAG = "ForgotPasswordFragment_TAG"
        private const val TAG_EDIT = "InsertionParentFragment_Edit_TAG"
        private const val ACCOUNT_PARENT_VIEW_MY_AD_TAG = "AccountParentFragment_AD_VIEW_MY_AD_KEY"
        private const val SELECTION_FRAGMENT_TAG = "SelectionFragment_TAG"
        private const val ACCOUNT_EMPTY_DETAIL_FRAGMENT_TAG = "AccountEmptyDetailFragment_TAG"

        fun create(): AccountParentFragment {
            return AccountParentFragment()
        }
    }

    /**
     * Errors reported by the forgot-password screen are not acted on here.
     */
    override fun showError(controller: ForgotFragment, error: Error) {
    }

    /**
     * The choice goes in this order: no session leads to login, Disabled access leads to the
     * settings screen, and anything else leads to the account screen. The settings toolbar item is
     * hidden only in the Disabled case, where settings is already the child.
     */
    private fun refreshAccountContent() {
        val fragment: Fragment
        val tag: String

        if (!ServiceLocator.repos.session.hasSession()) {
            viewModel.settingsVisible = true
            settingsMenuItem?.isVisible = viewModel.settingsVisible
            fragment = LoginFragment.newInstance(this, true)
            tag = LOGIN_FRAGMENT_TAG
        } else if (ServiceLocator.repos.session.resolveAccessType() == AccountFOAccessType.Disabled) {
            viewModel.settingsVisible = false
            settingsMenuItem?.isVisible = viewModel.settingsVisible
            fragment = SettingsAccountFragment.create(this, true)
            tag = SETTINGS_ACCOUNT_FRAGMENT_TAG
        } else {
            viewModel.settingsVisible = true
            settingsMenuItem?.isVisible = viewModel.settingsVisible
            fragment = AccountFragment.newInstance(this)
            tag = ACCOUNT_FRAGMENT_TAG
        }

        // Without an AppCompatActivity, which includes a detached fragment whose activity is null,
        // the child stays as it was even though settingsVisible has already changed.
        if (activity is AppCompatActivity) {
            // replace keeps a single child in the container, and making it the primary navigation
            // fragment lets back-stack pops in the child manager go to it.
            childFragmentManager.beginTransaction()
                    .replace(R.id.accountChildContainer, fragment, tag)
                    .setPrimaryNavigationFragment(fragment)
                    .commit()
        }
    }

    /**
     * Two or more account users open the chooser, which reaches onUserSelected; zero or one goes
     * straight to the controller.
     */
    override fun onUserAuthenticated(controller: LoginFragment, user: ModelMainUser, token: String, notificationsEnabled: Boolean) {
        if (user.accountUsers.size > 1) {
            val multiAccountFragment = MultiAccountFragment.newInstance(user, token, this)
            val fragment = NavigationFragment.newInstance(multiAccountFragment)
            activity?.supportFragmentManager?.let {
                it.showFragment(fragment, activity, MULTI_ACCOUNT_FRAGMENT_TAG)
            }
        } else {
            loginResultListener.onUserAuthenticated(controller, user, token, notificationsEnabled)
        }
    }

    override fun onActivityAttached(activity: Activity) {
        loginResultListener.onActivityAttached(activity)
    }

    /**
     * Opens the forgot-password screen wrapped in a NavigationFragment on the activity's manager.
     */
    override fun onLogout(controller: LoginFragment) {
        val forgotFragment = ForgotFragment.newInstance(this, true)
        val fragment = NavigationFragment.newInstance(forgotFragment)
        activity?.supportFragmentManager?.let {
            it.showFragment(fragment, activity, FORGOT_PASSWORD_FRAGMENT_TAG)
        }
    }

    /**
     * Closes the forgot-password screen and anything above it; onUpdate does the same.
     */
    override fun onShow(controller: ForgotFragment) {
        activity?.supportFragmentManager?.popBackStack(FORGOT_PASSWORD_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Rebuilds the child from the current session state.
     */
    override fun onRequestClosed(controller: LoginFragment) {
        refreshAccountContent()
    }

    override fun showSelectorDialog(fragmentManager: FragmentManager, controller: LoginFragment) {
    }

    override fun onLoginComplete(controller: LoginFlowController) {
    }

    override fun onControllerDetached() {
    }

    // Logout rebuilds the child screen through the Logout notification.
    override fun onLogout() {
    }

    override fun onUpdate(controller: ForgotFragment) {
        activity?.supportFragmentManager?.popBackStack(FORGOT_PASSWORD_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Closes the settings screen opened by openSettings, then rebuilds the child and the tablet
     * detail, because settings may have changed the session or the access type.
     */
    override fun onRefresh() {
        activity?.supportFragmentManager?.popBackStack(SETTINGS_ACCOUNT_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        refreshAccountContent()
        showEmptyDetail()
    }
}
