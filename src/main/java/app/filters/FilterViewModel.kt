/*
 * Holds the filter screen's state for its UI. Search states are published as LiveData transitions
 * that pair each new state with the previous one. Dialog show and dismiss events go through a
 * replaying SharedFlow. Dialog texts come from LabelProvider, and boolean flags are read from and
 * written to SharedPreferences. The nested factory builds the model with the label repository from
 * ServiceLocator.
 */
package app.filters

import android.content.SharedPreferences
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import ads.model.AdsTab
import app.catalog.LabelProvider
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.ServiceLocator
import app.widgets.Transition
import eu.fenrifen.core.models.ModelFilter
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FilterViewModel(
    private val translationRepo: LabelProvider,
    private val sharedPreferences: SharedPreferences,
) : ViewModel() {
    /**
     * The LiveData is created on first access, through state or postState.
     */
    private val stateLiveData by lazy { MutableLiveData<Transition<SearchState>>() }

    /**
     * With replay = 1, a collector that subscribes later still receives the most recent event, so
     * it may see a ShowDialog again after re-subscribing.
     */
    private val mutableEvents = MutableSharedFlow<DialogEvent>(replay = 1)
    val events: SharedFlow<DialogEvent> = mutableEvents.asSharedFlow()

    val state: LiveData<Transition<SearchState>> get() = stateLiveData
    /**
     * These plain fields are shared by whoever holds the model, with no notification when they
     * change.
     */
    var filters: List<ModelFilter>? = null
    var pendingSearch: AdsTab? = null

    var selectedFilter: ParameterItem2? = null
    var filterValues: LinkedHashMap<ParameterItem2, FormValue>? = null

    /**
     * apply() writes asynchronously without reporting a result.
     */
    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * Each post pairs the previous current state with the new one. For example, posting A and then
     * B yields Transition(null, A) and then Transition(A, B). Setting value must happen on the
     * main thread.
     */
    fun postState(state: SearchState) {
        val last = stateLiveData.value
        stateLiveData.value = Transition(last?.current, state)
    }

    /**
     * Labels are looked up each time a dialog is emitted, so the texts reflect the LabelProvider
     * at that moment.
     */
    fun emitDialog() {
        viewModelScope.launch {
            mutableEvents.emit(
                DialogEvent.ShowDialog(
                    title = translationRepo.getLabel(CodeKey.NeutralTitleValue.key),
                    message = translationRepo.getLabel(CodeKey.NeutralMessageValue.key),
                    positiveButton = translationRepo.getLabel(CodeKey.NeutralButtonValue.key)
                )
            )
        }
    }

    fun emitDismiss() {
        viewModelScope.launch {
            mutableEvents.emit(DialogEvent.Dismiss)
        }
    }

    class FilterViewModelFactory(
        private val sharedPreferences: SharedPreferences,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * The key and the SavedStateHandle are ignored. The unchecked cast assumes that
         * FilterViewModel is the requested class.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return FilterViewModel(
                translationRepo = ServiceLocator.repos.labelRepository,
                sharedPreferences = sharedPreferences
            ) as T
        }
    }

    sealed class DialogEvent {
        class ShowDialog(val title: String, val message: String, val positiveButton: String) : DialogEvent()
        object Dismiss : DialogEvent()
    }
}
