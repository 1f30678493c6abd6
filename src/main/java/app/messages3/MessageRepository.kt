/*
 * Runs message calls. Each method gets a Request from the route provider, hands it to the API
 * client and turns the client's callback pair into a Kotlin Result passed to completion. Success
 * needs a non-null result and a null error. Any other case becomes a failure that carries the
 * error, or UnknownError when the error is null.
 */
package app.messages3

import app.loader.ApiClient
import app.loader.callWithCallback
import app.util.UnknownError
import messages2.MessageApiAsync
import messages2.MessageApiCallbacks
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import eu.fenrifen.mbd.backend.models.ModelValue

class MessageRepository(
    private var routeProvider: MessageApiAsync,
    private var dataLoader: ApiClient
) : MessageApiCallbacks {

    override fun getMessageDetails(messageId: String, completion: (Result<ModelMessageDetails>) -> Unit) {
        // The request is built synchronously. Only the call itself reports back through the
        // callback.
        val request = routeProvider.getMessageDetails(messageId)
        dataLoader.callWithCallback(
            request = request,
            type = ModelMessageDetails::class.java
        ) { result, error ->
            if (result != null && error == null) {
                completion(Result.success(result))
            } else {
                // This branch runs when an error is set, even if a result came back, or when both
                // are null. The second case maps to UnknownError.
                completion(Result.failure(error ?: UnknownError))
            }
        }
    }

    override fun performMessageAction(action: String, value: Int, query: ModelMessageActionParametersQuery, completion: (Result<Unit>) -> Unit) {
        val request = routeProvider.performMessageAction(action, value, query)
        // send takes no response type, so the response is ignored and only the error decides the
        // outcome.
        dataLoader.send(request) { response, error ->
            if (error != null) {
                completion(Result.failure(error))
            } else {
                completion(Result.success(Unit))
            }
        }
    }

    override fun translateMessage(messageId: String, query: ModelMessageTranslationQuery, completion: (Result<String>) -> Unit) {
        val request = routeProvider.translateMessage(messageId, query)
        dataLoader.callWithCallback(
            request = request,
            type = ModelValue::class.java
        ) { result, error ->
            if (result != null && error == null) {
                // The response is decoded as ModelValue, and only its value string is passed on.
                completion(Result.success(result.value))
            } else {
                completion(Result.failure(error ?: UnknownError))
            }
        }
    }

    override fun searchMessages(query: ModelSearchQuery, status: String, completion: (Result<ModelMessagesResults>) -> Unit) {
        val request = routeProvider.searchMessages(query, status)
        dataLoader.callWithCallback(
            request = request,
            type = ModelMessagesResults::class.java
        ) { result, error ->
            if (result != null && error == null) {
                completion(Result.success(result))
            } else {
                // The same success and failure rule as the other calls applies to the search
                // results.
                completion(Result.failure(error ?: UnknownError))
            }
        }
    }
}
