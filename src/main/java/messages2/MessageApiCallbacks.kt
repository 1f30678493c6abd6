/*
 * Declares the same message operations in callback form. Each one takes a completion lambda that
 * receives a Kotlin Result, so a failure arrives as a failed Result rather than a thrown
 * exception. On success the lambda gets search results, message details, a translated String, or
 * Unit for an action.
 */
package messages2

import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults

interface MessageApiCallbacks {
    fun searchMessages(
        query: ModelSearchQuery,
        status: String,
        completion: (Result<ModelMessagesResults>) -> Unit,
    )

    fun getMessageDetails(
        messageId: String,
        completion: (Result<ModelMessageDetails>) -> Unit,
    )

    fun performMessageAction(
        action: String,
        value: Int,
        query: ModelMessageActionParametersQuery,
        completion: (Result<Unit>) -> Unit,
    )

    fun translateMessage(
        messageId: String,
        query: ModelMessageTranslationQuery,
        completion: (Result<String>) -> Unit,
    )
}
