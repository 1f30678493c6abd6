/*
 * Turns the actions a user picks on selected messages into backend action requests, analytics
 * events and one-shot MessageEvents published through actions. onOptionSelected chooses the action
 * code, the applies flag and whether filters are sent, then hands off to sendActionQuery.
 * sendActionQuery clears the error, builds the query and, in the sender's completion callback,
 * posts a ListingUpdate. Folder visibility flags and the sticky-bar option list are held and
 * worked out here for the screen, independent of the action flow.
 */
package messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import listings.ListAction
import app.analytics2.DeleteMessageEvent
import app.analytics2.NotSpamEvent2
import app.analytics2.ResendEvent2
import app.analytics2.RestoreEvent
import app.analytics2.SpamEvent2
import app.base.OneShotValue
import app.classified.price.FormValue
import app.core.ServiceLocator
import app.di.UseCaseFactory
import app.messages2.MessageEvent
import app.tracking2.CompositeTrackingService

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessageActionFilters
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery

class MessageActionViewModel(
    private val useCases: UseCaseFactory,
    private val analytics: CompositeTrackingService
) : ViewModel() {
    /**
     * Every event goes through postAction, which replaces the value, so an observer that
     * subscribes late sees only the most recent event.
     */
    private val liveData: MutableLiveData<OneShotValue<MessageEvent>> by lazy {
        MutableLiveData<OneShotValue<MessageEvent>>()
    }

    val actions: LiveData<OneShotValue<MessageEvent>>
        get() = liveData

    var currentId: Int? = null
    var lastId: Int? = null
    var searchText: String? = null

    /**
     * One in-memory flag per MessageType; setFolderState, setFolderStates and getFolderState are
     * the only readers and writers.
     */
    private var mainShown: Boolean = false
    private var spamShown: Boolean = false
    private var deletedShown: Boolean = false


    /**
     * Used only for SeeAd: no backend request and no analytics, just an event carrying the message
     * id and folder type.
     */
    private fun postActionForMessage(messageId: Int, type: String) {
        postAction(MessageEvent.MessageTyped(messageId, type))
    }

    /**
     * applies is sent as 1 or 0, so one action code covers both directions, for example Spam with
     * 0 means not spam; filters and sort only narrow the target set when isAllSelected is true.
     */
    private fun sendActionQuery(
        action: ListAction,
        ids: List<Int>,
        applies: Boolean,
        isAllSelected: Boolean,
        type: String,
        currentFilters: LinkedHashMap<ModelFilter, FormValue>?,
        sort: String?
    ) {
        // Posted before each request, so observers get an error event with no content ahead of the
        // request.
        postAction(MessageEvent.ErrorEvent(null))
        // A filter is matched by its id. With no filters, no matching key or no value,
        // the title is sent as "".
        val titleFilter =
            currentFilters?.keys?.find { it.id == "classifiedTitle" }
                ?.let {
                    currentFilters[it]
                }?.asText() ?: ""
        val emailFilter =
            currentFilters?.keys?.find { it.id == "email" }
                ?.let {
                    currentFilters[it]
                }?.asText() ?: ""
        // Filters are sent only for a select-all action; with explicit ids the filter object is
        // null even when currentFilters has entries.
        val filters =
            if (isAllSelected)
                ModelMessageActionFilters(type, titleFilter, emailFilter)
            else
                null
        val query = ModelMessageActionParametersQuery(ids, isAllSelected, filters, sort)
        useCases.messageActionSender.sendAction(action.code, if (applies) 1 else 0, query) {
            // Runs only when the sender calls back; the boolean is true for every action except
            // Resend.
            postAction(MessageEvent.ListingUpdate(ids, action != ListAction.Resend))
        }
    }

    private fun postAction(action: MessageEvent) {
        // LiveData.setValue must be called on the main thread, so each caller of postAction,
        // including the sender callback, has to run there.
        liveData.value = OneShotValue(action)
    }

    fun setFolderState(type: MessageType, state: Boolean) {
        when (type) {
            MessageType.Main -> mainShown = state
            MessageType.Spam -> spamShown = state
            MessageType.Deleted -> deletedShown = state
        }
    }

    fun setFolderStates(main: Boolean, spam: Boolean, deleted: Boolean) {
        mainShown = main
        spamShown = spam
        deletedShown = deleted
    }

    fun getFolderState(type: MessageType): Boolean {
        // The when lists all three MessageType values with no else, so adding a folder type forces
        // this and setFolderState to be updated.
        return when (type) {
            MessageType.Main -> mainShown
            MessageType.Spam -> spamShown
            MessageType.Deleted -> deletedShown
        }
    }

    fun getCount(): Int {
        return useCases.messageCount.countMessages()
    }

    fun hasSelection(selectedClassifieds: Collection<ModelMessage>): Boolean {
        return selectedClassifieds.isNotEmpty()
    }

    /**
     * With more than one message the caller's multi-select codes are used; otherwise the single
     * message's sticky codes. Codes that ListAction.fromCode cannot map are dropped, and an empty
     * selection gives an empty list.
     */
    fun getStickyBarOptions(selectedClassifieds: Collection<ModelMessage>, multiSelectedStickyBarOptions: List<String>): List<ListAction> {
        return if (selectedClassifieds.size > 1) {
            multiSelectedStickyBarOptions.mapNotNull {
                ListAction.fromCode(it)
            }
        } else {
            selectedClassifieds.firstOrNull()?.sticky?.mapNotNull {
                ListAction.fromCode(it)
            }.orEmpty()
        }
    }

    fun onOptionSelected(
        option: ListAction,
        selectedMessages: Collection<ModelMessage>,
        allSelected: Boolean,
        type: String,
        currentFilters: LinkedHashMap<ModelFilter, FormValue>?,
        sort: String?
    ) {
        // Exactly one message takes this branch; an empty selection goes to the multi branch and
        // sends an empty id list.
        if (selectedMessages.size == 1) {
            selectedMessages.firstOrNull()?.let { message ->
                val messageId = message.messageId
                when (option) {
                    is ListAction.Deleted -> {
                        analytics.track(DeleteMessageEvent)
                        sendActionQuery(
                            ListAction.Deleted,
                            listOf(messageId),
                            true,
                            false,
                            type,
                            currentFilters,
                            sort
                        )
                    }

                    is ListAction.SeeAd -> postActionForMessage(messageId, type)

                    is ListAction.Spam -> {
                        analytics.track(SpamEvent2)
                        sendActionQuery(ListAction.Spam, listOf(messageId), true, false, type, currentFilters, sort)
                    }

                    is ListAction.Resend -> {
                        analytics.track(ResendEvent2)
                        // Resend is the only single-message action that forwards allSelected; the
                        // others always send false.
                        sendActionQuery(ListAction.Resend, listOf(messageId), true, allSelected, type, currentFilters, sort)
                    }

                    is ListAction.NotSpam -> {
                        analytics.track(NotSpamEvent2)
                        // NotSpam reuses the Spam code with applies false; for example three
                        // selected messages give sendAction(Spam.code, 0, ids=[a,b,c]) and then
                        // ListingUpdate(ids, true).
                        sendActionQuery(ListAction.Spam, listOf(messageId), false, false, type, currentFilters, sort)
                    }

                    is ListAction.Restore -> {
                        analytics.track(RestoreEvent)
                        // Restore is the Deleted code with applies false.
                        sendActionQuery(ListAction.Deleted, listOf(messageId), false, false, type, currentFilters, sort)
                    }

                    else -> {}
                }
            }
        } else {
            val selectedIds = selectedMessages.map { it.messageId }.toMutableList<Int>()
            // SeeAd has no multi-select case and falls through to the empty else.
            when (option) {
                is ListAction.Deleted -> {
                    analytics.track(DeleteMessageEvent)
                    sendActionQuery(ListAction.Deleted, selectedIds, true, allSelected, type, currentFilters, sort)
                }

                is ListAction.Spam -> {
                    analytics.track(SpamEvent2)
                    sendActionQuery(ListAction.Spam, selectedIds, true, allSelected, type, currentFilters, sort)
                }

                is ListAction.Resend -> {
                    analytics.track(ResendEvent2)
                    sendActionQuery(ListAction.Resend, selectedIds, true, allSelected, type, currentFilters, sort)
                }

                is ListAction.NotSpam -> {
                    analytics.track(NotSpamEvent2)
                    sendActionQuery(ListAction.Spam, selectedIds, false, allSelected, type, currentFilters, sort)
                }

                is ListAction.Restore -> {
                    analytics.track(RestoreEvent)
                    sendActionQuery(ListAction.Deleted, selectedIds, false, allSelected, type, currentFilters, sort)
                }

                else -> {}
            }
        }
    }

    /**
     * Builds the view model from ServiceLocator; the unchecked cast holds only when the requested
     * class is MessageActionViewModel.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MessageActionViewModel(
                ServiceLocator.useCases,
                ServiceLocator.services.analytics
            ) as T
        }
    }
}
