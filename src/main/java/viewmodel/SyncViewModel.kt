package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import sync.SyncController

/**
 * The start-up screen's state: a sync is running while downloaded data waits in the staging
 * directory to be committed.
 */
class SyncViewModel(private val syncController: SyncController?) : ViewModel() {

    fun isSyncing(): Boolean = syncController?.hasPendingData() == true

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SyncViewModel(if (ServiceLocator.isInitialized()) ServiceLocator.services.syncController else null) as T
    }
}
