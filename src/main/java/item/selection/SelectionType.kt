/*
 * Either a country selection keyed by a string id, or an explicit list of values.
 */
package item.selection

import app.classified.category.SelectableValue

sealed class SelectionType {
    class CountrySelection(val countryId: String): SelectionType()
    class ItemList(val items: List<SelectableValue>): SelectionType()
}
