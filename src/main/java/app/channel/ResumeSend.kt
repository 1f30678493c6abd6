/*
 * Describes a suspended sender that carries one element and its continuation. A receiver takes the
 * element through getPollResult and resumes the sender in two steps: tryResumeSend claims the
 * continuation, then completeResumeSend finishes the resume. If the channel closes first,
 * resumeSendClosed resumes the sender with the closed channel's send exception instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

import kotlin.coroutines.resumeWithException
import kotlin.jvm.JvmField
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.RESUME_TOKEN
import kotlinx.coroutines.assert
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.internal.LockFreeLinkedListNode.PrepareOp
import kotlinx.coroutines.internal.Symbol

@OptIn(InternalCoroutinesApi::class)
internal open class ResumeSend<E>(
    private val pollResult: E,
    @JvmField val cont: CancellableContinuation<Unit>
) : Send() {
    override fun getPollResult(): E = pollResult

    // Returns the resume token if the suspended sender could be resumed, null otherwise.
    override fun tryResumeSend(otherOp: PrepareOp?): Symbol? {
        // A null from tryResume means the continuation was already resumed or cancelled, so this
        // sender cannot be paired and the caller must skip it.
        val token = cont.tryResume(Unit, otherOp?.desc) ?: return null
        assert { token === RESUME_TOKEN }
        // The other operation's prepare step is finished only after this continuation has been
        // claimed, so both sides commit together.
        otherOp?.finishPrepare()
        return RESUME_TOKEN
    }

    /**
     * Valid only after tryResumeSend returned the token.
     */
    override fun completeResumeSend() = cont.completeResume(RESUME_TOKEN)

    override fun resumeSendClosed(closed: Closed<*>) = cont.resumeWithException(closed.sendException)
    override fun toString(): String = "$classSimpleName@$hexAddress(${getPollResult()})"
}
