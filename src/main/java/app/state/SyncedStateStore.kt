/*
 * Reports sync progress by listening to a SyncController and posting SyncState values, each
 * wrapped in OneShotValue, through LiveData. In refresh, available data leads to opening a reader,
 * installing it as ServiceLocator.authProvider and reloading feature toggles and app info before a
 * sync starts; with no data, a sync starts at once. onSyncComplete then picks the state from the
 * error and from dataLoaded, loading the reader first when none has been loaded.
 */
package app.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.KeychainCredentialsNotFoundError
import app.base.OneShotValue
import app.core.ServiceLocator
import app.login.LoginFlowController
import app.util.weakRef
import sync.SyncController
import sync.SyncListener
import sync.SyncResult
import sync.performSync

class SyncedStateStore(
    private val syncController: SyncController = ServiceLocator.controllers.syncController
) : SyncListener {

    private val _state = MutableLiveData<OneShotValue<SyncState>>()
    val state: LiveData<OneShotValue<SyncState>> get() = _state


    /**
     * False until a reader load completes; on a sync error it selects Failed when nothing is
     * loaded and Cached otherwise.
     */
    private var dataLoaded: Boolean = false

    init {
        syncController.attachListener(this)
    }

    private fun postState(state: SyncState) {
        // postValue works from any thread, but if several posts arrive before the main thread
        // delivers, observers see only the last.
        _state.postValue(OneShotValue(state))
    }

    /**
     * Wraps openReader failures so observers can tell them apart from sync errors.
     */
    class ControllerException(throwable: Throwable) : Exception(throwable)

    override fun onSyncComplete(controller: SyncController, error: Error?) {
        if (error != null) {
            if (!dataLoaded) postState(SyncState.Failed(error)) else postState(SyncState.Cached)
            return
        }

        if (!dataLoaded) {
            // The completion reaches the store only through weakRef; if that yields null,
            // dataLoaded stays false and nothing is posted.
            val weakThis by weakRef(this)

            loadWithRetry {
                weakThis?.run {
                    dataLoaded = true
                    postState(SyncState.Refreshing)
                }
            }
        } else {
            postState(SyncState.Idle)
        }

    }

    fun refresh(overrideForceNetwork: Boolean? = null) {
        when(syncController.performSync()){
            SyncResult.DataAvailable -> {
                val weakThis by weakRef(this)
                loadWithRetry {
                    weakThis?.run {
                        postState(SyncState.Refreshing)
                        dataLoaded = true
                        syncController.startSync(overrideForceNetwork ?: false)
                    }
                }
            }
            SyncResult.DataNotAvailable -> {
                // With no data yet, a network sync is forced unless the caller passed false.
                dataLoaded = false
                // First-time
                syncController.startSync(overrideForceNetwork ?: true)
            }
            else -> {}
        }
    }


    private fun loadWithRetry(completion: () -> Unit) {
        val reader = try {
            syncController.openReader()
        } catch (e: Throwable) {
            // A failed open never runs completion, so dataLoaded stays unchanged and refresh
            // starts no sync.
            postState(SyncState.Failed(ControllerException(e)))
            return
        }
        // Later ServiceLocator lookups, such as HomePresenter's default repositories, read from
        // this new provider.
        ServiceLocator.authProvider = reader
        syncController.runSync {
            // Missing keychain credentials skip the login reset; the app info and completion run
            // whatever the result.
            if (it != null && it !is KeychainCredentialsNotFoundError) {
                LoginFlowController.reset()
            }
            // The backend's feature toggles are read before completion opens the main screen,
            // which shows its tabs by them.
            ServiceLocator.services.featureTogglesDataService.load {
                ServiceLocator.useCases.appInfoRefresher.loadAppInfo(completion)
            }
        }
    }


}
