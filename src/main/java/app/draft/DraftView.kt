/*
 * Callbacks a draft editor uses to refresh images and toggle submit.
 */
package app.draft

interface DraftView {
    fun onImagesChanged()
    fun getImagesView(): ImageGalleryView
    fun setSubmitEnabled(enabled: Boolean)
}
