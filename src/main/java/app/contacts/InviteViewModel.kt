/*
 * Holds the state of an invite screen: the call flag, the contacts and descriptor handed in by its
 * factory, a selection list, and a one-shot event stream. The screen collects eventFlow and closes
 * on Dismiss, which both cancel and dismiss emit from a coroutine in viewModelScope.
 */
package app.contacts

import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import eu.fenrifen.core.models.ModelUserWrapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class InviteViewModel(
    private val call: Boolean,
    val contacts: List<ModelUserWrapper>,
    val contactDescriptor: ContactDescriptor
) : ViewModel() {

    val isCall
        get() = call

    /**
     * Only this class can replace the list reference, but callers can still add to or remove from
     * the ArrayList it returns.
     */
    var selected = ArrayList<ModelUserWrapper>()
        private set

    /**
     * With no replay, a Dismiss emitted while nothing collects is dropped, and emit suspends until
     * collectors take it, so it runs inside a launched coroutine.
     */
    private val _event = MutableSharedFlow<InviteEvent>()
    val eventFlow = _event.asSharedFlow()

    class InviteViewModelFactory(
        private val call: Boolean,
        private val selectedContacts: List<ModelUserWrapper>,
        private val contactDescriptor: ContactDescriptor,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Returns a new InviteViewModel whatever key, modelClass or handle is passed, so the
            // cast to T holds only when InviteViewModel is the class requested.
            return InviteViewModel(call, selectedContacts, contactDescriptor) as T
        }
    }

    fun cancel() {
        viewModelScope.launch {
            _event.emit(InviteEvent.Dismiss)
        }
    }

    fun dismiss() {
        viewModelScope.launch {
            _event.emit(InviteEvent.Dismiss)
        }
    }

    @Parcelize
    sealed class InviteEvent : Parcelable {

        @Parcelize
        object Dismiss : InviteEvent()

    }

}
