/*
 * Sealed result carrying either a selected id, an error, or a filter list with an optional error.
 */
package app.dealer

import eu.fenrifen.core.models.ModelFilter

sealed class FilterResult {
    class Selection(val id: Int) : FilterResult()
    class Error(val error: kotlin.Error) : FilterResult()
    class Filtered(val filters: List<ModelFilter>?, val error: kotlin.Error?) :
        FilterResult()
}
