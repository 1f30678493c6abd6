/*
 * Starts coroutines by handing an intercepted continuation and a success result of Unit to h_2.b.
 * If the start throws, the exception goes to the completion and is then rethrown.
 * dispatchCoroutine takes a continuation that already exists. dispatchCoroutineCancellable first
 * builds one from a suspending receiver block and also passes an optional cancellation handler.
 */
package app.coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.internal.h_2

object CoroutineStart {
    // Reports the failure to the completion and rethrows it.
    private fun resumeWithFailure(completion: Continuation<*>, exception: Throwable) {
        completion.resumeWith(Result.failure(exception))
        throw exception
    }

    @JvmStatic
    fun dispatchCoroutine(
        action: Continuation<Unit>,
        completion: Continuation<*>
    ) {
        try {
            h_2.b(
                action.intercepted(),
                Result.success(Unit),
                null
            )
        } catch (exception: Throwable) {
            resumeWithFailure(completion, exception)
        }
    }

    @JvmStatic
    fun <R, T> dispatchCoroutineCancellable(
        action: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((Throwable) -> Unit)? = null
    ) {
        try {
            // createCoroutineUnintercepted binds the block and its receiver to completion, so
            // completion gets the block's final result.
            h_2.b(
                action.createCoroutineUnintercepted(receiver, completion).intercepted(),
                Result.success(Unit),
                onCancellation
            )
        } catch (exception: Throwable) {
            resumeWithFailure(completion, exception)
        }
    }
}
