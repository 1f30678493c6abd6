/*
 * Builds a message from form fields, sends it to the ids of the selected contacts and reports the
 * outcome through flows. The factory passes the selected contacts and descriptor into the
 * constructor. The screen then calls send, and the sender's callback updates the status and UI
 * flows from a coroutine in viewModelScope. Navigation requests are separate one-shot events whose
 * Boolean tells the screen whether to close. Country, activityDomain and subject are mutable
 * properties that send does not read.
 */
package app.contacts

import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelCountry
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.classified.ModelClassifiedMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import messaging.ContactMessageSender

class SendMessageViewModel(
    private val selectedContacts: List<ModelUserWrapper>,
    val contactDescriptor: ContactDescriptor
) : ViewModel() {

    class SendMessageViewModelFactory(
        private val selectedContacts: List<ModelUserWrapper>,
        private val contactDescriptor: ContactDescriptor,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Ignores key, modelClass and handle, so the cast to T holds only when
            // SendMessageViewModel is the class requested.
            return SendMessageViewModel(selectedContacts, contactDescriptor) as T
        }
    }

    var country: ModelCountry? = null
    var activityDomain: ModelActivityDomain? = null
    var shouldCarbonCopy: Boolean? = null
    var subject: String = ""
    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Idle)
    val uiStateFlow: SharedFlow<UiState> = _uiState.asSharedFlow()
    /**
     * A StateFlow drops a value equal to its current one. After one Failure, a second Failure here
     * reaches no collector, unlike on _statusEvent.
     */
    private val _statusState: MutableStateFlow<SendStatus> = MutableStateFlow(SendStatus.Success)
    val statusStateFlow: SharedFlow<SendStatus> = _statusState.asSharedFlow()

    /**
     * Being a SharedFlow without replay, every emit reaches current collectors, so a second Failure
     * in a row is delivered too.
     */
    private val _statusEvent = MutableSharedFlow<SendStatus>()
    val statusEventFlow: SharedFlow<SendStatus> = _statusEvent.asSharedFlow()

    /**
     * With no replay, a navigation event emitted while the screen is not collecting is lost.
     */
    private val _navigation = MutableSharedFlow<NavigationEvent>()
    val navigationFlow = _navigation.asSharedFlow()

    fun requestClose() {
        viewModelScope.launch { _navigation.emit(NavigationEvent.Navigate(true)) }
    }

    fun requestStay() {
        viewModelScope.launch { _navigation.emit(NavigationEvent.Navigate(false)) }
    }

    /**
     * Emits the same Navigate(false) as requestStay.
     */
    fun clearNavigation() {
        viewModelScope.launch { _navigation.emit(NavigationEvent.Navigate(false)) }
    }

    fun send(
        name: String,
        company: String?,
        countryCode: String,
        email: String,
        phone1: String?,
        phone2: String?,
        activityDomainId: Int?,
        content: String,
        shouldCarbonCopy: Boolean?
    ) {
        // This uses only the parameters: shouldCarbonCopy shadows the property.
        val model = ModelClassifiedMessage(
            name = name,
            company = company,
            countryCode = countryCode,
            email = email,
            phone1 = phone1,
            phone2 = phone2,
            activityDomainId = activityDomainId,
            content = content,
            shouldCarbonCopy = shouldCarbonCopy
        )
        val selectedContactIds = ArrayList<Int>()
        // Used only for its side effect. Contacts with ids 3, null and 7 give [3, 7], because a
        // null id is skipped.
        selectedContacts.map { selectedContactId -> selectedContactId.id?.let { selectedContactIds.add(it) } }
        // Passes the callback as a trailing lambda. Each error value it receives starts its own
        // coroutine in viewModelScope, so those emissions stop once the ViewModel is cleared.
        ContactMessageSender(selectedContactIds, model, contactDescriptor) { error ->
            viewModelScope.launch {
                // Without an error the status state and the UI state are updated; an error only goes to the status event
                if (error == null) {
                    _statusState.emit(SendStatus.Failure)
                    _uiState.emit(UiState.Idle)
                } else {
                    _statusEvent.emit(SendStatus.Failure)
                }
            }
        }
    }

    @Parcelize
    sealed class NavigationEvent : Parcelable {

        @Parcelize
        class Navigate(val navigationClose: Boolean) : Parcelable, NavigationEvent()
    }

    @Parcelize
    sealed class SendStatus : Parcelable {

        @Parcelize
        object Success : SendStatus()

        @Parcelize
        object Failure : SendStatus()
    }
}
