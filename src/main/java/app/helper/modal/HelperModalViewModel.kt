/*
 * Publishes the helper modal's parameter list, a loading flag and a dialog state as read-only
 * StateFlows for the screen to collect. The LoadMode given at construction picks one of two paths.
 * A ready list is published at once, while a named helper is fetched in viewModelScope, with the
 * loading flag true while the fetch runs. Factory passes its mode to each instance it creates and
 * takes the loader from the service locator.
 */
package app.helper.modal

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.classified.price.ParameterItem
import app.items.ItemListLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads the helper's parameters once: a ready list is shown as it is, a named helper is fetched
 * through the loader. A failed fetch shows the helper dialog.
 */
class HelperModalViewModel(
    loadMode: LoadMode,
    private val loader: ItemListLoader,
) : ViewModel() {

    enum class State { Dismissed, Shown }

    /**
     * Starts empty, so collectors see an empty list until the ready list or the fetch result
     * arrives; a failed fetch leaves it empty.
     */
    private val mutableParameters = MutableStateFlow<List<ParameterItem>>(emptyList())
    val parameters = mutableParameters.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    val isLoading = mutableLoading.asStateFlow()

    /**
     * Moves only from Dismissed to Shown in this class, when loadItems throws.
     */
    private val mutableDialogState = MutableStateFlow(State.Dismissed)
    val dialogState = mutableDialogState.asStateFlow()

    init {
        when (loadMode) {
            is LoadMode.Parameters -> mutableParameters.value = loadMode.parameters
            is LoadMode.Helper -> viewModelScope.launch {
                mutableLoading.value = true
                try {
                    mutableParameters.value = loader.loadItems(loadMode.helperName, loadMode.helperType)
                } catch (e: Exception) {
                    mutableDialogState.value = State.Shown
                } finally {
                    // The finally block clears the flag after success and failure alike.
                    mutableLoading.value = false
                }
            }
        }
    }

    class Factory(owner: SavedStateRegistryOwner, private val loadMode: LoadMode) :
        AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * The key and saved-state handle are not used; create returns a HelperModalViewModel
         * whatever modelClass is asked for, hence the unchecked cast.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            @Suppress("UNCHECKED_CAST")
            return HelperModalViewModel(loadMode, app.di4.ServiceLocator.itemListLoader) as T
        }
    }
}
