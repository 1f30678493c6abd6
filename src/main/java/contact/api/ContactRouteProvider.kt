package contact.api

import okhttp3.Request
import eu.fenrifen.contactus.models.ModelServiceMessage
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO
import eu.fenrifen.core.models.classified.ModelClassifiedMessage

/**
 * Each member returns the Request value that ContactUsRepository hands to its ApiClient; senders take
 * the ids and message for that request.
 */
interface ContactRouteProvider {
    val serviceMessagesRoute: Request
    fun sendServiceMessage(serviceId: Int, message: ContactServiceMessageApiDTO): Request
    val contactUsRoute: Request
    val formDetailsRoute: Request

    fun sendDealerMessage(dealerId: Int, contactId: Int, message: ModelClassifiedMessage): Request
    fun sendClassifiedMessage(classifiedId: Int, contactId: Int, message: ModelClassifiedMessage): Request
    fun sendServiceMessageModel(message: ModelServiceMessage): Request
}
