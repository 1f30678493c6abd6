/*
 * Hosts the main tab screen and routes each incoming intent either to push-notification handling
 * or to account activation. onCreate sends the user to SyncActivity and finishes when services are
 * not initialized or a sync is required. Otherwise it wires the observers: notification results
 * arrive through onChanged, activation results through the view model, and sync states through the
 * application starter. Both intent paths show a loading overlay after refreshing the fragments,
 * and the matching result handler hides it. pendingNotification is the shared gate: results are
 * acted on only while it holds a payload parsed from an intent.
 */
package eu.fenrifen.mbd.frontend

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import app.activation.ActivationState
import app.activation.ActivationViewModel
import app.base.SplitFragment
import keyed.codes.CodeKey
import app.core.ServiceLocator
import favorites.notificationHandler
import favorites.notifications
import databinding.ActivityRootBinding
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import app.files.AppStorage
import fraud.FraudDetector
import app.home3.MainFragment
import app.message.MessageFragment
import network.ConnectionHelper
import notification.NotificationType
import app.notification3.NotificationHandler
import app.notification3.NotificationResult
import app.alerts.payload.AlertPayload
import app.push.NotificationHelper
import settings.Environment
import app.state.SyncState
import app.catalog.LabelProvider
import app.ui.RateDialogs
import com.mbdiffusion.machineryzone.R

/**
 * Implements Observer so the activity itself can be passed to the notification LiveData's observe
 * call in onCreate.
 */
class RootActivity : AppCompatActivity(), Observer<NotificationResult> {

    /**
     * Set in onCreate; getBinding throws IllegalStateException if it is read before then.
     */
    private var binding: ActivityRootBinding? = null
    private var rootTabFragment: MainFragment? = null
    /**
     * Overwritten by every processed intent, so it becomes null when the latest intent is not a
     * notification, which makes handleNotification ignore results.
     */
    private var pendingNotification: AlertPayload? = null
    /**
     * Stays null when onCreate leaves early for the sync screen, so the safe calls in
     * processIntent then do nothing.
     */
    private var notificationSource: NotificationHandler? = null
    /**
     * Non-null while the rate dialog is open; cleared by the dialog's callback or in onDestroy,
     * which lets showStateDialog open at most one at a time.
     */
    private var stateDialog: AlertDialog? = null

    private val viewModel: ActivationViewModel by viewModels { ActivationViewModel.Factory() }
    private val getBinding: ActivityRootBinding get() = checkNotNull(binding)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch is reported first, and the super result is returned unchanged, so reporting
        // never consumes an event.
        FraudDetector.handleTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRootBinding.inflate(layoutInflater)

        setContentView(getBinding.root)

        val myApplication = application as? MBDApplication
        val appStarter = myApplication?.appStarter

        // Registered before the initialization checks; only events whose consume() yields a
        // SyncState reach handleState.
        appStarter?.getState()?.observe(this) { event ->
            event?.consume()?.let { syncState -> handleState(syncState) }
        }

        /**
         * In case the data is not initialized or a sync is
         * required, relaunch the Sync activity.
         */
        if (!ServiceLocator.isInitialized()) {
            // Returning right after finishing keeps the rest of onCreate from touching
            // ServiceLocator.services before they exist.
            openSyncActivity()
            return
        }

        val services = ServiceLocator.services
        if (services.loginState.isSyncRequired) {
            // Stored data is cleared before the redirect, so the sync screen starts from an empty
            // store.
            AppStorage.getInstance().clearData(true)
            openSyncActivity()
            return
        }

        // Initialize the shared components.
        notificationSource = services.notificationHandler

        // Passing this routes every NotificationResult to onChanged for as long as the activity is
        // alive.
        notificationSource?.getNotifications()?.observe(this, this)
        viewModel.state.observe(this) { event -> event?.consume()?.let { handleAction(it) } }

        /**
         * Set the screen orientation depending on the device:
         * phones are locked to portrait, except in the Qa environment.
         */
        if (!services.settings.isTablet && services.settings.environment != Environment.Qa) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Removing before adding keeps a single registration of the shared lifecycle observer on
        // this lifecycle.
        lifecycle.removeObserver(services.lifecycleObserver)
        lifecycle.addObserver(services.lifecycleObserver)

        services.notificationHandler.createChannels(this)

        // Only a first creation builds MainFragment, with the launch extras as its arguments, and
        // handles the intent; on recreation the FragmentManager restores the fragment under its
        // tag, and the intent is not processed again.
        if (savedInstanceState == null) {
            rootTabFragment = MainFragment()
            rootTabFragment?.arguments = intent.extras
            rootTabFragment?.let { tabFragment ->
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.rootContainer, tabFragment, RootTabBarFragment_TAG)
                    .commit()
            }
            handleIntent(intent)
        } else {
            /**
             * Activity recreation: restore the tab fragment.
             */
            rootTabFragment =
                supportFragmentManager.findFragmentByTag(RootTabBarFragment_TAG) as? MainFragment
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored; otherwise it follows the same path as the launch intent.
        intent?.let { handleIntent(it) }
    }

    /*
     * Processes a notification or an account activation link
     */
    private fun handleIntent(intent: Intent) {
        processIntent(intent)
    }

    private fun processIntent(intent: Intent) {
        // 1. Try notification
        val notification = notificationSource?.parseNotification(intent)
        // Assigned before the null check so that a non-notification intent resets the gate used by
        // handleNotification.
        pendingNotification = notification
        if (notification == null) {
            // 2. Try account activation parameters
            val params = viewModel.parseDeepLink(intent)
            // Activation runs only when the deep link parses and both the uid and the activation
            // uid are present; if any is missing, the intent is dropped silently.
            if (params != null) {
                val uid = viewModel.extractUid(params)
                if (uid != null) {
                    val activationUid = viewModel.extractActivationUid(params)
                    if (activationUid != null) {
                        viewModel.activate(uid.toInt(), activationUid)
                        // The overlay shown here stays until handleAction receives an
                        // ActivationState and hides it.
                        refreshAndShowLoading()
                        return
                    }
                }
            }
            // 3. Nothing recognized -> do nothing
            return
        } else {
            // The overlay stands before the push is handled: a message's result is set at once.
            refreshAndShowLoading()
            notificationSource?.handleNotification(notification)
        }
    }

    private fun handleState(model: SyncState) {
        // Only the Idle state can open the dialog; other states are ignored.
        if (model is SyncState.Idle) {
            showStateDialog()
        }
    }

    private fun showStateDialog(): Boolean {
        // Returns true only when a new dialog was shown; the dismissal callback resets stateDialog
        // so a later Idle state can show it again.
        return if (!viewModel.isEnabled() && stateDialog == null) {
            stateDialog = RateDialogs.createRateDialog(this) { stateDialog = null }
            stateDialog?.show()
            true
        } else {
            false
        }
    }

    private fun handleAction(action: ActivationState) {
        // Success and Failure take identical steps: hide the overlay, show the confirmation with
        // the state's model, then refresh the session.
        when (action) {
            is ActivationState.Success -> {
                hideNotificationLoading()
                ServiceLocator.services.notifications.showAccountConfirmation(
                    NotificationType.AccountConfirmation,
                    action.model
                )
                onSessionRefreshed()
            }
            is ActivationState.Failure -> {
                hideNotificationLoading()
                ServiceLocator.services.notifications.showAccountConfirmation(
                    NotificationType.AccountConfirmation,
                    action.model
                )
                onSessionRefreshed()
            }
        }
    }

    private fun showNotificationLoading() {
        // Show loading while processing
        val loading = MessageFragment.newInstance(
            LabelProvider.getLabel(CodeKey.Loading.key)
        )
        // The loading fragment is added over the tab content rather than replacing it, at once, so
        // that a result posted meanwhile finds it to hide. Allowing state loss lets this run from
        // onNewIntent after state has been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.rootContainer, loading, NotificationLoadingFragment_TAG)
            .commitNowAllowingStateLoss()
    }

    private fun onSessionRefreshed() {
        refreshFragments()
        // Runs after refreshFragments, so the tab fragment is told to dismiss once the stacked and
        // tab fragments are gone.
        rootTabFragment?.onDismiss()
    }

    private fun refreshAndShowLoading() {
        refreshFragments()
        showNotificationLoading()
    }

    private fun hideNotificationLoading() {
        // Remove the loading fragment from UI
        val fragment = supportFragmentManager.findFragmentByTag(NotificationLoadingFragment_TAG)
        val messageFragment = fragment as? MessageFragment
        if (messageFragment != null) {
            // Uses an asynchronous commit, unlike refreshFragments; a missing overlay is simply
            // skipped.
            supportFragmentManager
                .beginTransaction()
                .remove(messageFragment)
                .commit()
        }
    }

    /*
     * Refresh the tab and stack fragments
     */
    private fun refreshFragments() {
        // 0. Count how many fragments are in the back stack
        val backCount = supportFragmentManager.backStackEntryCount

        // 1. remove notification loading
        val loadingFrag = supportFragmentManager.findFragmentByTag(NotificationLoadingFragment_TAG)
        // Removed synchronously so the later lookups in this method no longer find the overlay.
        if (loadingFrag != null) {
            supportFragmentManager.beginTransaction().remove(loadingFrag).commitNowAllowingStateLoss()
        }

        // 2. Pop the back stack hosted in the FragmentManager
        if (backCount > 0) {
            // Popping inclusively to the first entry empties the whole stack; for example, three
            // entries go to zero in one call.
            val entry = supportFragmentManager.getBackStackEntryAt(0)
            supportFragmentManager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // 3. Remove the current tab's fragment by TAG
        val navigation = ServiceLocator.services.notifications
        // The first true check picks the tag; if none is true, no tab fragment is removed.
        val tag: String? =
            when {
                navigation.isComponentShown() -> HomeFragment_TAG
                navigation.isAlertState() -> FavoriteFragment_TAG
                navigation.isMessageState() -> MessagesParentFragment_TAG
                navigation.isInboxOpen() -> InsertionParentFragment_TAG
                navigation.isPromptVisible() -> AccountParentFragment_TAG
                else -> null
            }

        if (tag != null) {
            supportFragmentManager.findFragmentByTag(tag)?.let { tabFragment ->
                supportFragmentManager.beginTransaction().remove(tabFragment).commitNow()
            }
        }
    }

    override fun onChanged(value: NotificationResult) {
        handleNotification(value)
    }

    private fun handleNotification(result: NotificationResult) {
        // Only a push that this activity is handling is answered: the app-wide LiveData also hands
        // its last result to a RootActivity created later, which would open that push again.
        if (pendingNotification == null) return
        when (result) {
            is NotificationResult.AlertResult -> {
                val alert = result.modelAlert
                // Success needs both an alert model and no error; anything else shows the error
                // dialog and leaves the overlay in place until the dialog is confirmed.
                if (alert != null && result.error == null) {
                    hideNotificationLoading()
                    pendingNotification?.let { payload ->
                        ServiceLocator.services.notifications.onAlertReceived(payload, alert)
                        onSessionRefreshed()
                    }
                } else {
                    // Posting to the UI thread keeps the dialog creation off any other thread that
                    // might deliver the result.
                    runOnUiThread { showErrorDialog() }
                }
            }
            is NotificationResult.MessageResult -> {
                // A null messageId counts as a failure and goes to the error dialog.
                result.messageId?.let { messageId ->
                    hideNotificationLoading()
                    ServiceLocator.services
                        .notifications.showMessage(NotificationType.Message, messageId)
                    onSessionRefreshed()
                } ?: run { runOnUiThread { showErrorDialog() } }
            }
        }
    }

    private fun showErrorDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(LabelProvider.getLabel(CodeKey.Title.key))
            .setMessage(
                LabelProvider.getLabel(CodeKey.Message.key)
            )
            .setCancelable(false)
            .setPositiveButton(
                LabelProvider.getLabel(CodeKey.Code1600.key)
            ) { dialogInterface, _ ->
                hideNotificationLoading()
                dialogInterface.cancel()
            }
        val alert = builder.create()
        alert.show()
    }

    // --- Open SyncActivity and finish RootActivity
    private fun openSyncActivity() {
        val intent = Intent(this, SyncActivity::class.java)
        // The launch extras are forwarded so the sync screen receives the same notification or
        // deep-link data.
        this.intent?.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // A pending navigation state triggers the same fragment cleanup used after a notification.
        if (ServiceLocator.services.notifications.hasPendingState()) {
            refreshFragments()
        }
        // Track user
        trackCurrentUser()
    }

    override fun onBackPressed() {
        // While the loading overlay is present, back presses are swallowed entirely.
        if (supportFragmentManager.findFragmentByTag(NotificationLoadingFragment_TAG) == null) {
            val tab = rootTabFragment ?: run {
                super.onBackPressed()
                return
            }

            // Consume the back press while the insertion is showing with "Create" selected
            if (tab.isCreateSelected && tab.isInsertionShowing()) {
                return
            }

            // The selected tab fragment gets the first chance to consume back; then a
            // SplitFragment that is the primary navigation fragment; only if both decline does the
            // default behavior run.
            if (tab.getSelectedTabFragment()?.onBackPressed() == true) return

            val splitBack = (supportFragmentManager.primaryNavigationFragment as? SplitFragment)?.handleBack() == true
            if (!splitBack) {
                super.onBackPressed()
            }
        }
    }

    private fun trackCurrentUser() {
        val isConnected = ConnectionHelper.from(this).isConnected
        // Device registration is skipped offline, or when there is no session or main user id.
        if (!isConnected) return

        val sessionManager = ServiceLocator.authProvider.sessionRepository
        val mainUser = sessionManager.session?.mainUser
        val mainUserId = mainUser?.userID?.toString() ?: return
        NotificationHelper.fetchToken { token ->
            if (token != null) {
                // A null token skips registration silently.
                ServiceLocator.services.pushRegistration.registerDevice(mainUserId, token)
            }
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity window.
        stateDialog?.dismiss()
        stateDialog = null
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Clearing the flag on every stop means a later onCreate redirects to sync only if
        // something sets it again.
        ServiceLocator.services.loginState.isSyncRequired = false
    }

    companion object {
        /**
         * Tags under which fragments are stored and found again in rootContainer; refreshFragments
         * maps navigation states to the tab tags.
         */
        const val RootTabBarFragment_TAG = "RootTabBarFragment_TAG"
        const val AccountParentFragment_TAG = "AccountParentFragment_TAG"
        const val MessagesParentFragment_TAG = "MessagesParentFragment_TAG"
        const val InsertionParentFragment_TAG = "InsertionParentFragment_TAG"
        const val HomeFragment_TAG = "HomeFragment_TAG"
        const val FavoriteFragment_TAG = "FavoriteFragment_TAG"
        const val NotificationLoadingFragment_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
    }
}
