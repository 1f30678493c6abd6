/*
 * Receives indexed photo, selection and close events plus argument-less button events.
 */
package gallery.section

interface GallerySectionListener
{
	fun onPhotoClicked(index: Int)
	fun onComparatorClicked()
	fun onFavoriteClicked()
	fun onItemSelected(index: Int)
	fun onCloseClicked(index: Int)
	fun onShareClicked()
	fun onAddPhotoClicked()
}
