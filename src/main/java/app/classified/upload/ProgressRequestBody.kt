/*
 * Streams a file into an OkHttp request body in chunks of up to 2048 bytes and reports
 * whole-percent progress to the listener in steps of at least ten points.
 */
package app.classified.upload

import app.classified2.UploadProgressListener
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.source
import java.io.File
import java.io.IOException

class ProgressRequestBody(
    private val file: File,
    private val listener: UploadProgressListener,
) : RequestBody() {

    companion object {}

    override fun contentType(): MediaType? = "image/jpeg".toMediaTypeOrNull()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fileLength = file.length()
        // A fresh source is opened on each writeTo, so a repeated write restarts from byte zero
        // and progress counts from zero again.
        val source = file.source()
        var read: Long
        var uploaded: Long = 0
        var lastProgress = 0F

        try {
        while (true) {
            read  = source.read(sink.buffer, 2048L)
            if (read == -1L) {
                break
            } else {
                uploaded += read

                // Flushing each chunk moves it out of the buffer, so progress follows bytes passed
                // on rather than bytes queued.
                sink.flush()
                // Long division: a 5000-byte file gives 40, 81, then 100, each reported; an empty
                // file never reaches this line, and a final step under ten points, such as 95 to
                // 100, is not reported.
                val progress = 100 * uploaded / fileLength

                // Progress is reported in steps of at least 10 percent
                if (lastProgress <= progress - 10) {
                    lastProgress = progress.toFloat()
                    listener.onProgress(lastProgress)
                }
            }
        }
        } finally {
            source.closeQuietly()
        }
    }
}
