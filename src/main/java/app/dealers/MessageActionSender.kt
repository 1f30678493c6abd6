/*
 * Forwards a message action, its value and its query straight to the messages repository, which
 * calls the completion with the outcome itself.
 */
package app.dealers

import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import app.features.MessagesRepository

class MessageActionSender(
  private val messagesRepository: MessagesRepository,
) {

  fun sendAction(
    action: String,
    value: Int,
    query: ModelMessageActionParametersQuery,
    completion: (Result<Unit>) -> Unit,
  ) {
    messagesRepository.performMessageAction(
      action,
      value,
      query,
      completion,
    )
  }
}
