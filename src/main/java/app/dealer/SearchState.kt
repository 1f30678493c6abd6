/*
 * Models the search screen as one of three states: loading, loaded with results, classifieds and
 * optional filters, or failed with an optional error.
 */
package app.dealer

import app.classifieds.AdItem
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

internal sealed class SearchState {

    object Loading : SearchState()

    class Loaded(
        val results: ModelSearchResults,
        val classifieds: List<AdItem>,
        val filters: List<ModelFilter>?
    ) : SearchState()

    class Failure(val error: Error?) : SearchState()
}
