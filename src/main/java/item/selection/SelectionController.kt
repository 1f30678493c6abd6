/*
 * Holds selectable values for a SelectionView, filled either from an ItemList selection type
 * (other types start empty) or directly from a list. allItems keeps the list given at
 * construction, while setItems replaces only the list that itemCount and getItemAt read, so a
 * subset can be shown without losing the full set.
 */
package item.selection

import app.classified.category.SelectableValue

class SelectionController : SelectionView {
    private var items: List<SelectableValue>
    override val isFiltering: Boolean
    override val type: SelectionType

     constructor(type: SelectionType, isFiltering: Boolean) {
        this.type = type
        when(type) {
            is SelectionType.ItemList -> {
                items = type.items
                allItems = type.items
            }
            else -> {
                items = emptyList()
                allItems = emptyList()
            }
        }
        this.isFiltering = isFiltering
    }

    constructor(items: List<SelectableValue>, isFiltering: Boolean = false) {
        this.type = SelectionType.ItemList(items)
        this.items = items
        this.isFiltering = isFiltering
        this.allItems = items
    }

    override val allItems: List<SelectableValue>

    /**
     * On a two-item list, index 2 or above returns null instead of throwing.
     */
    override fun getItemAt(index: Int): SelectableValue? {
        if (items.size > index) {
            return items[index]
        }

        return null
    }

    override val itemCount: Int
        get() = items.size

    override fun setItems(items: List<SelectableValue>) {
        this.items = items
    }
}
