/*
 * Contact-us network operations, each returning nothing and reporting through a callback.
 * fetchContactUs, sendServiceMessage and fetchFormDetails complete with a Result. The dealer,
 * service-model and classified sends and fetchServiceMessages report through an optional
 * ContactUsDelegate. ContactUsRepository implements it using ContactRouteProvider requests.
 */
package contact.api

import eu.fenrifen.contactus.models.ModelServiceMessage
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO
import eu.fenrifen.contactus.network.dtos.ContactUsFormDetailsApiDTO
import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.core.models.classified.ModelClassifiedMessage

interface ContactUsService {

    fun fetchContactUs(completion: (Result<ModelContactUs>) -> Unit)

    fun sendServiceMessage(serviceId: Int, message: ContactServiceMessageApiDTO,  completion: (Result<Unit>) -> Unit)

    fun fetchFormDetails(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit)

    fun sendDealerMessage(dealerId: Int, contactId: Int, message: ModelClassifiedMessage, delegate: ContactUsDelegate?)

    fun sendServiceMessageModel(message: ModelServiceMessage, delegate: ContactUsDelegate?)

    fun fetchServiceMessages(listener: ContactUsDelegate?)

    fun sendClassifiedMessage(classifiedId: Int, contactId: Int, message: ModelClassifiedMessage, delegate: ContactUsDelegate?)
}
