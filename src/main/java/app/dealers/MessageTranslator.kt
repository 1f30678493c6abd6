package app.dealers

import app.features.MessagesRepository
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery

/**
 * Class responsible for translating messages using MessagesRepository.
 * This class delegates message translation functionality to the appropriate repository.
 */
class MessageTranslator(private val messagesRepository: MessagesRepository) {
    
    /**
     * Translates a message using the provided translation query parameters.
     * 
     * @param messageId The ID of the message to translate
     * @param query The query object containing translation parameters            
     * @param completion Callback that receives the translated message text or an error
     */
    fun translateMessage(
        messageId: String,
        query: ModelMessageTranslationQuery,
        completion: (Result<String>) -> Unit
    ) {
        // completion is handed on as is, so it runs wherever and however often the repository
        // calls it.
        messagesRepository.getMessageTranslation(
            messageId = messageId,
            query = query,
            completion = completion
        )
    }
}
