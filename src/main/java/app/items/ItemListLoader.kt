/*
 * Loads repository helpers for a name and type, resolving each with its list index as a string and
 * dropping null results.
 */
package app.items

import app.classified.price.ParameterItem
import app.helpers.HelperRepository

class ItemListLoader(private val repository: HelperRepository) {
    suspend fun loadItems(helperName: String, type: String): List<ParameterItem> =
        repository
            .getHelpers(helperName, type)
            .mapIndexedNotNull { index, helper ->
                helper.resolve(index.toString())
            }
}
