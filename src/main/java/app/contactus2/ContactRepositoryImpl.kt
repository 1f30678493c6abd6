/*
 * Implements the contact repository by passing each call, with its callback unchanged, to the
 * injected ContactUsService. Success, failure and threading all come from that service.
 */
package app.contactus2

import app.pricing2.PriceSource
import contact.api.ContactUsService
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO
import eu.fenrifen.core.models.ModelContactUs

class ContactRepositoryImpl(private val contactService: ContactUsService) : ContactRepository {

    override fun getContactUs(completion: (Result<ModelContactUs>) -> Unit) {
        contactService.fetchContactUs(completion)
    }

    override fun sendMessage(serviceId: Int, message: ContactServiceMessageApiDTO, completion: (Result<Unit>) -> Unit) {
        contactService.sendServiceMessage(serviceId, message, completion)
    }

    override fun getContactInfo(onFetch: (Result<PriceSource>) -> Unit) {
        // The returned value is Unit, so the contact info reaches the caller only through onFetch.
        return contactService.fetchFormDetails(onFetch)
    }

}
