package app.search

import okhttp3.Request

import eu.fenrifen.core.models.ModelSearchQuery

/**
 * Protocol for factories which provide search routes.
 */
interface SearchRouteProvider {

    fun searchRoute(query: ModelSearchQuery): Request

    fun filtersRoute(query: ModelSearchQuery): Request

    /**
     * Takes raw text instead of a full query, for suggestion lookups.
     */
    fun autocompleteRoute(query: String): Request
}
