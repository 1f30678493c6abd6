package app.search3

import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import eu.fenrifen.core.models.ModelSearchQuery

/**
 * The screen that a filters screen hands its outcome to.
 */
interface SearchListener {
    fun onResetRequested()

    fun onFiltersApplied(filters: LinkedHashMap<ParameterItem2, FormValue>)

    fun onSearch(modelSearchQuery: ModelSearchQuery)
}
