package filter.util

import app.classified.price.FormValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue
import app.classified.category.SelectableValue

/**
 * Converts a `Map<ModelFilter, FormValue>` to a list of `ModelFilter` objects.
 */
fun LinkedHashMap<ModelFilter, FormValue>.toModelFilters(): List<ModelFilter> {
    // There is one filter per entry, in the map's insertion order.
    return buildList(capacity = size) {
        this@toModelFilters.forEach { (key, value) ->
            var values: List<SelectableValue>? = null
            var minValue = key.min
            var maxValue = key.max
            when (value) {
                is FormValue.TextValue, is FormValue.StringValue, is FormValue.EmailValue, is FormValue.IntegerValue -> {
                    // The stored text is the FormValue's own toString(), not an inner field, so
                    // renaming or reformatting a subtype changes the value that is sent.
                    values = listOf(ModelPropertyValue(key.title, value.toString(), null))
                }
                is FormValue.UriValue -> {
                    values = listOf(ModelPropertyValue(key.title, value.toString(), null))
                }
                is FormValue.LongValue -> {
                    values = listOf(ModelPropertyValue(key.title, value.toString(), null))
                }
                is FormValue.FloatValue -> {
                    values = listOf(ModelPropertyValue(key.title, value.toString(), null))
                }
                is FormValue.BooleanValue -> {
                    values = listOf(ModelPropertyValue(key.title, value.toString(), null))
                }
                is FormValue.DateValue -> {
                    values = listOf(ModelPropertyValue(key.title, value.toString(), null))
                }
                is FormValue.LongRangeValue -> {
                    // Range values leave values null and carry the selection in min and max
                    // instead.
                    minValue = value.minValue
                    maxValue = value.maxValue
                }
                is FormValue.FloatRangeValue -> {
                    // Missing range bounds keep the filter's own limits
                    value.minValue?.let { minValue = it.toLong() }
                    // toLong truncates toward zero, so 9.99 becomes 9 and -1.5 becomes -1.
                    value.maxValue?.let { maxValue = it.toLong() }
                }
                is FormValue.ObjectValue -> {
                    values = listOf(value.value)
                }
                is FormValue.ListValue -> {
                    // The list is passed on as is.
                    values = value.values
                }
                // Address and category values belong to the ad form, not to search filters.
                is FormValue.AddressValue, is FormValue.CategoryValue -> {}
            }
            // Only values, min and max can differ from the key; every other field is copied from
            // it.
            val modelFilter = ModelFilter(
                id = key.identifier,
                type = key.type,
                values = values,
                advanced = key.advanced,
                reload = key.reload,
                editable = key.editable,
                currency = key.currency,
                title = key.title,
                min = minValue,
                max = maxValue,
                dependencyId = key.dependencyId,
                dependencyFilter = key.dependencyFilter,
                selected = key.selected,
                autocomplete = key.autocomplete,
                autocompleteUrl = key.autocompleteUrl,
                sectionTitle = key.sectionTitle
            )
            add(modelFilter)
        }
    }
}

/**
 * Removes a filter value from the map by its [ModelFilter.IdType]. The IdType is matched based on
 * the [ModelFilter.IdType.code] property against the [ModelFilter.identifier].
 */
fun LinkedHashMap<ModelFilter, FormValue>.removeFilter(id: ModelFilter.IdType) {
    // Only the first key with a matching identifier is removed. Any later duplicates stay, and
    // if nothing matches the map is unchanged.
    val filterKey = keys.find {
        it.identifier == id.code
    }
    filterKey?.let {
        remove(it)
    }
}

/**
 * Finds the value of a FormValue based on the [ModelFilter.IdType]. The IdType is matched based on
 * the [ModelFilter.IdType.code] property against the [ModelFilter.identifier].
 */
fun LinkedHashMap<ModelFilter,FormValue>.findFilterValue(id: ModelFilter.IdType): FormValue? {
    val filteredMap =
        toList().filter {
            it.first.identifier == id.code
        }.toMap()
    // Map keys are distinct, so toMap drops nothing. The result is the first match in insertion
    // order, or null if there is no match.
    return filteredMap.values.firstOrNull()
}

/**
 * Finds the value of the [ModelFilter.IdType.RUBRIC] FormValue.
 */
fun LinkedHashMap<ModelFilter,FormValue>.findRubricValue(): FormValue? =
    findFilterValue(ModelFilter.IdType.RUBRIC)

/**
 * Finds the value of the [ModelFilter.IdType.FULL_TEXT] FormValue.
 */
fun LinkedHashMap<ModelFilter,FormValue>.findFullTextValue(): FormValue? =
    findFilterValue(ModelFilter.IdType.FULL_TEXT)
