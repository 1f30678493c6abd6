/*
 * Forwards a message search, made of the query plus a status string, to
 * MessagesRepository.loadMessages, handing completion on unchanged, so the repository decides the
 * Result and when it arrives.
 */
package app.dealers

import app.features.MessagesRepository
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults

/**
 * Searches the messages of one status through MessagesRepository.
 */
class MessageSearch(private val messagesRepository: MessagesRepository) {
    fun search(query: ModelSearchQuery, status: String, completion: (Result<ModelMessagesResults>) -> Unit) {
        messagesRepository.loadMessages(query, status, completion)
    }
}
