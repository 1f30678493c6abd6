/*
 * Declares what a presenter can do with the user's own classifieds: delete, renew, activate
 * options, edit addresses and load account types. It also picks and runs list actions for the
 * current selection.
 */
package app.classified.presenter

import app.classified.price.FormValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.features.account.models.ModelActivateOptionsQuery
import listings.ListAction
import listings.PageQuery

interface ClassifiedActions {
    fun activateOptions(model: ModelActivateOptionsQuery)
    fun getStickyBarOptions(
        selectedClassifieds: Collection<ModelMyClassified>,
        multiSelectedStickyBarOptions: List<String>
    ): List<ListAction>

    fun editAddress(classifiedIds: List<Int>, addressId: Int, accountUserIds: List<Int>)
    fun deleteClassified(id: Int)
    fun loadAccountTypes()
    /**
     * ClassifiedPresenter reads allSelected, type and filters only for a multi-selection Options
     * action, where a null allSelected becomes false and a null type becomes an empty string.
     */
    fun applyOption(
        option: ListAction,
        selectedClassifieds: Collection<ModelMyClassified>,
        allSelected: Boolean?,
        type: String?,
        filters: LinkedHashMap<ModelFilter, FormValue>?
    )

    fun canApplyOptions(selectedClassifieds: Collection<ModelMyClassified>): Boolean
    fun renewClassified(modelRenewQuery: PageQuery)
}
