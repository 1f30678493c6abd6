package app.contactus2

import app.pricing2.PriceSource
import contact.api.ContactService
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO
import eu.fenrifen.core.models.ModelContactUs

/**
 * Passes each call straight to contactService. When completion runs, and on which thread, is
 * whatever that service does.
 */
class ContactRepositoryImpl(private val contactService: ContactService) : ContactRepository {

    override fun getContactInfo(completion: (Result<ModelContactUs>) -> Unit) {
        contactService.fetchContactUs(completion)
    }

    override fun sendMessage(serviceId: Int, message: ContactServiceMessageApiDTO, completion: (Result<Unit>) -> Unit) {
        contactService.sendServiceMessage(serviceId, message, completion)
    }

    override fun getServices(completion: (Result<PriceSource>) -> Unit) {
        return contactService.fetchFormDetails(completion)
    }

}
