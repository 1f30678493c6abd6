/*
 * Performs app startup and publishes sync states. start() initializes a shared context component,
 * then prepares storage, the service locator, fraud detection, trackers and consent, and creates a
 * SyncedStateStore whose states pass through handleState into stateData as one-shot values.
 * Consent readiness later arrives in onConsentReady, which starts tracking and reports an existing
 * login.
 */
package app.init

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.ServiceLocator
import app.analytics2.FirebaseAnalyticsTracker
import app.analytics2.XitiTracker
import app.base.OneShotValue
import app.files.AppStorage
import app.http.HttpApiClient
import app.state.SyncState
import app.state.SyncedStateStore
import consent.ConsentListener
import consent.ConsentManager
import fraud.FraudDetector
import androidx.startup.AppInitializer
import eu.fenrifen.configurator.expectations.SharedContextInitializer

internal class AppStarter : ConsentListener {

    /**
     * Exposed read-only through getState; each state is wrapped so an observer can consume it only
     * once.
     */
    private val stateData = MutableLiveData<OneShotValue<SyncState>>()
    private var userModel: SyncedStateStore? = null
    private var forceNetwork: Boolean? = null

    private fun postState(state: SyncState) {
        // postValue dispatches to the main thread; if several states are posted before dispatch,
        // observers see only the last one.
        stateData.postValue(OneShotValue(state))
    }

    private fun applyOverrideFlags() {
        val shouldClearData = ServiceLocator.services.overrideFlags.isClearDataSet()
        if (shouldClearData) {
            AppStorage.localStore.clearData(true)
        }
    }

    private fun handleState(state: SyncState) {
        if (state is SyncState.Failed) {
            ServiceLocator.errorListener.onError(state.error)
            if (state.error is SyncedStateStore.ControllerException) {
                // Clear application data when the state store reports a controller error
                AppStorage.localStore.clearData(true)
            }
        }

        // Screen analytics are sent for every state, failed or not, before it is published.
        ServiceLocator.useCases.analyticsUseCase.sendScreenAnalytics()
        postState(state)
    }

    private fun initialize(application: Application) {
        val appFileDir = Uri.fromFile(application.applicationContext.filesDir)

        // Storage directories are created under the app's filesDir before any other startup step.
        AppStorage.createSubdirectories(appFileDir)
        AppStorage.clearOutboxShare()

        // Initialize service locator
        ServiceLocator.initialize(application)

        // Initialize fraud detector
        FraudDetector.initialize(
            application = application,
            versionName = "2.7.200"
        )

        // Setup fraud detector interceptor to capture OkHttpClient requests
        val client = ServiceLocator.services.apiClient
        (client as? HttpApiClient)?.customizeOkHttpClient {
            // Rebuilds the OkHttp client with the fraud interceptor added; this happens only when
            // the API client is an HttpApiClient.
            newBuilder()
                .addInterceptor(FraudDetector.getInterceptor())
                .build()
        }

        // Initialize tracking system
        ServiceLocator.services.trackerManager.addService(XitiTracker())
        ServiceLocator.services.trackerManager.addService(FirebaseAnalyticsTracker())
        ServiceLocator.services.trackerManager.attachContext(application)

        // Initialize consent manager
        ConsentManager.initialize(application = application)
        // Registering this instance routes consent readiness to onConsentReady.
        ConsentManager.setListener(this)

        // Observe the synced state
        userModel = SyncedStateStore().also {
            // observeForever has no lifecycle owner, so this observer is never removed
            // automatically. States already consumed (consume() gives null) are skipped.
            it.state.observeForever { state ->
                state?.consume()?.let {
                    handleState(it)
                }
            }
        }

        // Runs after the observer is attached and before refresh, so a clear-data flag wipes
        // storage before the first sync.
        applyOverrideFlags()

        refreshUserData()
    }

    private fun refreshUserData() {
        userModel?.refresh()
    }

    override fun onConsentReady() {
        ServiceLocator.services.trackerManager.initialize()
        // Update the tracker if already logged in
        if (ServiceLocator.isSessionValid()) {
            // The account may be absent, in which case onUserLogin gets a null domain ID; a
            // missing main user skips the call entirely.
            val account = ServiceLocator.authProvider.sessionStore.session?.selectedAccount?.account
            ServiceLocator.authProvider.sessionStore.session?.mainUser?.let {
                ServiceLocator.services.trackerManager.onUserLogin(it, account?.activityDomainID)
            }
        }
    }

    fun getState(): LiveData<OneShotValue<SyncState>> = stateData

    fun start(application: Application, overrideForceNetwork: Boolean?) {
        forceNetwork = overrideForceNetwork
        try {
            // Any exception from this component initialization is ignored and startup continues.
            AppInitializer.getInstance(application).initializeComponent(SharedContextInitializer::class.java)
        } catch (e: Exception) {
        }

        initialize(application)
    }
}
