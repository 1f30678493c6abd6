/*
 * Tracks a set of selected items and an all-selected flag, and reports changes to an optional
 * listener. select and deselect notify once per item and then recompute the flag from the
 * threshold. selectAll and clearSelection set the flag directly and send one whole-selection
 * notification.
 */
package ui.selection

import app.util.weakRef

class SelectionController<T>(
    initialItemsState: Collection<T>? = null,
    initialAllSelectedState: Boolean? = null
) {
    private val listenerDelegate = weakRef<AdapterMultiSelectionControllerListener<T>?>()
    var listener: AdapterMultiSelectionControllerListener<T>? by listenerDelegate

    /**
     * Null until setThreshold is called; while it is null, selecting items never changes
     * isAllSelected.
     */
    private var threshold: Int? = null

    private val selectedItems: HashSet<T> = HashSet(initialItemsState ?: emptyList())

    val items: Collection<T>
        get() = selectedItems

    var isAllSelected: Boolean = initialAllSelectedState ?: false
        private set

    // Once a threshold is known, everything counts as selected when enough items are picked
    private fun updateAllSelected() {
        val currentThreshold = threshold ?: return
        // Example: with threshold 3, adding the third item sets the flag and notifies; removing
        // one item clears it again.
        val newValue = items.size >= currentThreshold
        if (isAllSelected != newValue) {
            isAllSelected = newValue
            listener?.onSelectionChanged(this)
        }
    }

    /**
     * True for every item while isAllSelected is set, even for items that were never added.
     */
    fun isSelected(item: T) = selectedItems.contains(item) || isAllSelected

    fun select(item: T) {
        selectedItems.add(item)
        listener?.onItemSelected(this, item)
        updateAllSelected()
    }

    fun selectAll() {
        isAllSelected = true
        listener?.onSelectionChanged(this)
    }

    fun deselect(item: T) {
        selectedItems.remove(item)
        listener?.onItemDeselected(this, item)
        updateAllSelected()
    }

    fun clearSelection() {
        selectedItems.clear()
        isAllSelected = false
        listener?.onSelectionChanged(this)
    }

    /**
     * With triggerListener false only the count is stored, and the flag is next recomputed on
     * select or deselect.
     */
    fun setThreshold(count: Int, triggerListener: Boolean) {
        threshold = count
        if (triggerListener) updateAllSelected()
    }
}
