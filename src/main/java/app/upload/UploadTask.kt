/*
 * Wraps one upload of the input Uri: performUpload calls the injected suspend operation, passes
 * each progress value on together with the input Uri, and keeps either the returned Uri or the
 * caught exception, which isSuccess then reads.
 */
package app.upload

import android.net.Uri

class UploadTask(
    val input: Uri,
    private val uploadOperation: suspend (Uri, (Float) -> Unit) -> Result<Uri>,
    private val progressCallback: (Uri, Float) -> Unit,
) {
    var result: Uri? = null
        private set
    private var error: Exception? = null

    val isSuccess: Boolean get() = error == null && result != null

    suspend fun performUpload() {
        try {
            val uploadResult = uploadOperation(input) { uploadRes ->
                progressCallback(input, uploadRes)
            }
            // A failed Result rethrows its exception here, so the catch below stores it in error.
            result = uploadResult.getOrThrow()
            if (uploadResult.isSuccess) {
                println("[Upload] ${input.path} -> ${uploadResult.getOrNull()}")
            }
        } catch (e: Exception) {
            println("[Upload] ${input.path} -> $e")
            error = e
        }
    }
}
