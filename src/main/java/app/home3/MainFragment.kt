/*
 * Runs the app's main screen, a bottom navigation bar in which each item shows one tab fragment.
 * Each tab lives in the parent fragment manager under a fixed tag and is hidden or shown rather
 * than replaced. Item taps go through selectTab, which checks login and publishing rights, then
 * through showTabFragment. That method builds each tab lazily as a SplitFragment wrapping a
 * NavigationFragment, then notifies the hidden and shown tabs after commit. Home-load results and
 * view-model states reach handleState, which drops account-bound tabs on Loading and loads the
 * interstitial on Loaded. Login, insertion-flow and account callbacks steer the selection back
 * through the bar, with pendingTabId remembering which tab to open after login.
 */
package app.home3

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.mbdiffusion.machineryzone.R
import app.notifications.MainTabsFragment
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.mbd.backend.models.ModelHome
import app.deeplink.HomeFragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.analytics2.CreateTabEvent
import app.analytics2.FavoriteTabEvent
import app.analytics2.SearchTabEvent
import app.analytics2.PlainEventBravo
import app.auth.AuthListener
import app.auth.AuthService
import app.address.picker.InsertionParentFragment
import app.ui.binding2.MasterDetailBinding
import app.login.LoginFlowController
import app.login.LoginFlowListener
import app.base.BaseScreenFragment
import app.base.CoroutineHost
import app.base.NavigationFragment
import app.base.SplitFragment
import app.base.Dismissible
import app.base.launchOnExit
import app.base.launchOnEnter
import app.widgets.Transition
import app.base.OneShotValue
import app.insertion.state.InsertionStep
import consent.ConsentManager
import app.home2.HomeCallback
import app.home2.HomeLoader
import app.home2.homeLoader
import beldavex.BeldaVexFragment
import listeners.PublishDeniedFragmentListener
import app.account.AccountFragment
import app.account.AccountListener
import messages.MessagesParentFragment
import app.core.ServiceLocator
import eu.fenrifen.core.models.ClassifiedInsertionGrantType
import app.extensions.dpToPx
import app.extensions.findFragmentByTagDeep
import app.extensions.showFragment
import keyed.codes.CodeKey

/**
 * Hosts the bottom navigation and switches between its tab fragments: home, favorites,
 * create-ad insertion flow, messages and account.
 */
class MainFragment : BaseScreenFragment(),
    LoginFlowListener,
    AuthListener,
    PublishDeniedFragmentListener,
    HomeCallback,
    app.draft.DraftController,
    Observer<OneShotValue<HomeState>>, AccountListener {
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: MasterDetailBinding? = null
    private val requireBinding: MasterDetailBinding
        get() = binding!!

    /**
     * Scoped to the activity, so its state and tab selection are shared with the activity's other
     * fragments and outlive this fragment's view.
     */
    private val viewModel: MainViewModel by activityViewModels()

    /**
     * Set when the insertion tab is built or restored and cleared when it is removed;
     * isInsertionShowing forwards back presses to it.
     */
    private var insertionController: InsertionParentFragment? = null

    /**
     * Assigned in onViewCreated; the selection getters, the keyboard handler and every tab switch
     * read it, so none of them may run before the view exists.
     */
    private lateinit var bottomNavigationView: BottomNavigationView

    companion object {
        /**
         * Tags of the five tab fragments in the parent fragment manager. findVisibleTabFragment
         * only considers fragments with one of these tags, so a new tab needs its tag here and a
         * branch in createTabFragment.
         */
        private val TAB_TAGS = listOf(
            "HomeFragment_TAG",
            "FavoriteFragment_TAG",
            "InsertionParentFragment_TAG",
            "MessagesParentFragment_TAG",
            "AccountParentFragment_TAG"
        )
    }

    /** Drives the login flow that fragments of this screen open. */
    private val loginFlowController: LoginFlowController =
        LoginFlowController()

    init {
        flags[1] = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Installed here, before the view exists, and removed in onDestroy rather than
        // onDestroyView, so it spans the whole fragment lifetime.
        installKeyboardListener()
    }

    override fun onDestroy() {
        // Unregisters the exact listener instance stored at install time; without this the content
        // view would keep calling into a destroyed fragment.
        keyboardListener?.let { keyboardRoot?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardRoot = null
        keyboardListener = null
        super.onDestroy()
    }

    /**
     * Kept together with keyboardListener only so onDestroy can unregister from the same view
     * tree.
     */
    private var keyboardRoot: android.view.View? = null

    private var keyboardListener: android.view.ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Makes the window background get set once, on the first layout pass, instead of on every
     * pass.
     */
    private var backgroundApplied = false

    /**
     * Sets the window background once and hides the bottom nav while the keyboard is open,
     * showing it again when the keyboard closes.
     */
    private fun installKeyboardListener() {
        // Without an attached activity no listener is installed, and the bottom bar never reacts
        // to the keyboard.
        val root = activity
            ?.window
            ?.decorView
            ?.findViewById<android.view.View>(android.R.id.content) ?: return

        // Runs on every layout pass of the content view, not only when the keyboard opens or
        // closes.
        val listener = android.view.ViewTreeObserver.OnGlobalLayoutListener {
            onKeyboardVisibilityChanged(root)
        }

        root.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        keyboardRoot = root
        keyboardListener = listener
    }

    private fun onKeyboardVisibilityChanged(root: android.view.View) {
        if (!backgroundApplied) {
            backgroundApplied = true
            activity?.window
                ?.decorView
                ?.setBackgroundResource(R.color.pages_background)
        }

        val rootView = root.rootView
        // The soft keyboard shrinks the content view, so this gap between the window root and the
        // content grows when it opens. For a 2000 px window whose content shrinks to 1200 px, the
        // gap is 800 px.
        val heightDiff = rootView.height - root.height

        context?.also {
            // A gap at or below 200 dp keeps the bar visible; anything larger is taken as an open
            // keyboard and hides the bar.
            val threshold = it.dpToPx(200f)
            if (heightDiff > threshold) {
                bottomNavigationView.visibility = View.GONE
            } else {
                bottomNavigationView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Held weakly, so the login controller's registry does not keep this fragment alive after
        // it is destroyed.
        LoginFlowController.registerListener(WeakReference(this))
        binding = MasterDetailBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing this as observer routes each state to onChanged, and only while the view
        // lifecycle is active.
        viewModel.getState().observe(viewLifecycleOwner, this)
        if (viewModel.isMessagesEnabled()) {
            // With messages enabled all five items are shown, labeled only when two panes are
            // requested.
            requireBinding.bottomNavigationBar.labelVisibilityMode =
                if (ServiceLocator.services.navigatorHelper.isTwoPaneRequested) NavigationBarView.LABEL_VISIBILITY_LABELED else NavigationBarView.LABEL_VISIBILITY_UNLABELED
        } else {
            requireBinding.bottomNavigationBar.labelVisibilityMode =
                NavigationBarView.LABEL_VISIBILITY_LABELED
            // Index 3 is the messages item, as the title assignments below show; hiding it leaves
            // four labeled items.
            requireBinding.bottomNavigationBar.menu.getItem(3).isVisible = false
        }
        bottomNavigationView = requireBinding.bottomNavigationBar
        setupNavigationListener(bottomNavigationView)
        // Setting the selection fires the item-selected listener installed just above, which
        // builds the home tab. On restore, the fragment manager and the bar bring back the
        // previous tab themselves.
        if (savedInstanceState == null) {
            bottomNavigationView.selectedItemId = R.id.bottombaritem_search
        }

        // With a notification state pending, the same tab is shown again through selectTab (which
        // builds it again when RootActivity removed it). Otherwise the selection is handed to the
        // view model by tab tag.
        bottomNavigationView.setOnNavigationItemReselectedListener { item ->
            if (ServiceLocator.services.createAdHelper.userLoggedIn) {

                // Runs the full tab switch again, including tracking and the login check;
                // showTabFragment shows the existing fragment or rebuilds it if its tag is gone.
                selectTab(item.itemId)
            } else if (isSearchSelected) {
                viewModel.selectTab("HomeFragment_TAG")
            } else if (isFavoriteSelected) {

                viewModel.selectTab("FavoriteFragment_TAG")
            } else if (isMessagesSelected) {
                viewModel.selectTab("MessagesParentFragment_TAG")
            } else if (isMyAccountSelected) {
                viewModel.selectTab("AccountParentFragment_TAG")
            }

        }

        // Menu indices follow the menu order: search, favorites, create, messages, account.
        bottomNavigationView.menu.getItem(0).setTitle(
            ServiceLocator.core.translations.get(
                CodeKey.TabSearch.key
            )
        )
        bottomNavigationView.menu.getItem(1).setTitle(
            ServiceLocator.core.translations.get(
                CodeKey.TabFavorites.key
            )
        )
        bottomNavigationView.menu.getItem(2).setTitle(
            ServiceLocator.core.translations.get(
                CodeKey.TabCreate.key
            )
        )
        bottomNavigationView.menu.getItem(3).setTitle(
            ServiceLocator.core.translations.get(
                CodeKey.TabMessages.key
            )
        )
        bottomNavigationView.menu.getItem(4).setTitle(
            ServiceLocator.core.translations.get(
                CodeKey.TabAccount.key
            )
        )

        val containerActivity = activity
        if (containerActivity is AppCompatActivity) {
            // The consent result is ignored here.
            ConsentManager.requestConsent(containerActivity) { _ -> }
        }

        // The home load and interstitial subscription start only on first creation; a restored
        // fragment rebinds listeners on the restored tab fragments instead.
        if (savedInstanceState == null) {
            subscribeInterstitial()
        } else {
            onRestored()
        }
    }

    private fun showTabFragment(
        fm: FragmentManager,
        tag: String,
        paneMode: SplitFragment.PaneMode
    ): Fragment? {

        val tx = fm.beginTransaction()
        // Found before any change in this transaction, so it is the tab currently shown. When the
        // target is that same tab, it is hidden and shown again within one transaction.
        val prev = findVisibleTabFragment(fm)
        val prevNav: CoroutineHost? = if (prev != null) {
            tx.hide(prev)
            prev as? CoroutineHost
        } else null
        var fragment = fm.findFragmentByTag(tag)
        if (fragment == null) {
            // The new fragment is added in the same transaction, so hiding the old tab and adding
            // the new one commit together.
            fragment = createTabFragment(tx, paneMode, tag)
        } else {
            tx.show(fragment)
        }
        val nextNav = fragment as? CoroutineHost
        // Back presses handled by the fragment manager reach the shown tab's child stack first.
        tx.setPrimaryNavigationFragment(fragment)
        tx.setReorderingAllowed(true)
        // Deferred until commit, so the enter and exit hooks see the fragments already hidden or
        // shown.
        tx.runOnCommit { onTabTransitionCommitted(prevNav, nextNav) }
        // commit is asynchronous, so the returned fragment may not be attached yet when the caller
        // receives it.
        tx.commit()
        return fragment
    }

    /**
     * Runs after the tab-switch transaction commits: notifies the hidden tab that it was
     * closed and the shown tab that it was opened.
     */
    private fun onTabTransitionCommitted(
        prev: CoroutineHost?,
        next: CoroutineHost?
    ) {
        prev?.launchOnExit()
        next?.launchOnEnter()
        (next as? Dismissible)?.onDismiss()
    }

    /**
     * Creates the tab fragment for [tag], adds it to [fragmentTransaction] and returns it,
     * or null for an unknown tag.
     */
    private fun createTabFragment(
        fragmentTransaction: FragmentTransaction,
        paneMode: SplitFragment.PaneMode,
        tag: String
    ): Fragment? {
        // Each branch wraps the tab root in a NavigationFragment inside a SplitFragment and adds
        // the split under the tab tag into general_container. Later lookups by tag therefore find
        // the outer split, not the root.
        return when (tag) {
            "HomeFragment_TAG" -> {
                val navFragment =
                    NavigationFragment.newInstance(HomeFragment())
                val split = SplitFragment.create(paneMode, navFragment)
                fragmentTransaction.add(R.id.general_container, split, tag)
                split
            }

            "FavoriteFragment_TAG" -> {
                val favoriteFragment = MainTabsFragment.FACTORY.create()
                // The favorites root receives this fragment's own arguments when there are any.
                if (arguments != null) {
                    favoriteFragment.arguments = arguments
                }
                val navigationFragment =
                    NavigationFragment.newInstance(favoriteFragment)
                val split = SplitFragment.create(paneMode, navigationFragment)
                fragmentTransaction.add(R.id.general_container, split, tag)
                split
            }

            "MessagesParentFragment_TAG" -> {
                val navigationFragment =
                    NavigationFragment.newInstance(MessagesParentFragment.newInstance())
                val split = SplitFragment.create(paneMode, navigationFragment)
                fragmentTransaction.add(R.id.general_container, split, tag)
                split
            }

            "AccountParentFragment_TAG" -> {
                val accountFragment = AccountFragment.create()
                accountFragment.setListener(this)
                val navigationFragment = NavigationFragment.newInstance(accountFragment)
                val split = SplitFragment.create(paneMode, navigationFragment)
                fragmentTransaction.add(R.id.general_container, split, tag)
                split
            }

            "InsertionParentFragment_TAG" -> {
                val insertionFragment = InsertionParentFragment.newInstance(tag, InsertionStep.Start)
                insertionFragment.listener = this
                // Kept so that back presses and removal can reach the insertion flow directly.
                insertionController = insertionFragment
                val navigationFragment = NavigationFragment.newInstance(insertionFragment)
                val split = SplitFragment.create(paneMode, navigationFragment)
                fragmentTransaction.add(R.id.general_container, split, tag)
                split
            }

            else -> null
        }
    }

    /**
     * Relies on at most one tab being unhidden, which showTabFragment keeps by hiding the previous
     * tab on every switch.
     */
    private fun findVisibleTabFragment(fm: FragmentManager): Fragment? =
        fm.fragments.firstOrNull { fragment ->
            fragment.tag in TAB_TAGS && !fragment.isHidden
        }

    /** Whether the my-account tab is currently selected. */
    private val isMyAccountSelected: Boolean
        get() = bottomNavigationView.selectedItemId == R.id.bottombaritem_myaccount

    /** Whether the favorite tab is currently selected. */
    private val isFavoriteSelected: Boolean
        get() = bottomNavigationView.selectedItemId == R.id.bottombaritem_favorite

    /** Whether the search (home) tab is currently selected. */
    private val isSearchSelected: Boolean
        get() = bottomNavigationView.selectedItemId == R.id.bottombaritem_search

    /** Whether the messages tab is currently selected. */
    private val isMessagesSelected: Boolean
        get() = bottomNavigationView.selectedItemId == R.id.bottombaritem_messages

    /**
     * Routes the new [state] to the UI thread.
     */
    private fun dispatchState(state: HomeState) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise. The
        // isAdded check covers the fragment being detached before a posted run.
        activity?.runOnUiThread {

            if (isAdded) {
                handleState(state)
            } else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity"
                )
            }
        }
    }

    private fun handleState(state: HomeState) {
        when (state) {

            is HomeState.Loading -> {
                // Drops the account-bound tabs (favorites, insertion and messages) so they are
                // built fresh on their next selection; the home and account tabs are kept.
                removeFavoriteFragment()
                removeInsertionFragmentThen()
                parentFragmentManager.findFragmentByTag("MessagesParentFragment_TAG")?.let { parentFragmentManager.beginTransaction().remove(it).commit() }
            }

            is HomeState.Error -> Unit

            is HomeState.Loaded -> {
                // The ad is only loaded here; subscribeInterstitial's collector on the same key
                // shows it.
                val formats = state.model.interstitial.params.adserverFormats
                val interstitial = formats?.interstitial
                val activity = activity
                if (interstitial != null && activity != null) {
                    lifecycleScope.launch {
                        val manager = ServiceLocator.ads.interstitials
                        manager.loadInterstitial("PubController_MAIN_INTERSTITIAL", interstitial, activity)
                    }
                }
            }
        }

    }

    /** Removes the insertion tab fragment, if present, and runs [onDone] once that is committed. */
    private fun removeInsertionFragmentThen(onDone: () -> Unit = {}) {
        // When no insertion fragment exists, nothing is committed and onDone never runs, so
        // callers that act inside onDone do nothing in that case.
        val existing = parentFragmentManager.findFragmentByTag("InsertionParentFragment_TAG")
        if (existing != null) {
            insertionController = null
            parentFragmentManager
                .beginTransaction()
                .remove(existing)
                .runOnCommit { onDone() }
                .commit()
        }
    }

    /** Removes the favorite tab fragment, if present. */
    private fun removeFavoriteFragment() {
        val existing = parentFragmentManager.findFragmentByTag("FavoriteFragment_TAG")
        if (existing != null) {
            parentFragmentManager.beginTransaction().remove(existing).commit()
        }
    }

    /**
     * Switches to the tab identified by [tabId]. The create, favorite and messages tabs
     * require login; otherwise the login prompt is shown. Returns true when the
     * tab was activated.
     */
    private fun selectTab(tabId: Int): Boolean {
        // Returning false tells the bottom bar not to move its selection, so a tab that needs
        // login or is denied leaves the previous item highlighted.
        when (tabId) {
            R.id.bottombaritem_create -> {
                ServiceLocator.services.tracker.track(CreateTabEvent)
                if (ServiceLocator.core.sessionRepository.isLoggedIn) {

                    // Denied opens the BeldaVex page and Disabled a blocking dialog; any other
                    // grant value lets the insertion tab open.
                    if (viewModel.publishAvailability == ClassifiedInsertionGrantType.Denied) {
                        showBeldaVexScreen()
                        return false
                    } else if (viewModel.publishAvailability == ClassifiedInsertionGrantType.Disabled) {
                        showPermissionDeniedDialog()
                        return false
                    }

                    showTabFragment(
                        parentFragmentManager,
                        "InsertionParentFragment_TAG",
                        SplitFragment.PaneMode.Master
                    )
                } else {
                    // Remembered so onLoginComplete can select this tab again after login.
                    pendingTabId = R.id.bottombaritem_create
                    showLoginPrompt()
                    return false
                }
            }

            R.id.bottombaritem_favorite -> {
                ServiceLocator.services.tracker.track(FavoriteTabEvent)
                if (ServiceLocator.core.sessionRepository.isLoggedIn) {

                    // Favorites, messages and account show all panes when two panes are requested,
                    // while home and create always use the master pane.
                    showTabFragment(
                        parentFragmentManager,
                        "FavoriteFragment_TAG",
                        if (ServiceLocator.services.navigatorHelper.isTwoPaneRequested) SplitFragment.PaneMode.AllVisible else SplitFragment.PaneMode.Master
                    )
                } else {

                    pendingTabId = R.id.bottombaritem_favorite
                    showLoginPrompt()
                    return false
                }
            }

            R.id.bottombaritem_messages -> {
                if (ServiceLocator.core.sessionRepository.isLoggedIn) {
                    showTabFragment(
                        parentFragmentManager,
                        "MessagesParentFragment_TAG",
                        if (ServiceLocator.services.navigatorHelper.isTwoPaneRequested) SplitFragment.PaneMode.AllVisible else SplitFragment.PaneMode.Master
                    )
                } else {
                    pendingTabId = R.id.bottombaritem_messages
                    showLoginPrompt()
                    return false
                }
            }

            R.id.bottombaritem_myaccount -> {
                ServiceLocator.services.tracker.track(PlainEventBravo)
                // Account and search need no login but still record themselves as pending, so a
                // later login completion does not reopen an older tab.
                pendingTabId = R.id.bottombaritem_myaccount
                showTabFragment(
                    parentFragmentManager,
                    "AccountParentFragment_TAG",
                    if (ServiceLocator.services.navigatorHelper.isTwoPaneRequested) SplitFragment.PaneMode.AllVisible else SplitFragment.PaneMode.Master
                )
            }

            R.id.bottombaritem_search -> {
                ServiceLocator.services.tracker.track(SearchTabEvent)
                pendingTabId = R.id.bottombaritem_search
                showTabFragment(
                    parentFragmentManager,
                    "HomeFragment_TAG",
                    SplitFragment.PaneMode.Master
                )
            }

            else -> return false
        }
        return true
    }

    private fun setupNavigationListener(navigationView: BottomNavigationView) {
        navigationView.setOnNavigationItemSelectedListener { item ->
            onNavigationItemSelected(item)
        }
    }

    /** Handles a tap on a bottom-nav item, redirecting to login when required. */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The result becomes the listener's return value and decides whether the tapped item
        // becomes selected.
        return selectTab(item.itemId)
    }

    /**
     * Shows the login fragment created by the [LoginFlowController]. No-op if the host activity
     * is unavailable.
     */
    private fun showLoginPrompt() {
        // An IllegalStateException from building or showing the login fragment is swallowed,
        // leaving the prompt unshown and the selection unchanged.
        try {
            activity?.run {
                val loginFragment = loginFlowController.createLoginFragment()
                this.supportFragmentManager.showFragment(
                    loginFragment, activity, "LoginFragment_TAG"
                )
            }
        } catch (ex: IllegalStateException) {
            // ignored
        }
    }

    /** Shows [BeldaVexFragment] for a blocked publish request. */
    private fun showBeldaVexScreen() {
        // Null when there is no session or no selected account; it is passed on as is.
        val contact =
            ServiceLocator.core.sessionRepository.currentSession?.selectedAccount?.account?.accountManager
        // This fragment is passed as listener, so the page's callbacks come back to onDismiss.
        val proposalFragment = BeldaVexFragment.newInstance(contact, this)
        parentFragmentManager.showFragment(
            proposalFragment,
            activity,
            "BeldaVexFragment_TAG"
        )
    }

    private fun showPermissionDeniedDialog() {
        val translationRegistry = ServiceLocator.core.translations
        val title = translationRegistry.get(CodeKey.PublishDisabledTitle.key)
        val message = translationRegistry.get(CodeKey.PublishDisabledMessage.key)
        context?.let {
            val builder = AlertDialog.Builder(it)
            // Not cancelable, so only the OK button closes the dialog.
            builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                    translationRegistry.get(
                        CodeKey.DialogOk.key
                    )
                ) { di, _ ->
                    di.cancel()
                }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Zero until a tab is selected; selectTab and the insertion callbacks set it, and
     * onLoginComplete reads it.
     */
    private var pendingTabId: Int = 0

    override fun isModalRoot(): Boolean = true

    override fun onLoginSuccess(
        authService: AuthService,
        mainUser: ModelMainUser?,
        sessionId: String?,
        selectedAccountId: Int?,
        error: java.lang.Error?
    ) {
    }

    override fun onLoginComplete(controller: LoginFlowController) {
        // AutofillManager exists from API 26; committing ends the autofill session so the entered
        // credentials can be offered for saving.
        if (isAdded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val autofillManager = requireContext().getSystemService(AutofillManager::class.java)
            autofillManager?.commit()
        }
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the login entry and every entry above it are
        // popped.
        activity?.supportFragmentManager?.popBackStack("LoginFragment_TAG", 1)
        // Setting the selection fires the item listener, which now passes the login check and
        // opens the pending tab. Search is skipped because it needs no login.
        if (pendingTabId != R.id.bottombaritem_search)
            this.bottomNavigationView.selectedItemId = pendingTabId
    }

    override fun onLogout() {
        // Resets the tabs exactly as a Loading state from the view model would.
        handleState(HomeState.Loading)
    }

    override fun onLogout(authService: AuthService) {
        // Runs synchronously on the calling thread, unlike onAccountSelected, which goes through
        // dispatchState.
        handleState(HomeState.Loading)
    }

    override fun onTokenRefreshed(
        authService: AuthService,
        mainUser: ModelMainUser?,
        sessionId: String?,
        error: java.lang.Error?
    ) {
    }

    override fun onFailure(authService: AuthService, error: java.lang.Error?) {
    }

    override fun onHomeLoaded(service: HomeLoader, home: ModelHome?, error: Error?) {
        // Only a model with no error counts as loaded; a null model with a null error becomes
        // Error(null).
        if (home != null && error == null) {
            dispatchState(HomeState.Loaded(home))
            return
        }
        dispatchState(HomeState.Error(error))
    }

    fun getSelectedTabFragment(): InsertionParentFragment? {
        // Returns null unless the account tab is selected.
        if (bottomNavigationView.selectedItemId != R.id.bottombaritem_myaccount) {
            return null
        }
        // Searches below the activity's primary navigation fragment for the fragment tagged
        // ROOT_TAG, and returns it only when it is an InsertionParentFragment.
        val container = activity
            ?.supportFragmentManager
            ?.primaryNavigationFragment
            ?.childFragmentManager
            ?.findFragmentByTagDeep("ROOT_TAG")

        return container as? InsertionParentFragment
    }

    override fun onControllerDetached() {
        // Closes the login fragment together with anything pushed above it.
        activity?.supportFragmentManager?.let { fragmentManager ->
            fragmentManager.popBackStack("LoginFragment_TAG", 1)
        }
    }

    override fun onDismiss() {
        activity?.runOnUiThread {
            if (isAdded) {
                // The publishing-denied page, where it is open, closes (its Cancel calls this).
                parentFragmentManager.popBackStack("BeldaVexFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // The helper's flags are checked in this order and the first true one wins; with
                // none set, the selection stays unchanged.
                if (ServiceLocator.services.createAdHelper.shouldOpenSearch) {
                    bottomNavigationView.selectedItemId = R.id.bottombaritem_search
                } else if (ServiceLocator.services.createAdHelper.shouldOpenFavorite) {
                    bottomNavigationView.selectedItemId = R.id.bottombaritem_favorite
                } else if (ServiceLocator.services.createAdHelper.shouldOpenCreate) {
                    bottomNavigationView.selectedItemId = R.id.bottombaritem_create
                } else if (ServiceLocator.services.createAdHelper.shouldOpenMessages) {
                    bottomNavigationView.selectedItemId = R.id.bottombaritem_messages
                } else if (ServiceLocator.services.createAdHelper.shouldOpenAccount) {
                    bottomNavigationView.selectedItemId = R.id.bottombaritem_myaccount
                }
            } else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity"
                )
            }
        }
    }

    val isCreateSelected: Boolean
        get() = bottomNavigationView.selectedItemId == R.id.bottombaritem_create

    override fun exitAction() {
        // When create is already selected, this fires the reselect listener rather than the select
        // listener.
        bottomNavigationView.selectedItemId = R.id.bottombaritem_create
    }

    override fun onAccountSelected() {
        // Goes through dispatchState, unlike onLogout, so it may be called off the UI thread and
        // is dropped once the fragment is detached.
        dispatchState(HomeState.Loading)
    }

    fun onCloseRequested() {
        // Pops the top entry of the parent manager's back stack.
        parentFragmentManager.popBackStack()
    }

    override fun onShowHelp(controller: InsertionParentFragment) {
        removeInsertionFragmentThen {
            // Setting an already selected item would only fire the reselect listener, so selectTab
            // is called directly. Both paths build a fresh insertion flow at InsertionStep.Start.
            if (bottomNavigationView.selectedItemId == R.id.bottombaritem_create) {
                selectTab(R.id.bottombaritem_create)
            } else {
                bottomNavigationView.selectedItemId = R.id.bottombaritem_create
            }
        }
    }

    override fun onPublish(controller: InsertionParentFragment) {
        removeInsertionFragmentThen {
            // pendingTabId is updated before the selection changes, so it matches the tab being
            // opened.
            pendingTabId = R.id.bottombaritem_myaccount
            bottomNavigationView.selectedItemId = R.id.bottombaritem_myaccount
        }
    }

    override fun onSave(controller: InsertionParentFragment) {
        removeInsertionFragmentThen {
            pendingTabId = R.id.bottombaritem_search
            bottomNavigationView.selectedItemId = R.id.bottombaritem_search
        }
    }

    override fun onDismissed(controller: InsertionParentFragment, redirectToHome: Boolean) {
        // Switches to search first, then opens the publishing-denied page over it.
        bottomNavigationView.selectedItemId = R.id.bottombaritem_search
        showBeldaVexScreen()
    }

    override fun onCancel(controller: InsertionParentFragment) {
        // Cancelling restarts the insertion flow from its start, just as help does.
        onShowHelp(controller)
    }

    override fun onFinished(controller: InsertionParentFragment, dismissed: Boolean) {
    }

    fun subscribeInterstitial() {

        // Starts the home load with this fragment as callback. The result reaches onHomeLoaded,
        // then handleState, which loads the interstitial that this collector shows.
        ServiceLocator.services.homeLoader.load(this)
        lifecycleScope.launch {
            // collectLatest cancels handling of an older value when a newer one arrives, and a
            // null ad or missing activity shows nothing. The collection lasts for the fragment's
            // lifecycle, not the view's.
            ServiceLocator.ads.interstitials.getInterstitial("PubController_MAIN_INTERSTITIAL").collectLatest { ad ->
                activity?.let { ad?.show(it) }
            }
        }
    }

    fun isInsertionShowing(): Boolean {
        // Forwards a back press to the insertion flow and returns whether it was consumed; returns
        // false when there is no insertion controller.
        return insertionController?.onBackPressed() ?: false
    }

    override fun onChanged(value: OneShotValue<HomeState>) {
        // Only a non-null result of consume is handled.
        val state = value.consume()
        state?.let { handleState(it) }
    }

    override fun onRestored() {
        // Re-binds this fragment as listener of the tab fragments restored by the fragment manager.
        val accountActivity = activity ?: return
        val fm = accountActivity.supportFragmentManager
        // The insertion tab is found by its outer tag, then through its split's child manager
        // under SPLIT_FRAGMENT_TAG down to the NavigationFragment's root.
        insertionController = (fm.findFragmentByTagDeep("InsertionParentFragment_TAG")
            ?.childFragmentManager?.findFragmentByTag("SPLIT_FRAGMENT_TAG")
            ?.let { it as? NavigationFragment }
            ?.rootFragment as? InsertionParentFragment)
            ?.also { it.listener = this }

        (fm.findFragmentByTagDeep("BeldaVexFragment_TAG")
            ?.let { it as? NavigationFragment }
            ?.rootFragment as? BeldaVexFragment)
            ?.listener = this

        (fm.findFragmentByTagDeep("AccountParentFragment_TAG")
            ?.childFragmentManager?.findFragmentByTag("SPLIT_FRAGMENT_TAG")
            ?.let { it as? NavigationFragment }
            ?.rootFragment as? AccountFragment)
            ?.setListener(this)

        // Lets the login controller reattach to a login fragment restored in the activity manager,
        // before this fragment registers again as its listener.
        loginFlowController.refreshFragments(fm)
        LoginFlowController.registerListener(WeakReference(this))
    }
}
