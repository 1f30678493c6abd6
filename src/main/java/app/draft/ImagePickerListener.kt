/*
 * Position-based callbacks for removing and selecting gallery images, plus one for adding an
 * image.
 */
package app.draft

interface ImagePickerListener {
    fun onImageRemoved(position: Int)
    fun onAddImageClicked()
    fun onImageSelected(position: Int)
}
