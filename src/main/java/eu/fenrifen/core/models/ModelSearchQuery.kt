/*
 * Describes a paged classified search and turns it into request parameters. The secondary
 * constructors seed the ordered filters map with one filter, or a rubric plus a facet, built from
 * a catalog, text, rubric or id list. withFullText and setFilters change the filters afterwards.
 * nextPage builds the following page. toParameters produces the outgoing map: offset and limit as
 * strings, a nested filter map holding only the filters whose values pass validation, and the sort
 * id.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass
import app.classified.category.LocationDistance
import app.classified.price.FormValue
import app.classified.price.toPropertyValue

/**
 * Moshi reads and writes it through ModelSearchQueryJsonAdapter, using the five primary
 * constructor properties.
 */
@JsonClass(generateAdapter = true)
class ModelSearchQuery(
    val location: LocationDistance?,
    var sort: ModelSort?,
    var filters: LinkedHashMap<ModelFilter, FormValue> = linkedMapOf(),
    var page: Int = 0,
    var limit: Int = DEFAULT_LIMIT
) {
    /**
     * Starts with no location, no sort and the primary constructor's default empty filters map.
     */
    constructor(page: Int = 0, limit: Int = DEFAULT_LIMIT) : this(
        location = null,
        sort = null,
        page = page,
        limit = limit
    )

    constructor(catalog: CatalogType, page: Int = 0, limit: Int = DEFAULT_LIMIT) : this(
        location = null,
        sort = null,
        page = page,
        limit = limit
    ) {
        // The !! throws if the new filter yields no property value, so construction fails instead
        // of keeping a filter without a value.
        ModelFilter(catalog).also { filters = linkedMapOf(it to it.toPropertyValue()!!) }
    }

    constructor(fullText: String, page: Int = 0, limit: Int = DEFAULT_LIMIT) : this(
        location = null,
        sort = null,
        page = page,
        limit = limit
    ) {
        ModelFilter(fullText, false).also { filters = linkedMapOf(it to it.toPropertyValue()!!) }
    }

    constructor(rubric: ModelRubric, page: Int = 0, limit: Int = DEFAULT_LIMIT) : this(
        location = null,
        sort = null,
        page = page,
        limit = limit
    ) {
        ModelFilter(rubric).also { filters = linkedMapOf(it to it.toPropertyValue()!!) }
    }

    constructor(
        rubric: ModelRubric,
        facet: Pair<String, String>,
        page: Int = 0,
        limit: Int = DEFAULT_LIMIT
    ) : this(
        location = null,
        sort = null,
        page = page,
        limit = limit
    ) {
        // Insertion order keeps the rubric ahead of the facet in filters.
        val rubricFilter = ModelFilter(rubric)
        val facetFilter = ModelFilter(facet)

        filters = linkedMapOf(
            rubricFilter to rubricFilter.toPropertyValue()!!,
            facetFilter to facetFilter.toPropertyValue()!!
        )
    }

    constructor(classifiedIds: List<Int>, page: Int = 0, limit: Int = DEFAULT_LIMIT) : this(
        location = null,
        sort = null,
        page = page,
        limit = limit
    ) {
        ModelFilter(classifiedIds).also { filters = linkedMapOf(it to it.toPropertyValue()!!) }
    }

    /**
     * Mutates and returns this same instance. It resets paging to page 0 with the default limit,
     * so the changed text starts a fresh result list.
     */
    fun withFullText(fullText: String): ModelSearchQuery {
        page = 0
        limit = DEFAULT_LIMIT
        filters[ModelFilter(fullText, false)] = FormValue.TextValue(fullText, fullText)
        return this
    }

    /**
     * The returned query holds the same filters map instance, so later changes made to filters
     * through either query are seen by both.
     */
    fun nextPage() = ModelSearchQuery(
        location = location,
        sort = sort,
        filters = filters,
        page = page + 1,
        limit = limit,
    )

    private fun buildQueryMap(): Map<String, String> {
        val result = hashMapOf<String, String>()

        location?.let { result["geoloc"] = "${it.distance}|${it.coordinates.latitude}|${it.coordinates.longitude}" }

        // A null from validate means the value is accepted. Values that fail are left out instead
        // of failing the request, and a null text is sent as an empty string. Filters sharing an
        // identifierText overwrite each other, and the last one iterated wins.
        filters.forEach { (filter, propertyValue) ->
            when (propertyValue.validate(filter)) {
                null -> result[filter.identifierText] = propertyValue.asText() ?: ""
                else -> {
                    // This is not a valid filter now, so we just ignore it
                }
            }
        }

        return LinkedHashMap(result)
    }

    fun toParameters(): Map<String, Any> = hashMapOf<String, Any>().also { result ->
        result["offset"] = offset.toString()
        result["limit"] = limit.toString()

        val queryMap = buildQueryMap()

        // When no filter passed, the filter key is omitted entirely rather than sent as an empty
        // map.
        if (queryMap.isNotEmpty()) {
            result["filter"] = queryMap
        }

        sort?.let { result["sort"] = it.id }
    }

    /**
     * Recomputed on each read, e.g. page 2 with limit 55 gives offset 110.
     */
    val offset: Int
        get() = page * limit


    /**
     * Replaces the filters, keeping the order of the given map.
     */
    fun setFilters(values: Map<ModelFilter, FormValue>) {
        filters = LinkedHashMap(values)
    }

    /**
     * Joins the location label, when present, with each filter value's text, separated by commas.
     */
    override fun toString(): String {
        val res = mutableListOf<String?>(
            location?.label
        )

        val d = filters.values.asIterable().map { it.toString() }
        res.addAll(d)

        return res.filterNotNull().joinToString(", ")
    }


    companion object {
        private const val DEFAULT_LIMIT = 55
    }
}
