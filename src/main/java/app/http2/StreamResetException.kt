package app.http2

import java.io.IOException
import kotlin.jvm.JvmField

/**
 * Thrown when a stream was reset.
 */
class StreamResetException(
        @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
