/*
 * Declares the callbacks a stream receives for incoming data, request headers, response headers
 * and resets, and provides a shared default listener that accepts every frame.
 */
package app.http2

import app.bytes.Response
import java.io.IOException
import kotlin.jvm.JvmField
import kotlin.jvm.Throws

interface StreamListener {
    /**
     * The annotation lets Java callers see that onData may throw IOException.
     */
    @Throws(IOException::class)
    fun onData(streamId: Int, source: Response, byteCount: Int, last: Boolean): Boolean

    fun onRequestHeaders(streamId: Int, requestHeaders: List<TransitionAnimations>): Boolean

    fun onResponseHeaders(streamId: Int, responseHeaders: List<TransitionAnimations>, last: Boolean): Boolean

    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object Defaults {
        /** Listener that accepts every frame and discards incoming data. */
        @JvmField val NONE: StreamListener = NoOpStreamListener()

        private class NoOpStreamListener : StreamListener {
            override fun onData(
                streamId: Int,
                source: Response,
                byteCount: Int,
                last: Boolean
            ): Boolean {
                // Consumes exactly byteCount bytes from the source, so the discarded data is not
                // left unread.
                source.skip(byteCount.toLong())
                return true
            }

            override fun onRequestHeaders(
                streamId: Int,
                requestHeaders: List<TransitionAnimations>
            ): Boolean {
                return true
            }

            override fun onResponseHeaders(
                streamId: Int,
                responseHeaders: List<TransitionAnimations>,
                last: Boolean
            ): Boolean {
                return true
            }

            // Ignores resets, because this listener keeps no per-stream state to clear.
            override fun onReset(streamId: Int, errorCode: ErrorCode) {}
        }
    }
}
