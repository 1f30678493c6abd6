/*
 * Adapts ContactUsDelegate to optional lambdas: onSuccess passes only the error to successHandler,
 * onFailure passes it to the handler from setFailureHandler, and unset handlers ignore calls.
 */
package contact.api

import eu.fenrifen.core.models.ModelContactUs

class ContactUsDelegateAdapter : ContactUsDelegate {

    private var successHandler: ((Error?) -> Unit)? = null
    private var failureHandler: ((Error?) -> Unit)? = null

    override fun onSuccess(service: ContactUsService, modelContactUs: ModelContactUs?, error: Error?) {
        successHandler?.invoke(error)
    }

    override fun onFailure(service: ContactUsService, error: Error?) {
        failureHandler?.invoke(error)
    }

    fun setFailureHandler(handler: ((Error?) -> Unit)?) {
        failureHandler = handler
    }
}
