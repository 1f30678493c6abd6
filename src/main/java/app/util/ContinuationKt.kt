package app.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes `Continuation` by providing result or error
 *
 * @param result Result
 * @param error Error information
 */
fun <T> Continuation<T>.resumeResult(result: T?, error: Error?) = when {
    // The error is checked first, so it wins even when a result is also supplied.
    error != null -> resumeWithException(Exception(error))
    // A null result with no error still fails instead of resuming with null.
    result == null -> resumeWithException(Exception("Response not available"))
    else -> resume(result)
}

/**
 * Resumes `Continuation` by providing result or error
 *
 * @param result Result
 * @param error Error information
 */
@JvmName("resumeResultEx")
fun <T> Continuation<T>.resumeResult(result: T?, error: Exception?) = when {
    error != null -> resumeWithException(error)
    result == null -> resumeWithException(Exception("Response not available"))
    else -> resume(result)
}
