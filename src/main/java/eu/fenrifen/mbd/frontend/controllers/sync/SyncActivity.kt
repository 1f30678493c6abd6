/*
 * Runs the app's bootstrap as the entry screen, or injects a test RunConfiguration instead, then
 * routes the user based on the state that the application's appStarter publishes. onCreate reads a
 * force-network flag, an optional test configuration and a target environment from the launch URI
 * host, then observes the starter's state. onStart starts the sync only on the first creation. A
 * failure opens SyncErrorActivity. Refreshing either shows the rating dialog or compares the
 * requested environment with the current one; if they differ, it asks for confirmation before
 * switching and restarting. Otherwise it forwards extras and data to RootActivity.
 */
package eu.fenrifen.mbd.frontend.controllers.sync

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.core.ServiceLocator
import app.ui.binding2.SyncBinding
import app.ui.RateDialogs
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
import app.launch.RunConfiguration
import app.login.LoginFlowController
import restart.AppRestarter
import settings.Environment
import app.state.SyncState
import app.files.AppStorage
import viewmodel.SyncViewModel

open class SyncActivity : AppCompatActivity() {
    private var binding: SyncBinding? = null
    /**
     * Throws if read before onCreate has inflated the binding.
     */
    private val requiredBinding get() = binding!!
    private var forceNetwork: Boolean? = null
    private var environment: Environment? = null
    private var dialog: AlertDialog? = null
    private var environmentDialog: AlertDialog? = null
    private val viewModel: SyncViewModel by viewModels { SyncViewModel.Factory() }
    private var firstStart = true
    private var testConfiguration: RunConfiguration = RunConfiguration.Default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SyncBinding.inflate(layoutInflater)
        setContentView(requiredBinding.root)

        val forceNetwork = intent.getBooleanExtra(FORCE_NETWORK, false)
        // A false extra becomes null, so appStarter.start receives either true or null.
        this.forceNetwork = if (forceNetwork) true else null
        (intent.getSerializableExtra(SYNC_CONFIGURATION) as? RunConfiguration)?.let {
            testConfiguration = it
        }
        readEnvironmentFromIntent()
        // This is false after a recreation, so onStart does not start a second sync.
        firstStart = savedInstanceState == null

        (application as? MBDApplication)?.appStarter?.getState()?.observe(this@SyncActivity) { it?.consume()?.let { state -> dispatchState(state) } }
    }

    /**
     * Refreshing tries the rating dialog first and checks the environment only when no dialog was
     * shown. Idle and Cached only try the dialog.
     */
    private fun dispatchState(state: SyncState) {
        when (state) {
            is SyncState.Failed -> {
                openErrorScreen()
            }
            SyncState.Refreshing -> {
                if (!showChangeDialogIfNeeded()) {
                    confirmEnvironmentChange()
                }
            }
            SyncState.Idle, SyncState.Cached -> {
                showChangeDialogIfNeeded()
            }
        }
    }

    /**
     * Returns true only when a new dialog was created and shown. It returns false while the view
     * model is syncing or a dialog already exists. The dismissal callback clears the field so a
     * later state can show the dialog again.
     */
    private fun showChangeDialogIfNeeded(): Boolean {
        return if (!viewModel.isSyncing() && dialog == null) {
            dialog = RateDialogs.createRateDialog(this@SyncActivity) { dialog = null }
            dialog?.show()
            true
        } else {
            false
        }
    }

    /**
     * Both dialogs are dismissed so their windows do not outlive the destroyed activity.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null
        environmentDialog?.dismiss()
        environmentDialog = null
        super.onDestroy()
    }

    override fun onStart() {
        if (firstStart) {
            startSync()
        }
        // Cleared after every start, so returning from the background does not sync again.
        firstStart = false
        super.onStart()
    }

    /**
     * Does nothing when the application is not an MBDApplication.
     */
    private fun startSync() {
        if (testConfiguration.shouldBootload()) {
            (application as? MBDApplication)?.appStarter?.start(application, forceNetwork)
        } else {
            (application as? MBDApplication)?.let { testConfiguration.inject(it) }
        }
    }

    /**
     * environment stays null when the intent has no URI or host, which sends the user straight to
     * RootActivity.
     */
    private fun readEnvironmentFromIntent() {
        intent?.data?.host?.let {
            environment = Environment.fromCode(it)
        }
    }

    private fun openErrorScreen() {
        val errorIntent = Intent(this, SyncErrorActivity::class.java)
        // These flags clear the existing task, so the error screen becomes its only activity.
        errorIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(errorIntent)
        overridePendingTransition(0, 0)
    }

    private fun confirmEnvironmentChange() {
        val newEnvironment = environment
        if (newEnvironment == null) {
            openRootScreen(this@SyncActivity)
            return
        }
        // Different environments need confirmation because switching clears stored data and
        // restarts the app.
        val currentEnvironment = ServiceLocator.services.settings.environment
        if (currentEnvironment == newEnvironment) {
            openRootScreen(this@SyncActivity)
        } else {
            val currentActivity = this@SyncActivity
            val builder = AlertDialog.Builder(currentActivity)
            builder.setPositiveButton("Yes"
            ) { _: DialogInterface?, _: Int ->
                ServiceLocator.services.settings.setEnvironment(newEnvironment)
                // The new environment is stored first; then local data is cleared and any
                // logged-in session is ended before AppRestarter.restart runs.
                AppStorage.getInstance().clearData(false)
                if (ServiceLocator.authProvider.session.isLoggedIn) {
                    LoginFlowController.setActiveListener(null)
                    LoginFlowController.logout()
                }
                AppRestarter.restart(this@SyncActivity)
            }
            builder.setNegativeButton("No"
            ) { _: DialogInterface?, _: Int ->
                openRootScreen(currentActivity)
            }
            builder.setTitle("Environment change")
            builder.setMessage(
                String.format(
                    "Are you sure you want to change from %s to %s? You must restart the application.",
                    currentEnvironment.code,
                    newEnvironment.code
                )
            )
            builder.create()
            environmentDialog = builder.show()
        }
    }

    /**
     * Extras and URI data are copied so RootActivity receives the same launch payload, and this
     * activity finishes once the new one is started.
     */
    private fun openRootScreen(currentActivity: SyncActivity) {
        val rootIntent = Intent(currentActivity, RootActivity::class.java)
        rootIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        if (currentActivity.intent.extras != null) {
            rootIntent.putExtras(currentActivity.intent.extras as Bundle)
        }
        currentActivity.intent.data?.let { rootIntent.data = it }
        currentActivity.startActivity(rootIntent)
        currentActivity.overridePendingTransition(0, 0)
        currentActivity.finish()
    }

    companion object {
        /**
         * SyncErrorActivity uses the same literal, so the two must stay identical.
         */
        private const val FORCE_NETWORK = "SyncActivity_FORCE_NETWORK"
        private const val SYNC_CONFIGURATION = "Tests_RUN_CONFIGURATION_KEY"
    }
}
