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
        // Annotates results in place before passing them on. Failures are forwarded untouched.
        messagesRepository.loadMessages(query, status) { result ->
            result.onSuccess { results ->
                val leadingActions: List<String>
                val trailingActions: List<String>

                // currentStatus is a string matched against MessageType values. Any other value,
                // or none, gives both action lists empty.
                when (results.currentStatus) {
                    MessageType.Main.value -> {
                        // Each leading list is SeeAd followed by the trailing list for that
                        // status. Spam view swaps Spam for NotSpam, and Deleted view swaps Deleted
                        // for Restore.
                        leadingActions = listOf(ListAction.SeeAd.value, ListAction.Spam.value, ListAction.Resend.value, ListAction.Deleted.value)
                        trailingActions = listOf(ListAction.Spam.value, ListAction.Resend.value, ListAction.Deleted.value)
                    }

                    MessageType.Spam.value -> {
                        leadingActions = listOf(ListAction.SeeAd.value, ListAction.NotSpam.value, ListAction.Resend.value, ListAction.Deleted.value)
                        trailingActions = listOf(ListAction.NotSpam.value, ListAction.Resend.value, ListAction.Deleted.value)
                    }

                    MessageType.Deleted.value -> {
                        leadingActions = listOf(ListAction.SeeAd.value, ListAction.Spam.value, ListAction.Resend.value, ListAction.Restore.value)
                        trailingActions = listOf(ListAction.Spam.value, ListAction.Resend.value, ListAction.Restore.value)
                    }

                    else -> {
                        leadingActions = listOf()
                        trailingActions = listOf()
                    }
                }

                // Every message gets the same list instance. Per-message changes would show on all
                // of them.
                results.messages.forEach { message ->
                    message.stickyActions = leadingActions
                }
                // Trailing actions are set once on the results, not per message.
                results.stickyTrailingActions = trailingActions

                completion(Result.success(results))
            }

            result.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }
}
