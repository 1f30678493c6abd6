/*
 * Result type carrying one picked image URI and its progress state.
 */
package app.address.picker

import android.net.Uri
import app.insertion.state.ProgressState

sealed class PickerResult {
    class PickedImage(val uri: Uri, val state: ProgressState) : PickerResult()
}
