/*
 * Exposes image upload as a suspend function value that calls the located classified service and
 * wraps the outcome in a Result. Progress floats are forwarded through a small listener adapter.
 */
package app.upload

import android.net.Uri
import app.core.ServiceLocator
import app.classified2.UploadProgressListener
import app.registry.classifiedService

val uploadAction: suspend (Uri, (Float) -> Unit) -> Result<Uri> = { uri, progress ->
    try {
        // A null upload result makes requireNotNull throw IllegalArgumentException, which the
        // catch turns into a failure.
        Result.success(
            requireNotNull(
                ServiceLocator.services.classifiedService.uploadImageAsync(
                    uri,
                    UploadProgressAdapter(progress)
                )
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }
}

private class UploadProgressAdapter(
    private val progressCallback: (Float) -> Unit
) : UploadProgressListener {
    override fun onProgress(progress: Float) {
        progressCallback(progress)
    }
}
