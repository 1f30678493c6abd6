package app.di2

import app.contact2.ContactInfoLoader
import app.contact2.ContactMessageSender
import app.contact2.ContactUsLoader
import app.contactus2.ContactRepository
import app.contactus2.ContactRepositoryImpl
import contact.api.ContactApiClient
import contact.api.ContactUsRepository
import contact.api.ContactUsService

/**
 * Every member is lazy, so nothing is built until first access; the three loaders share one
 * contactRepository instance.
 */
object ServiceLocator {

    // --- network / services ---
    val contactService: ContactUsService by lazy {
        // Resolved on first access, so the core locator must be ready by then.
        val core = app.core.ServiceLocator.services
        ContactUsRepository(
            ContactApiClient(core.baseUrl, core.routeService),
            core.dataLoader
        )
    }

    // --- domain data source ---
    private val contactRepository: ContactRepository by lazy {
        ContactRepositoryImpl(contactService)
    }

    val getContactUsFormUseCase: ContactInfoLoader by lazy { ContactInfoLoader(contactRepository) }
    val loadContactUsFieldsUseCase: ContactUsLoader by lazy { ContactUsLoader(contactRepository) }
    val sendContactUsFormUseCase: ContactMessageSender by lazy { ContactMessageSender(contactRepository) }
}
