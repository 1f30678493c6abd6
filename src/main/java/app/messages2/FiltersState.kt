/*
 * Failure state carrying any filters obtained along with the error; either may be null.
 */
package app.messages2

import eu.fenrifen.core.models.ModelFilter

sealed class FiltersState {
    class FiltersFailure(val filters: List<ModelFilter>?, val error: Error?) : FiltersState()
}
