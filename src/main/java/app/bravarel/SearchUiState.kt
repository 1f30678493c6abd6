/*
 * Screen states for a classified search, built on ScreenState: Idle, Failure with a private
 * optional error, or Loaded with results, ad items and optional filters.
 */
package app.bravarel

import app.classifieds.AdItem
import app.dealer.ScreenState
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

sealed class SearchUiState : ScreenState() {
    object Idle : SearchUiState()
    class Failure(private val error: Error?) : SearchUiState()
    class Loaded(
        val results: ModelSearchResults,
        val classifieds: List<AdItem>,
        val filters: List<ModelFilter>?
    ) : SearchUiState()
}
