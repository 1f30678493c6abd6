/*
 * Exposes the messages repository's total count as a plain Int.
 */
package app.dealers

import app.features.MessagesRepository

class MessageCount(private val messagesRepository: MessagesRepository) {
    fun countMessages(): Int = messagesRepository.totalCount

}
