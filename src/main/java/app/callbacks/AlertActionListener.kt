package app.callbacks

/**
 * Item callbacks carry an index; the others carry no data.
 */
interface AlertActionListener {
    fun onItemSelected(index: Int)
    fun onCancel()
    fun onSave()
    fun onRefresh()
    fun onDismiss2()
    fun onItemRemoved(index: Int)
}
