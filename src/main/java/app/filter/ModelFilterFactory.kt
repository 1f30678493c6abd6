/*
 * Maps filter-model requests to a FiltersFragment built from the given filters and ads tab,
 * returned as the FilterListener.
 */
package app.filter

import ads.model.AdsTab
import app.filters.FiltersFragment
import app.search3.FilterListener
import app.search3.FilterListenerFactory
import eu.fenrifen.core.models.ModelFilter

class ModelFilterFactory : FilterListenerFactory {
    override fun filterModels(filters: List<ModelFilter>?, type: AdsTab): FilterListener {
        return FiltersFragment.newInstance(filters, type)
    }
}
