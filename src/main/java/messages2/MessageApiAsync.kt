/*
 * Declares message operations that each return an OkHttp Request rather than a result: searching
 * by query and status, acting on a message, translating it and fetching its details. Executing the
 * request and parsing the response are not part of this interface.
 */
package messages2

import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import okhttp3.Request

interface MessageApiAsync {
    fun searchMessages(
        query: ModelSearchQuery,
        status: String
    ): Request

    fun performMessageAction(
        action: String,
        value: Int,
        query: ModelMessageActionParametersQuery
    ): Request

    fun translateMessage(
        messageId: String,
        query: ModelMessageTranslationQuery
    ): Request

    fun getMessageDetails(
        messageId: String
    ): Request
}
