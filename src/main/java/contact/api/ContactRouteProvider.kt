package contact.api

import dn.e0_2
import eu.fenrifen.contactus.models.ModelServiceMessage
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO
import eu.fenrifen.core.models.classified.ModelClassifiedMessage

/**
 * Each member returns the e0_2 value that ContactUsRepository hands to its ApiClient; senders take
 * the ids and message for that request.
 */
interface ContactRouteProvider {
    val serviceMessagesRoute: e0_2
    fun sendServiceMessage(serviceId: Int, message: ContactServiceMessageApiDTO): e0_2
    val contactUsRoute: e0_2
    val formDetailsRoute: e0_2

    fun sendDealerMessage(dealerId: Int, contactId: Int, message: ModelClassifiedMessage): e0_2
    fun sendClassifiedMessage(classifiedId: Int, contactId: Int, message: ModelClassifiedMessage): e0_2
    fun sendServiceMessageModel(message: ModelServiceMessage): e0_2
}
