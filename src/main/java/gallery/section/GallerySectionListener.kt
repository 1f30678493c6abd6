package gallery.section

/**
 * Events the gallery section reports back to its owner.
 */
interface GallerySectionListener
{
	fun onPageScrolled(index: Int)
	fun onCancel()
	fun onDismiss2()
	fun onItemSelected(index: Int)
	fun onImageRemoved(index: Int)
	fun onRefresh()
	fun onComparatorClicked()
}
