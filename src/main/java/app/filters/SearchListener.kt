/*
 * Receives the presenter's permission requests, finished queries and resets.
 */
package app.filters

import eu.fenrifen.core.models.ModelSearchQuery

interface SearchListener {
	fun requestLocationPermissions(necessaryPermissions: Array<String>)
	fun submitQuery(query: ModelSearchQuery)
	fun reset()
}
