package app.search

import eu.fenrifen.mbd.backend.models.ModelSearchResults

/**
 * Adapter class which provides a generic structure for receiving search results data and raising
 * errors.
 */
internal class SearchResultsCallbackAdapter : SearchResultsCallback {

    /**
     * Null by default; while unset, search results and errors are dropped without notice.
     */
    var callback: ((ModelSearchResults?, Error?) -> Unit)? = null

    override fun onResults(service: SearchService, results: ModelSearchResults?, error: Error?) {
        callback?.invoke(results, error)
    }
}
