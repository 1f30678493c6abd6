/*
 * Drives contact-us requests: send and sendServiceMessage pass this presenter to ContactUsService
 * as the delegate, and the service reports back through its callbacks. onSuccess only stores a
 * returned model in the current session and posts no state. onFailure and updateState post to the
 * optional view model, and nothing is posted when no view model was given.
 */
package app.contactus

import app.core.ServiceLocator as AppCore
import app.di2.ServiceLocator
import contact.api.ContactUsDelegate
import contact.api.ContactUsService
import eu.fenrifen.contactus.models.ModelServiceMessage
import eu.fenrifen.core.models.ModelContactUs

class ContactUsPresenter(
    private val contactService: ContactUsService = ServiceLocator.contactService,
    private val viewModel: ContactUsViewModel? = null
) : ContactUsInput, ContactUsDelegate {
    override fun onSuccess(service: ContactUsService, modelContactUs: ModelContactUs?, error: Error?) {
        if (modelContactUs != null) {
            AppCore.instance.repos.session.session?.contactUs = modelContactUs
        }
    }

    override fun onFailure(service: ContactUsService, error: Error?) {
        // A failure callback that carries no error is posted as Success.
        if (error != null) {
            viewModel?.postState(ContactUsState.Failure(error))
        } else {
            viewModel?.postState(ContactUsState.Success)
        }
    }

    override fun send() {
        contactService.fetchServiceMessages(this)
    }

    fun updateState(state: ContactUsState) {
        viewModel?.postState(state)
    }

    fun sendServiceMessage(model: ModelServiceMessage) {
        contactService.sendServiceMessageModel(model, this)
    }
}
