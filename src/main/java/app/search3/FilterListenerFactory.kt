package app.search3

import ads.model.AdsTab
import eu.fenrifen.core.models.ModelFilter

/**
 * Builds the filters screen for a list of filters and the listing they apply to.
 */
interface FilterListenerFactory {
    fun filterModels(filters: List<ModelFilter>?, type: AdsTab): FilterListener
}
