/*
 * Creates a selection presenter from a title, an optional id and a shared SelectionState.
 */
package item.selection

interface SelectionPresenterFactory {
    fun createPresenter(
        itemTitle: String,
        id: Int?,
        selectionController: SelectionState,
        hideCloseButton: Boolean = false
    ): SelectionPresenter
}
