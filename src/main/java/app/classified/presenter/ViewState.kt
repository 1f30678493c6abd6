/*
 * Screen states that ClassifiedPresenter sets through updateState. They cover Loading, the
 * completion markers Done, Deleted, Activated and Refreshed, and states that carry data for
 * editing, address results, batch options and renewal results.
 */
package app.classified.presenter

import app.classified.price.FormValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.features.account.models.ModelEditAddressResults
import eu.fenrifen.features.account.models.ModelRenewResults

sealed class ViewState {
    class ShowEditClassified(
        var ad: ModelEditClassified,
        val editOptions: Boolean
    ) : ViewState()

    object Done : ViewState()
    object Deleted : ViewState()
    object Activated : ViewState()

    class ShowClassifiedIds(val classifiedIds: List<Int>) : ViewState()

    class ShowAddressResults(val results: ModelEditAddressResults) : ViewState()

    class ShowBatchOptions(
        val classifiedIds: List<Int>,
        val allSelected: Boolean,
        val type: String,
        val filters: LinkedHashMap<ModelFilter, FormValue>?
    ) : ViewState()

    object Refreshed : ViewState()

    class ShowRenewResults(val results: ModelRenewResults) : ViewState()

    /**
     * A class rather than an object so it can carry a message. The presenter tests for it by type
     * with is, not by instance.
     */
    class Loading(val message: String? = null) : ViewState()
}
