/*
 * States for message details: idle, failed with a private error, or loaded with details and an
 * optional translation.
 */
package app.messages2

import eu.fenrifen.mbd.backend.models.ModelMessageDetails

sealed class MessageDetailsState {

    object Idle: MessageDetailsState()

    class Failure(private val error: Error?): MessageDetailsState()

    class Success(val messageDetails: ModelMessageDetails, val translationMessage: String?): MessageDetailsState()
}
