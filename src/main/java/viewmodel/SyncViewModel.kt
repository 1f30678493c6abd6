package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import app.dealers.AppVersionChecker

/**
 * The start-up screen's state: whether this version of the app may run, against the minimum version
 * that the sync read. When it may not, the start-up screen shows the update dialog instead of opening
 * the main screen.
 */
class SyncViewModel(private val versionChecker: AppVersionChecker?, private val versionCode: Int) : ViewModel() {

    fun isSyncing(): Boolean = versionChecker?.isSupported(versionCode, false) ?: true

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (ServiceLocator.isInitialized()) {
                SyncViewModel(ServiceLocator.useCases.appVersionChecker, ServiceLocator.services.settings.versionCode) as T
            } else {
                SyncViewModel(null, 0) as T
            }
    }
}
