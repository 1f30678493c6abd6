/*
 * Wraps the repository's callback-based contact info fetch so it yields only the options carried
 * by the result, and bridges that callback into a suspend call through a coroutine continuation.
 */
package app.contact2

import app.classified.draft.ClassifiedOptions
import app.contactus2.ContactRepository
import app.util.resumeResult
import kotlin.coroutines.suspendCoroutine

class ContactInfoLoader(private val contactRepository: ContactRepository) {
    fun requestContactInfo(completion: (Result<ClassifiedOptions>) -> Unit) {
        contactRepository.getContactInfo(onFetch = { result ->
            if (result.isSuccess) {
                // A success with no options is reported as a failure, so each fetch result ends in
                // a single completion call, whether it succeeded or failed.
                result.getOrNull()
                    ?.options
                    ?.let {
                        completion(Result.success(it))
                    }
                    ?: kotlin.run {
                        completion(Result.failure(UnknownError()))
                    }
            }
            result.exceptionOrNull()?.let {
                completion(Result.failure(it))
            }
        })
    }

    suspend fun getContactInfo() = suspendCoroutine<ClassifiedOptions> { continuation ->
        requestContactInfo { result ->
            continuation.resumeResult(result.getOrNull(), result.exceptionOrNull() as? Exception)
        }
    }
}
