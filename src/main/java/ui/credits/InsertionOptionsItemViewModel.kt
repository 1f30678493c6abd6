/*
 * Keeps the chosen pack id in one state flow from which both the rows and the confirm button's
 * enabled flag derive, so one onItemSelected call updates both. Confirming looks the id up again
 * among the offered packs and emits the outcome once.
 */
package ui.credits

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.core.ServiceLocator
import eu.fenrifen.core.models.options.ModelOptionCredit
import keyed.codes.CodeKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The credit picker: the packs on offer with the chosen one marked. Confirming hands the chosen
 * pack back as Picked, or Dismissed when none is chosen.
 */
class InsertionOptionsItemViewModel(
    val title: String,
    val headerLabel: String,
    private val creditOptions: List<ModelOptionCredit>,
    selectedCreditOption: ModelOptionCredit?,
    confirmLabel: String,
) : ViewModel() {

    class ButtonState(val text: String)

    sealed class ViewModelState {
        class Picked(val credit: ModelOptionCredit) : ViewModelState()
        object Dismissed : ViewModelState()
    }

    val buttonState = ButtonState(confirmLabel)

    /**
     * Only the id is kept; a starting pack absent from creditOptions still enables the button but
     * checks no row, and confirming then emits Dismissed.
     */
    private val selected = MutableStateFlow(selectedCreditOption?.id)

    /**
     * Default shared flow with no replay or buffer: an event emitted while nothing collects is
     * lost, and emit waits on collectors, hence the launch in viewModelScope.
     */
    private val eventsChannel = MutableSharedFlow<ViewModelState>()
    val events: Flow<ViewModelState> = eventsChannel.asSharedFlow()

    /**
     * Packs 3 and 5 with selection 5 give rows (3, false) and (5, true); duplicate ids would mark
     * several rows.
     */
    val itemsFlow: Flow<List<CreditOptionItem>> = selected.map { id ->
        creditOptions.map { CreditOptionItem(it.id, it.label, it.id == id) }
    }

    val enabledFlow: Flow<Boolean> = selected.map { it != null }

    fun onItemSelected(id: Int) {
        selected.value = id
    }

    fun onEditClick() = confirm()

    fun onSaveClick() = confirm()

    private fun confirm() {
        val credit = creditOptions.firstOrNull { it.id == selected.value }
        viewModelScope.launch {
            eventsChannel.emit(if (credit != null) ViewModelState.Picked(credit) else ViewModelState.Dismissed)
        }
    }

    class ViewModelFactory(
        owner: SavedStateRegistryOwner,
        private val title: String,
        private val currentCreditsLabel: String,
        private val creditOptions: List<ModelOptionCredit>,
        private val selectedCreditOption: ModelOptionCredit?,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * The saved-state handle goes unused; the model is rebuilt from the factory's arguments,
         * and the confirm label is read from the label provider at creation.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            @Suppress("UNCHECKED_CAST")
            return InsertionOptionsItemViewModel(
                title,
                currentCreditsLabel,
                creditOptions,
                selectedCreditOption,
                ServiceLocator.repos.labelProvider.getLabel(CodeKey.ConfirmSelection.key),
            ) as T
        }
    }
}
