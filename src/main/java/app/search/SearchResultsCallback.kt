package app.search

import eu.fenrifen.mbd.backend.models.ModelSearchResults

/**
 * Protocol for search result receivers.
 */
interface SearchResultsCallback {

    /**
     * Called by the search service when receiver should be notified with the search request results
     * or an error in case of failure.
     */
    fun onResults(service: SearchService, results: ModelSearchResults?, error: Error?)
}
