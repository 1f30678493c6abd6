package app.upload

import android.net.Uri
import app.insertion.state.ProgressState
import eu.fenrifen.core.models.ImageDescriptor

/**
 * onUploadFinished gets a nullable result and a nullable error, so receivers must check both
 * rather than assume one is set.
 */
interface UploadListener {

    /** called when any change has occurred */
    fun onImageStateChanged(uri: Uri, state: ProgressState)

    /** called every time any upload has finished */
    fun onUploadProgress(completed: Int)

    /** called when all upload is finished */
    fun onUploadFinished(result: Map<ImageDescriptor, ImageDescriptor>?, error: Error?)

    /** called when any upload has failed */
    fun onImagesFailed(imagesFailed : List<Uri>)
}
