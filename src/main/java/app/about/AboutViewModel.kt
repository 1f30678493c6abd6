/*
 * Builds the version text from user settings and publishes it as LiveData of Transition values,
 * which pair the previous state with the new one.
 */
package app.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import settings.UserSettings
import app.core.ServiceLocator
import app.widgets.Transition

class AboutViewModel(private val versionService: UserSettings) : ViewModel() {

    private val mutableState: MutableLiveData<Transition<UiState>> by lazy { MutableLiveData() }

    val state: LiveData<Transition<UiState>>
        get() = mutableState

    private fun postState(state: UiState) {
        val previous = mutableState.value?.current
        // Assigning value requires the main thread.
        mutableState.value = Transition(previous, state)
    }

    fun loadVersion() {
        val versionName = versionService.versionName
        val buildNumber = versionService.versionCode
        val environment = versionService.environment.name
        // For example, versionName "2.1", environment PROD and versionCode 42 give "2.1-PROD" with
        // "(42)" on a second line.
        val version = "$versionName-$environment\n($buildNumber)"
        postState(UiState.VersionState(version))
    }

    class ViewModelFactory() : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, so this factory always returns an AboutViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AboutViewModel(ServiceLocator.services.settings) as T
        }
    }
}
