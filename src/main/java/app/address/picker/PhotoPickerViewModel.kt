/*
 * Holds the picker's working image list, its starting source code and the selection lock, so they
 * outlive the fragment's view.
 */
package app.address.picker

import androidx.lifecycle.ViewModel
import app.insertion.state.ProgressState
import eu.fenrifen.core.models.ImageDescriptor
import java.io.File

class PhotoPickerViewModel : ViewModel(){

    var images: MutableList<Pair<ImageDescriptor, ProgressState>>? = null
    var code: Int? = 0
    var selectionLocked = false

    var outputFile: File? = null
    var pendingName: String? = null

}
