package app.search

import app.loader.ApiClient
import app.loader.callWithCallback
import app.loader.listWithCallback

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.filters.ModelFilterWrapper
import eu.fenrifen.mbd.backend.models.ModelSearchResults

/**
 * Class which performs searches using a route provider for retrieving request objects and a data
 * loader for actual loading.
 */
class SearchServiceImpl(private val routeProvider: SearchRouteProvider,
                        private val dataLoader: ApiClient) : SearchService {

    override fun autocomplete(query: String, delegate: AutocompleteCallback?) {
        val request = routeProvider.autocompleteRoute(query)
        // Suggestions arrive as plain strings; result and error are forwarded unchanged.
        dataLoader.listWithCallback(request, String::class.java) { result, error ->
            delegate?.onAutocomplete(this, result, error)
        }
    }

    override fun filters(query: ModelSearchQuery, delegate: FilterCallback?) {
        val request = routeProvider.filtersRoute(query)
        dataLoader.callWithCallback(request, ModelFilterWrapper::class.java) { result, error ->

            val filters = mutableListOf<ModelFilter>()
            // Post-process filter and assign dependencies if required.
            result?.filters?.let { all ->
                all.forEach { current ->
                    val dependencyId = current.dependencyId
                    if (dependencyId != null) {
                        // The dependency is looked up by identifier among filters of the same
                        // response; the first match wins, and a filter whose dependency is absent
                        // is kept unwrapped.
                        val dependency = all.firstOrNull { it.identifier == dependencyId }
                        val wrapped = if (dependency != null) {
                            current.withDependency(dependency)
                        } else {
                            current
                        }
                        filters.add(wrapped)
                    } else {
                        filters.add(current)
                    }
                }
            }
            // Called outside the let, so a failed request (a null result or null filter list)
            // still reaches the delegate, with no filters and its error. Output keeps the
            // response order.
            delegate?.onFilters(this, filters, error)
        }
    }

    override fun search(query: ModelSearchQuery, delegate: SearchResultsCallback?) {
        val request = routeProvider.searchRoute(query)
        dataLoader.callWithCallback(request, ModelSearchResults::class.java) { result, error ->
            delegate?.onResults(this, result, error)
        }
    }
}
