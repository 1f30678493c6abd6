package app.search

import eu.fenrifen.core.models.ModelSearchQuery

/**
 * Service for search and filter fetching, data processing and observation.
 */
interface SearchService {

    /**
     * Fetch results and pass them to a receiver.
     */
    fun search(query: ModelSearchQuery, delegate: SearchResultsCallback?)

    /**
     * Fetch filters and pass them to a receiver.
     */
    fun filters(query: ModelSearchQuery, delegate: FilterCallback?)

    /**
     * Fetch suggestions for raw text and pass them to a receiver, which may be null.
     */
    fun autocomplete(query: String, delegate: AutocompleteCallback?)
}
