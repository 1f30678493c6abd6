package app.search3

import app.base.BaseScreenFragment
import eu.fenrifen.core.models.ModelFilter

/**
 * A filters screen as the listings that open it see it.
 */
interface FilterListener {
    fun setListener(listener: SearchListener?)

    fun onFiltersLoaded(filters: List<ModelFilter>?, error: Error?)

    fun getSelf(): BaseScreenFragment
}
