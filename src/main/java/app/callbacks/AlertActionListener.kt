package app.callbacks

/**
 * onItemSelected and onGalleryClosed carry an index; the others carry no data.
 */
interface AlertActionListener {
    fun onItemSelected(index: Int)
    fun onComparatorClicked()
    fun onEditClassified()
    fun onShareClicked()
    fun onFavoriteClicked()
    fun onGalleryClosed(index: Int)
}
