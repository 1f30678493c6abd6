/*
 * Gallery contract: add images by URI or descriptor, or replace the whole list with a progress
 * state for each image.
 */
package app.draft

import android.net.Uri
import app.insertion.state.ProgressState
import eu.fenrifen.core.models.ImageDescriptor

interface ImageGalleryView {
    fun addImageFromUri(data: Uri)
    fun addImage(image: ImageDescriptor)
    fun setImages(list: List<Pair<ImageDescriptor, ProgressState>>)
}
