/*
 * Turns each ContactUsService call into a request from routeProvider, runs it on dataLoader, and
 * reports through the callback the call was given. The two fetch calls and sendServiceMessage wrap
 * the outcome in a Kotlin Result. The dealer, classified and service-model sends and
 * fetchServiceMessages report to a nullable ContactUsDelegate instead, and skip it when it is
 * null. No state is kept between calls.
 */
package contact.api

import app.loader.ApiClient
import app.loader.MoshiProvider
import app.loader.callWithCallback
import eu.fenrifen.contactus.models.ModelServiceMessage
import eu.fenrifen.contactus.network.dtos.ContactServiceMessageApiDTO
import eu.fenrifen.contactus.network.dtos.ContactUsFormDetailsApiDTO
import eu.fenrifen.core.models.ModelContactUs
import eu.fenrifen.core.models.classified.ModelClassifiedMessage

class ContactUsRepository(private val routeProvider: ContactRouteProvider, private val dataLoader: ApiClient) : ContactUsService {
    /**
     * Success needs both a decoded item and no error. A missing item without an error still fails,
     * using a new UnknownError.
     */
    override fun fetchContactUs(completion: (Result<ModelContactUs>) -> Unit) {
        val requestFormDetails = routeProvider.contactUsRoute
        dataLoader.callWithCallback(
            requestFormDetails,
            ModelContactUs::class.java) { item, error ->

            completion(
                if (item != null && error == null) {
                    Result.success(item)
                } else {
                    Result.failure(error ?: UnknownError())
                }
            )
        }
    }

    /**
     * Only the error decides the outcome; whatever body comes back is ignored.
     */
    override fun sendServiceMessage(serviceId: Int, message: ContactServiceMessageApiDTO,  completion: (Result<Unit>) -> Unit) {
        val request = routeProvider.sendServiceMessage(serviceId, message)
        dataLoader.send(request) { _, error ->
            completion(
                if (error != null) {
                    Result.failure(error)
                } else {
                    Result.success(Unit)
                }
            )
        }
    }

    /**
     * Same pattern as fetchContactUs, but it decodes the form-details DTO.
     */
    override fun fetchFormDetails(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit) {
        val requestFormDetails = routeProvider.formDetailsRoute
        dataLoader.callWithCallback(
            requestFormDetails,
            ContactUsFormDetailsApiDTO::class.java) { item, error ->

            completion(
                if (item != null && error == null) {
                    Result.success(item)
                } else {
                    Result.failure(error ?: UnknownError())
                }
            )
        }
    }

    /**
     * Whatever send reports, the delegate hears it through onFailure with that error, which may be
     * null. onSuccess is never called here, and the same holds for the other two delegate sends
     * below.
     */
    override fun sendDealerMessage(
        dealerId: Int,
        contactId: Int,
        message: ModelClassifiedMessage,
        delegate: ContactUsDelegate?
    ) {
        val request = routeProvider.sendDealerMessage(dealerId, contactId, message)
        dataLoader.send(request) { _, error ->
            delegate?.onFailure(this, error)
        }
    }

    override fun sendServiceMessageModel(message: ModelServiceMessage, delegate: ContactUsDelegate?) {
        val request = routeProvider.sendServiceMessageModel(message)
        dataLoader.send(request) { _, error ->
            delegate?.onFailure(this, error)
        }
    }

    /**
     * Every outcome reaches the listener through onSuccess, never onFailure; a null model together
     * with the error tells the cases apart. The body is decoded here with a freshly built Moshi
     * adapter rather than by dataLoader.
     */
    override fun fetchServiceMessages(listener: ContactUsDelegate?) {
        val url = routeProvider.serviceMessagesRoute
        dataLoader.sendWithResponse(url) { _, response, error ->
            if (error == null) {
                if (response == null) {
                    // No error but no body is reported as app.util.UnknownError.
                    listener?.onSuccess(this, null, app.util.UnknownError)
                } else
                    try {
                        val model: ModelContactUs? =
                            MoshiProvider.buildMoshi().adapter(ModelContactUs::class.java).fromJson(response)

                        // Here error is always null, and model can still be null if fromJson
                        // returns null.
                        listener?.onSuccess(this, model, error)
                    } catch (e: Exception) {
                        // A body that fails to parse yields a null model with an error that
                        // carries the parse exception.
                        listener?.onSuccess(this, null, Error(e))
                    }
            } else {
                // A transport error is passed through unchanged, with no model.
                listener?.onSuccess(this, null, error)
            }
        }
    }

    override fun sendClassifiedMessage(
        classifiedId: Int,
        contactId: Int,
        message: ModelClassifiedMessage,
        delegate: ContactUsDelegate?
    ) {
        val url = routeProvider.sendClassifiedMessage(classifiedId, contactId, message)
        dataLoader.send(url) { _, error ->
            delegate?.onFailure(this, error)
        }
    }

}
