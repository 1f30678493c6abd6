/*
 * Declares the contact-screen data operations; each one delivers its outcome asynchronously
 * through a Result callback instead of a return value.
 */
package app.contactus2

import app.pricing2.PriceSource
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO
import eu.fenrifen.core.models.ModelContactUs

interface ContactRepository {

    fun getContactUs(completion: (Result<ModelContactUs>) -> Unit)
    fun sendMessage(serviceId: Int, message: ContactServiceMessageApiDTO, completion: (Result<Unit>) -> Unit)
    fun getContactInfo(onFetch: (Result<PriceSource>) -> Unit)

}
