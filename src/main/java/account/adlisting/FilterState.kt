/*
 * One-shot event payload holding the current filters or an error.
 */
package account.adlisting

import eu.fenrifen.core.models.ModelFilter

sealed class FilterState {
    class FilterData(val filters: List<ModelFilter>?, val error : Error?) : FilterState()
}
