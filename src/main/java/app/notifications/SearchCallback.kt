/*
 * Callback contract for reporting search query changes and search visibility toggles.
 */
package app.notifications

import eu.fenrifen.core.models.ModelSearchQuery

interface SearchCallback {
    fun onSearchQueryChanged(query: ModelSearchQuery)
    fun onSearchVisibilityChanged(state: Boolean)
}
