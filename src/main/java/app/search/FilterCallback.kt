package app.search

import eu.fenrifen.core.models.ModelFilter

/**
 * Protocol for filter receivers.
 */
interface FilterCallback {
    /**
     * Called by the search service when receiver should be notified with the filter request results
     * or an error in case of failure.
     */
    fun onFilters(service: SearchService, filters: List<ModelFilter>?, error: Error?)
}
