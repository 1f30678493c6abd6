/*
 * Turns a sections state and a follow style into a ContactUiState flow, and publishes user choices
 * as one-shot ContactAction values on a single StateFlow. The host feeds the state through
 * setSectionsState. loadFollowStatus picks its use case from the current follow style.
 * onAccountUpdated swaps in the ad's duplicate, which also resets that style.
 */
package ad.contact

import app.adview.SectionsState
import app.adview.SectionsState.EmptyState
import app.adview.SectionsState.PreviewState
import app.adview.SectionsState.SuccessState
import app.classified.model.ClassifiedAd
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.core.ServiceLocator
import app.base.OneShotValue
import app.catalog.LabelProvider
import keyed.codes.CodeKey.Send
import ad.contact.ContactAction.CallNumber
import ad.contact.ContactAction.ContactFailure
import ad.contact.ContactAction.ContactOptions
import ad.contact.ContactAction.ContactSent
import ad.contact.ContactAction.OpenDealerAccount
import ad.contact.ContactAction.SendToContacts
import ad.contact.ContactUiState.ContactHidden
import ad.contact.ContactUiState.ContactIdle
import ad.contact.ContactUiState.ContactLoaded
import app.bravarel.AlertStyle
import app.bravarel.AlertStyle.Danger
import app.bravarel.AlertStyle.Success
import app.di.UseCaseFactory
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.classified.ModelClassified
import app.analytics2.FollowDealerEvent
import app.analytics2.UnfollowDealerEvent
import app.analytics2.AdReplyCallEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import app.tracking2.CompositeTrackingService

class ContactViewModel(
    classified: ClassifiedAd?,
    private val isAdMessages: Boolean,
    private val useCases: UseCaseFactory,
    private val analytics: CompositeTrackingService,
) : ViewModel() {

    /**
     * Mutable so that onAccountUpdated can replace it; each action reads the current value when it
     * is called.
     */
    var classified: ClassifiedAd? = classified

    /**
     * Starts as EmptyState, so uiState yields ContactHidden until setSectionsState is first
     * called.
     */
    private val state = MutableStateFlow<SectionsState>(EmptyState)
    private val followStatus = MutableStateFlow<AlertStyle>(Success)

    /**
     * Re-emits whenever either source changes. A SuccessState or PreviewState with a null model
     * gives ContactIdle, and so does any other state type except EmptyState.
     */
    val uiState: Flow<ContactUiState> = combine(state, followStatus) { sectionsState, status ->
        when (sectionsState) {
            is SuccessState -> {
                sectionsState.model?.let { ContactLoaded(it, status, isPreview = false) }
                    ?: ContactIdle
            }

            is PreviewState -> {
                sectionsState.model?.let { ContactLoaded(it, status, isPreview = true) }
                    ?: ContactIdle
            }

            is EmptyState -> ContactHidden
            else -> ContactIdle
        }
    }

    /**
     * Holds only the latest action, so an action that no collector has read yet is overwritten by
     * the next one.
     */
    private val actionChannel = MutableStateFlow<OneShotValue<ContactAction>?>(null)

    val actions: StateFlow<OneShotValue<ContactAction>?> = actionChannel

    init {
        // A true isOnline flag gives Danger (following); false or a null ad gives Success.
        updateFollowStatus(classified?.isOnline == true)
    }

    private fun updateFollowStatus(isFollowing: Boolean) {
        followStatus.value = if (isFollowing) Danger else Success
    }

    private fun isFollowing() = followStatus.value is Danger

    private fun emitAction(action: ContactAction) {
        actionChannel.value = OneShotValue(action)
    }

    /**
     * Only an Int equal to the ad's account id triggers a refresh. If the ad has no duplicate, the
     * current ad is kept, but the follow style is still reset to Success.
     */
    fun onAccountUpdated(data: Any?) {
        if (data != null && data is Int) {
            val id = classified?.account?.id
            if (id == data) {
                val newModel = classified.refreshClassified()
                if (newModel != null) classified = newModel
            }
        }
    }

    fun setSectionsState(state: SectionsState) {
        this.state.value = state
    }

    /**
     * Does nothing without an ad or account id. Danger tracks an unfollow and runs the active
     * check, while Success tracks a follow and loads the status. In both cases success emits
     * ContactSent and a failure emits ContactFailure. The follow style itself is left unchanged.
     */
    fun loadFollowStatus() {
        val model = classified ?: return

        val dealerId = model.account?.id ?: return

        if (isFollowing()) {
            analytics.track(UnfollowDealerEvent)
            useCases.dealerStatusChecker.checkDealerActive(dealerId) { result ->
                if (result.isSuccess) {
                    emitAction(ContactSent(dealerId))
                }
                if (result.exceptionOrNull() != null) {
                    emitAction(ContactFailure)
                }
            }
        } else {
            analytics.track(FollowDealerEvent)
            useCases.dealerStatusLoader.loadDealerStatus(dealerId) { result ->
                if (result.isSuccess) {
                    emitAction(ContactSent(dealerId))
                }
                if (result.exceptionOrNull() != null) {
                    emitAction(ContactFailure)
                }
            }
        }
    }

    /**
     * Nothing is emitted in preview or for ad messages. For example, a contact with both phone and
     * mobile set yields three items.
     */
    fun showContactOptions(contact: ModelUserWrapper, isPreview: Boolean) {
        if (isPreview || isAdMessages) return

        // The send label always comes first. For example, a phone with no mobile gives two
        // items.
        var items = arrayOf(
            LabelProvider.getLabel(Send.key)
        )

        val phone = contact.user.phone
        if (!phone.isNullOrEmpty()) {
            items = items + phone
        }
        val mobile = contact.user.mobile
        if (!mobile.isNullOrEmpty()) {
            items = items + mobile
        }

        actionChannel.value = OneShotValue(ContactOptions(contact, items))
    }

    /**
     * The call event is tracked only for a ModelClassified with xiti data, through
     * ServiceLocator's tracking service; the call action is emitted in every case.
     */
    fun callNumber(selectedNumber: String) {
        // Track xiti
        classified?.let {
            if (it is ModelClassified) it.xiti?.let { xiti ->
                ServiceLocator.services.analytics.track(AdReplyCallEvent(xiti))
            }
        }

        actionChannel.value = OneShotValue(CallNumber(selectedNumber))
    }

    /**
     * Emits nothing when the ad or its account id is null.
     */
    fun openDealerAccount() {
        classified?.account?.id?.let {
            emitAction(OpenDealerAccount(it))
        }
    }

    fun sendToContacts(selectedContact: ModelUserWrapper) {
        // Emits nothing when classifiedAdId is null.
        classified?.classifiedAdId?.let {
            val list = arrayListOf(selectedContact)
            actionChannel.value = OneShotValue(
                SendToContacts(
                    selectedContacts = list,
                    adId = it,
                    urlDealer = classified?.account?.urlDealer,
                    adXitiParams = (classified as? ModelClassified)?.xiti
                )
            )
        }
    }

    /**
     * Returns the ad's duplicate, or null if there is none, and sets the follow style from the
     * duplicate's isOnline flag.
     */
    fun ClassifiedAd?.refreshClassified(): ClassifiedAd? {
        val model = this
        val duplicate = model?.duplicate

        updateFollowStatus(duplicate?.isOnline == true)

        return duplicate
    }

    /**
     * The SavedStateHandle is ignored; use cases and tracking come from ServiceLocator.
     */
    class ContactViewModelFactory(
        private val classified: ClassifiedAd?,
        private val isAdMessages: Boolean,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T =
            ContactViewModel(
                classified = classified ,
                isAdMessages = isAdMessages,
                useCases = ServiceLocator.useCases,
                analytics = ServiceLocator.services.analytics
            ) as T
    }
}
