/*
 * Turns the repository's callback fetch of contact-us data into a cancellable suspend call that
 * resumes with either the fetched model or the failure's exception.
 */
package app.contact2

import app.contactus2.ContactRepository
import app.util.resumeResult
import eu.fenrifen.core.models.ModelContactUs
import kotlinx.coroutines.suspendCancellableCoroutine

class ContactUsLoader(private val contactRepository: ContactRepository) {
    suspend fun getContactUs(): ModelContactUs =
            suspendCancellableCoroutine { continuation ->
                contactRepository.getContactUs { result ->
                    continuation.resumeResult(result.getOrNull(), result.exceptionOrNull() as? Exception)
                }
            }
}
