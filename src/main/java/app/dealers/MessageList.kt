/*
 * Loads a page of messages for a query and status, then attaches the actions each row can offer
 * before passing the results on. The action set is chosen from the results' current status.
 * Leading actions go on every message's sticky field and trailing actions on the results'
 * stickyMultiSelect, so the returned object is changed in place. Failures pass through unchanged.
 */
package app.dealers

import listings.ListAction
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import app.features.MessagesRepository

class MessageList(private val messagesRepository: MessagesRepository) {
    fun loadMessages(
        query: ModelSearchQuery,
        status: String,
        completion: (Result<ModelMessagesResults>) -> Unit
    ) {
        messagesRepository.loadMessages(query, status) { result ->
            result.onSuccess { results ->
                val leadingActions: List<String>
                val trailingActions: List<String>

                // current_status is a string matched against MessageType values. Any other value,
                // or none, gives both action lists empty.
                when (results.current_status) {
                    MessageType.Main.code -> {
                        // For each status the trailing list is the leading list without SeeAd,
                        // e.g. here SeeAd, Spam, Resend, Deleted against Spam, Resend, Deleted.
                        leadingActions = listOf(ListAction.SeeAd.code, ListAction.Spam.code, ListAction.Resend.code, ListAction.Deleted.code)
                        trailingActions = listOf(ListAction.Spam.code, ListAction.Resend.code, ListAction.Deleted.code)
                    }

                    MessageType.Spam.code -> {
                        // Spam messages offer NotSpam in place of Spam.
                        leadingActions = listOf(ListAction.SeeAd.code, ListAction.NotSpam.code, ListAction.Resend.code, ListAction.Deleted.code)
                        trailingActions = listOf(ListAction.NotSpam.code, ListAction.Resend.code, ListAction.Deleted.code)
                    }

                    MessageType.Deleted.code -> {
                        // Deleted messages offer Restore in place of Deleted.
                        leadingActions = listOf(ListAction.SeeAd.code, ListAction.Spam.code, ListAction.Resend.code, ListAction.Restore.code)
                        trailingActions = listOf(ListAction.Spam.code, ListAction.Resend.code, ListAction.Restore.code)
                    }

                    else -> {
                        leadingActions = listOf()
                        trailingActions = listOf()
                    }
                }

                // Every message receives the same list instance.
                results.messages.forEach { message ->
                    message.sticky = leadingActions
                }
                results.stickyMultiSelect = trailingActions

                completion(Result.success(results))
            }

            // A Result is either success or failure, so completion is called exactly once.
            result.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }
}
