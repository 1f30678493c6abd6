/*
 * Sends a contact message for a service by converting the draft into its API DTO and handing the
 * repository's result straight to the caller's completion.
 */
package app.contact2

import app.classified.draft.ClassifiedDraft
import app.contactus2.ContactRepository
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO

class ContactMessageSender(private val contactRepository: ContactRepository) {
    fun sendMessage(serviceId: Int, message: ClassifiedDraft, completion: (Result<Unit>) -> Unit) {
        contactRepository.sendMessage(serviceId,
            ContactServiceMessageApiDTO.fromModel(message),
            completion
        )
    }
}
