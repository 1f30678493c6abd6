/*
 * Invokes a suspending block directly in the calling frame and then delivers its outcome.
 * startUndispatched reports the result to a probed completion, while invokeUndispatched returns
 * the result through self and may throw. In both, a COROUTINE_SUSPENDED return means the block
 * will complete the continuation later, so nothing is delivered now.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.c0_2
import kotlinx.coroutines.f2_2
import kotlinx.coroutines.internal.a0_2
import kotlinx.coroutines.internal.b0_2
import kotlinx.coroutines.internal.g0_2
import kotlinx.coroutines.u0_2

object UndispatchedStarter {
    // Runs the block in the caller's thread with the completion's thread context installed.
    @JvmStatic
    fun <R, T> startUndispatched(
        start: Function2<R, Continuation<T?>, Any?>,
        receiver: R,
        completion: Continuation<T?>
    ) {
        val probe = probeCoroutineCreated(completion)

        val result = try {
            val context = completion.context
            // The returned value is kept so the finally block can restore it even when start
            // throws.
            val oldValue = g0_2.c(context, null)

            try {
                start(receiver, probe)
            } finally {
                g0_2.a(context, oldValue)
            }
        } catch (throwable: Throwable) {
            // A throw from start, or from the context calls around it, is reported as a failure
            // and ends the call without a success resume.
            probe.resumeWith(Result.failure(throwable))
            return
        }

        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            probe.resumeWith(Result.success(result as T?))
        }
    }

    @JvmStatic
    fun <T, R> invokeUndispatched(
        self: a0_2<T?>,
        receiver: R,
        start: Function2<R, Continuation<T?>, Any?>
    ): Any? {
        val result = try {
            start(receiver, self)
        } catch (throwable: Throwable) {
            // A thrown exception becomes a c0_2 value instead of propagating, so it is passed to
            // self.h0 like any other result.
            c0_2(throwable, false)
        }

        return if (result === COROUTINE_SUSPENDED) {
            COROUTINE_SUSPENDED
        } else {
            val resumed = self.h0(result)
            if (resumed === f2_2.b) {
                COROUTINE_SUSPENDED
            } else if (resumed is c0_2) {
                val cause = resumed.a
                val caller = self.p
                throw if (u0_2.d() && caller is CoroutineStackFrame) {
                    b0_2.a(cause, caller)
                } else {
                    cause
                }
            } else {
                f2_2.h(resumed)
            }
        }
    }
}
