package selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.classified.category.SelectableValue
import app.listing.source.DataSource
import eu.fenrifen.core.models.ModelPropertyValue
import item.selection.SelectionMode
import item.selection.SelectionView

/**
 * What a selection screen keeps across recreation: its values, the selection made so far, its title
 * and, for the auto-complete screen, the arguments it was opened with.
 */
class SelectionViewModel : ViewModel() {
    private var view: SelectionView? = null
    private var mode: SelectionMode = SelectionMode.Single
    // Held as given, so a list the selection state edits in place is the one read back here.
    private var selectedItems: List<SelectableValue> = ArrayList()
    private var selectedItem: SelectableValue? = null
    private var title: String = ""
    private var hideCloseButton: Boolean = false

    var autocompleteMode: DataSource? = null
    var extraParams: Map<String, String>? = null
    var queryParameterName: String? = null
    var data: List<ModelPropertyValue>? = null
    var itemSelected: Boolean = false

    fun getView(): SelectionView? = view
    fun setView(value: SelectionView?) { view = value }
    fun getMode(): SelectionMode = mode
    fun setMode(value: SelectionMode) { mode = value }
    fun getSelectedItems(): List<SelectableValue> = selectedItems
    fun setSelectedItems(value: List<SelectableValue>) { selectedItems = value }
    fun getSelectedItem(): SelectableValue? = selectedItem
    fun setSelectedItem(value: SelectableValue?) { selectedItem = value }
    fun getTitle(): String = title
    fun setTitle(value: String) { title = value }
    fun shouldHideCloseButton(): Boolean = hideCloseButton
    fun setHideCloseButton(value: Boolean) { hideCloseButton = value }

    /**
     * Narrows the view's items to those whose text contains the query (any case); an empty query
     * shows them all again.
     */
    fun search(query: String, completion: (List<SelectableValue>) -> Unit) {
        val view = view ?: return completion(emptyList())
        val results = if (query.isBlank()) view.allItems
        else view.allItems.filter { it.text?.contains(query.trim(), ignoreCase = true) == true }
        view.setItems(results)
        completion(results)
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SelectionViewModel() as T
    }
}
