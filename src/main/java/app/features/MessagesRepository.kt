/*
 * Wraps a message API for searching, reading, acting on and translating messages. Only
 * loadMessages touches local state: on a successful search it stores the unread count, which is
 * exposed read-only through totalCount, and then hands the result on. The other calls pass their
 * completion straight to the service.
 */
package app.features

import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import messages2.MessageApiCallbacks

class MessagesRepository(
    private val messagesDataService: MessageApiCallbacks
) {
    val totalCount: Int
        get() = totalCountValue

    /**
     * Starts at 0 and changes only on a successful load, so a failed search keeps the previous
     * count.
     */
    private var totalCountValue = 0

    fun loadMessages(
        query: ModelSearchQuery,
        status: String,
        completion: (Result<ModelMessagesResults>) -> Unit
    ) {
        messagesDataService.searchMessages(query, status) { result ->
            result.onSuccess { messagesResult ->
                // Parse nbMainUnread from String to Int
                totalCountValue = messagesResult.nbMainUnread?.toIntOrNull() ?: 0
            }
            // Runs on both success and failure, after the count is updated, so a caller reading
            // totalCount inside completion sees the new value.
            completion(result)
        }
    }

    fun getMessageDetails(
        messageId: String,
        completion: (Result<ModelMessageDetails>) -> Unit
    ) {
        messagesDataService.getMessageDetails(messageId, completion)
    }

    fun performMessageAction(
        action: String,
        value: Int,
        query: ModelMessageActionParametersQuery,
        completion: (Result<Unit>) -> Unit
    ) {
        messagesDataService.performMessageAction(action, value, query, completion)
    }

    fun getMessageTranslation(
        messageId: String,
        query: ModelMessageTranslationQuery,
        completion: (Result<String>) -> Unit
    ) {
        messagesDataService.translateMessage(messageId, query, completion)
    }
}
