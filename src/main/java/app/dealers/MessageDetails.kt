/*
 * Loads one message's details by id from the messages repository and passes its result, success or
 * failure, straight to the callback.
 */
package app.dealers

import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import app.features.MessagesRepository

 class MessageDetails(private val messagesRepository: MessagesRepository) {

    fun loadMessageDetails(
        messageId: String,
        completion: (Result<ModelMessageDetails>) -> Unit
    ) {
        messagesRepository.getMessageDetails(messageId) { result ->
            completion(result)
        }
    }
}
