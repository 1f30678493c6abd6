package app.search

import eu.fenrifen.core.models.ModelFilter

/**
 * Adapter class which provides a generic structure for receiving filters data and raising errors.
 */
class FilterCallbackAdapter : FilterCallback {

    /**
     * Null by default; while unset, filter results and errors are dropped without notice.
     */
    var callback: ((List<ModelFilter>?, Error?) -> Unit)? = null

    override fun onFilters(service: SearchService, filters: List<ModelFilter>?, error: Error?) {
        callback?.invoke(filters, error)
    }
}
