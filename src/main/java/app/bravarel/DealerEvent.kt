/*
 * Events from a dealer screen: an error, a selected item id, a clicked dealer id, or loaded
 * filters paired with an error.
 */
package app.bravarel

import eu.fenrifen.core.models.ModelFilter

sealed class DealerEvent {
    class ErrorOccurred(private val error: Error) : DealerEvent()

    class ItemSelected(val id: Int) : DealerEvent()
    class DealerClicked(val dealerId: Int) : DealerEvent()
    class FiltersLoaded(val filters: List<ModelFilter>?, val error: Error?) : DealerEvent()
}
