/*
 * Loads filter definitions into a view model, interleaves section-title rows, and turns the chosen
 * filter values into a ModelSearchQuery that is handed to a SearchListener. onFiltersLoaded and
 * reset both run insertTitleFilters to build the display list and buildFilterValues to build the
 * value map, then push both results to the view model; these two fields are the state the methods
 * share. A search first reads the GEOLOC toggle. When it is on, the distance and geolocation
 * entries leave the map and a device location is requested, possibly after a permission prompt,
 * before the query completes. Location availability and permission checks go straight to
 * LocationService.
 */
package app.filters

import android.content.Context
import app.classified.category.Coordinates
import app.classified.category.LocationDistance
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.classified.price.ParameterType
import app.classified.price.toPropertyValue
import app.location3.LocationListener
import app.location3.LocationService
import app.util.UnknownError
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import filter.util.findFilterValue
import filter.util.removeFilter
import permissions.PermissionDispatcher
import permissions.PermissionResultListener

open class FilterSearchPresenter(open val viewModel: FilterViewModel? = null,
								 open val listener: SearchListener? = null,
								 private val locationService: LocationService) : FilterSearchController,
	LocationListener {

	/**
	 * Selected value per filter, as built by buildFilterValues; null until filters are loaded or
	 * reset.
	 */
	open var filterValues: LinkedHashMap<ParameterItem2, FormValue>? = null
	/**
	 * Display list with title rows inserted; it can differ from the list that buildFilterValues
	 * ran on.
	 */
	open var filters: List<ModelFilter>? = null

	/**
	 * The placeholder's title and section title are both the item's section title, so
	 * containsFilter matches it on later passes.
	 */
	private fun createTitleFilter(item: ModelFilter): ModelFilter {
		return ModelFilter(
			"",
			ParameterType.TITLE,
			null,
			null,
			null,
			null,
			null,
			item.sectionTitle ?: "",
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			item.sectionTitle)
	}

	/**
	 * True when some entry's title equals the item's section title, meaning a title row for that
	 * section is already present.
	 */
	private fun containsFilter(parameters: List<ModelFilter>,
							   item: ModelFilter): Boolean {
		return parameters.find { it.title == item.sectionTitle } != null
	}

	open fun buildFilterValues(filters: List<ModelFilter>): LinkedHashMap<ParameterItem2, FormValue> {
		val result: LinkedHashMap<ParameterItem2, FormValue> = LinkedHashMap()
		for (filter in filters) {
			val isDistance = filter.identifier == ModelFilter.IdType.DISTANCE.code

			// A filter is kept only when it is the distance filter, is selected, or is marked
			// non-editable; every other filter is skipped before toPropertyValue is tried.
			val isNotEditable = (isDistance || filter.selected == true || filter.editable == false)
			if (!isNotEditable) {
				continue
			}

			// filters without a form value are skipped
			val value = filter.toPropertyValue() ?: continue
			result[filter] = value
		}

		return result
	}

	override fun onPermissionsNeeded(necessaryPermissions: Array<String>) {
		listener?.requestLocationPermissions(necessaryPermissions)
	}

	override fun onLocationResult(service: LocationService,
								 location: Coordinates?,
								 error: Error?) {
		// location results are delivered to the listener created in requestLocation
	}

	/**
	 * Walks the original list while inserting into a copy; count holds how many titles were added,
	 * so index + count is the item's current position. Example: [A(section S), B(section S)]
	 * inserts title T(S) at 0 with count 1, then B finds T and adds nothing, giving [T, A, B]. A
	 * second run adds nothing, since each title matches itself.
	 */
	open fun insertTitleFilters(initialParameters: List<ParameterItem2>): List<ParameterItem2> {
		var parameters: MutableList<ParameterItem2> = initialParameters.toMutableList()
		var count = 0
		for ((index, item) in initialParameters.withIndex()) {
			// first section - no adjustment, but there is a section title
			if (index == 0 && item is ModelFilter && item.sectionTitle != null && !containsFilter(parameters as MutableList<ModelFilter>, item)) {
				parameters.add(index + count, createTitleFilter(item))
				count++
			} else if (index > 0) {
				val modelFilter = item as ModelFilter
				if (!containsFilter(parameters as MutableList<ModelFilter>, modelFilter) && modelFilter.sectionTitle != null) {
					parameters.add(index + count, createTitleFilter(modelFilter))
					count++
				}
			}
		}

		return parameters
	}

	override fun onFiltersLoaded(filters: List<ModelFilter>?,
								 error: Error?) {
		if (filters != null && error == null) {
			this.filters = insertTitleFilters(filters) as? List<ModelFilter>
			viewModel?.filters = this.filters
			// Values are built from the raw list, not from the one with titles.
			this.filterValues = buildFilterValues(filters)
			viewModel?.filterValues = this.filterValues
			val state = SearchState.Completed
			viewModel?.postState(state)
		} else {
			// A null list with no error still reports failure, using UnknownError.
			val localError = error ?: UnknownError
			viewModel?.postState(SearchState.Failure(localError))
		}
	}

	/* FilterSearchController implementation */
	override fun search(context: Context,
						permissionController: PermissionDispatcher,
						filters: LinkedHashMap<ModelFilter, FormValue>) {
		searchFullText(context, permissionController, filters, null) {
			listener?.submitQuery(it)
		}
	}

	override fun cancel() {
		listener?.reset()
	}

	override fun isServiceAvailable(context: Context): Boolean {
		return locationService.isServiceAvailable(context)
	}

	override fun getRequiredPermissions(): Array<String> {
		return locationService.getRequiredPermissions()
	}

	override fun hasLocationPermissions(context: Context): Boolean {
		return locationService.hasLocationPermissions(context)
	}

	override fun reset() {
		// Returns early when there is no view model or it holds no filters.
		filters = insertTitleFilters(viewModel?.filters ?: return) as? List<ModelFilter>
		filters?.also { filterValues = buildFilterValues(it) }

		viewModel?.filterValues = filterValues
		viewModel?.filters = filters
	}

	override fun searchFullText(context: Context,
								permissionController: PermissionDispatcher,
								filters: LinkedHashMap<ModelFilter, FormValue>,
								fullText: String?,
								completion: (query: ModelSearchQuery) -> Unit) {

		// With the toggle on, the radius is the DISTANCE value or else 40; a LongValue of 25 gives
		// 25.
		val isNearby = filters.findFilterValue(ModelFilter.IdType.GEOLOC) as? FormValue.BooleanValue
		if (isNearby?.value == true) {
			var distance = 40
			val value = filters.findFilterValue(ModelFilter.IdType.DISTANCE) as? FormValue.LongValue
			value?.value?.let {
				distance = it.toInt()
			}

			// Both entries leave the passed map, so they travel as LocationDistance rather than as
			// filters, and the retry below takes the non-location branch.
			filters.removeFilter(ModelFilter.IdType.DISTANCE)
			filters.removeFilter(ModelFilter.IdType.GEOLOC)

			requestLocation(context, permissionController) { location ->
				location?.let {
					val locationDistance = LocationDistance(it, distance)
					val query = ModelSearchQuery(
						locationDistance,
						null,
						filters)

					fullText?.also {
						query.withFullText(it)
					}

					completion(query)
				} ?: run {
					// With no location the call repeats with GEOLOC gone and builds a query
					// without one; then the view model shows a dialog.
					searchFullText(context, permissionController, filters, fullText, completion)
					viewModel?.emitDialog()
				}
			}
		} else {
			val query = ModelSearchQuery(
				null,
				null,
				filters)

			fullText?.also {
				query.withFullText(it)
			}

			completion(query)
		}
	}

	companion object

	/**
	 * A permission grant restarts the whole request; a denial completes with null, which sends
	 * searchFullText to its fallback.
	 */
	private fun requestLocation(context: Context,
								permissionController: PermissionDispatcher,
								completion: (location: Coordinates?) -> Unit) {
		// Results, including coordinates, arrive through onLocationResult.
		locationService.requestLocation(context, object : LocationListener {
			override fun onLocationResult(service: LocationService, location: Coordinates?, error: Error?) {
				completion(location)
			}

			override fun onPermissionsNeeded(necessaryPermissions: Array<String>) {
				permissionController.requestPermissions(necessaryPermissions, object : PermissionResultListener {
					override fun onPermissionsGranted(permissions: Array<String>) {
						requestLocation(context, permissionController, completion)
					}

					override fun onPermissionsDenied() {
						completion(null)
					}
				})
			}
		})
	}

	/**
	 * Counts the entries buildFilterValues keeps, leaving out RUBRIC; a null list gives 0.
	 */
	override fun countResults(filters: List<ModelFilter>?): Int {
		val values = filters?.let { buildFilterValues(it) }
		var count = 0
		values?.entries?.let {
			for (entry in it) {
				val title = entry.key as? ModelFilter
				if (title == null || title.identifier == ModelFilter.IdType.RUBRIC.code) {
					continue
				}
				count++
			}
		}

		return count
	}
}
