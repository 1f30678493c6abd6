/*
 * Holds one action: filters from a filter load, or an error instead.
 */
package app.bravarel

import eu.fenrifen.core.models.ModelFilter

sealed class SearchAction {
    class ResultsReceived(val filters: List<ModelFilter>?, val error: Error?) : SearchAction()
}
