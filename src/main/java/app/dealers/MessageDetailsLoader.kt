/*
 * Forwards a request for one message's details to MessagesRepository, handing completion on
 * unchanged, so the Result it receives and when it arrives depend on the repository.
 */
package app.dealers

import app.features.MessagesRepository
import eu.fenrifen.mbd.backend.models.ModelMessageDetails

/**
 * Loads one message's details through MessagesRepository.
 */
class MessageDetailsLoader(private val messagesRepository: MessagesRepository) {
    fun loadMessageDetails(messageId: String, completion: (Result<ModelMessageDetails>) -> Unit) {
        messagesRepository.getMessageDetails(messageId, completion)
    }
}
