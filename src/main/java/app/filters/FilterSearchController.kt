/*
 * Declares what the filter screen needs from a search backend: permission and availability checks,
 * reset and cancel, handling of loaded filters, result counting, and structured or full-text
 * searches.
 */
package app.filters

import android.content.Context
import app.classified.price.FormValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import permissions.PermissionDispatcher

interface FilterSearchController {
    fun getRequiredPermissions(): Array<String>

    fun isServiceAvailable(context: Context): Boolean

    fun hasLocationPermissions(context: Context): Boolean

    fun reset()

    fun cancel()

    fun onFiltersLoaded(filters: List<ModelFilter>?, error: Error?)

    fun countResults(filters: List<ModelFilter>?): Int

    /**
     * A LinkedHashMap keeps the filter values in insertion order.
     */
    fun search(
        context: Context,
        permissionController: PermissionDispatcher,
        values: LinkedHashMap<ModelFilter, FormValue>,
    )

    /**
     * The resulting ModelSearchQuery is passed to completion rather than returned.
     */
    fun searchFullText(
        context: Context,
        permissionController: PermissionDispatcher,
        filters: LinkedHashMap<ModelFilter, FormValue>,
        fullText: String?,
        completion: (ModelSearchQuery) -> Unit,
    )
}
