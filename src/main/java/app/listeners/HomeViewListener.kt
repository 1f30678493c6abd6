package app.listeners

import androidx.recyclerview.widget.RecyclerView
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelSearchQuery

/**
 * The home screen as its rubric lists and its presenter see it.
 */
interface HomeViewListener {
    /** The width in pixels that [adapter]'s list can use. */
    fun getAvailableWidth(adapter: RecyclerView.Adapter<*>): Int

    fun openRubric(rubric: ModelRubric, rubricId: Int)

    fun openSearch(query: ModelSearchQuery)

    fun requestPermissions(necessaryPermissions: Array<String>)
}
