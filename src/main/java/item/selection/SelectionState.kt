/*
 * Holds the selection mode, the chosen values and a weakly held view. Because the view reference
 * is weak, this state does not keep the view alive, and view reads null once the view is
 * collected. setItem(null) clears the selection, and any other value replaces it with a one-item
 * list.
 */
package item.selection

import app.classified.category.SelectableValue
import java.lang.ref.WeakReference

class SelectionState {
    private var viewRef: WeakReference<SelectionView>? = null
    var view: SelectionView?
        get() = viewRef?.get()
        set(value) {
            viewRef = value?.let(::WeakReference)
        }

    var mode: SelectionMode = SelectionMode.Single
    var items: ArrayList<SelectableValue> = ArrayList()
        get() {
            return field
        }
        set(value) {
            field =  value
        }

    val firstItem: SelectableValue?
        get() = items.firstOrNull()

    fun setItem(value: SelectableValue?) {
        items =  if(value == null) ArrayList() else arrayListOf(value)
    }
}
