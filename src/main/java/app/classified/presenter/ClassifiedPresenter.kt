/*
 * Turns list actions on the user's classifieds into AccountService and ClassifiedService requests,
 * and maps their callbacks onto an AccountViewModel. Most requests first set a Loading state and
 * pass the presenter itself as the callback. The result method then sets a final ViewState or
 * posts a ViewEffect.Failure. Renewal is paged: an unfinished result starts another request until
 * one is marked done. Every view update uses a safe call on the nullable viewModel, so updates are
 * skipped when it is null while requests are still sent.
 */
package app.classified.presenter

import app.service.AccountService
import app.service.ActivateCallback
import app.service.DetailCallback
import app.service.EditAddressCallback
import app.service.OfflineListener
import app.service.OnlineListener
import app.service.RenewListener
import app.service.TypesListener
import app.classified.price.FormValue
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.features.account.models.ModelActivateOptionsQuery
import eu.fenrifen.features.account.models.ModelClassifiedTypeDetail
import eu.fenrifen.features.account.models.ModelEditAddressQuery
import eu.fenrifen.features.account.models.ModelEditAddressResults
import eu.fenrifen.features.account.models.ModelRenewResults
import eu.fenrifen.features.account.models.ModelTypes
import eu.fenrifen.features.account.models.MyAdType
import app.account.ui.AccountViewModel
import app.classified.ClassifiedDeleteListener
import app.catalog.LabelProvider
import app.zennovik.XitiEvents
import app.classified2.ClassifiedEditListener
import app.classified2.ClassifiedService
import app.loader.ApiError
import keyed.codes.CodeKey
import listings.ListAction
import listings.PageQuery
import app.core.ServiceLocator

/**
 * Every AccountService request passes this instance as its listener, so all the override callbacks
 * below run here. editClassified is the only request that uses a separate anonymous listener.
 */
class ClassifiedPresenter(
    private var viewModel: AccountViewModel?,
    private val listener: ClassifiedDeleteListener,
    private val accountService: AccountService,
    private val classifiedService: ClassifiedService
) : ClassifiedActions, TypesListener, OfflineListener, OnlineListener, DetailCallback,
    EditAddressCallback, RenewListener, ActivateCallback {

    private fun putClassifiedOnline(id: Int) {
        // Loading is set before the request so that a result delivered synchronously is not
        // overwritten by it.
        viewModel?.updateState(ViewState.Loading())
        accountService.requestOnline(id, this)
    }

    private fun editAddressOfClassifieds(classifiedIds: List<Int>) {
        viewModel?.updateState(ViewState.ShowClassifiedIds(classifiedIds))
    }

    private fun applyOptionsToClassifieds(
        classifiedIds: List<Int>,
        allSelected: Boolean,
        type: String,
        filters: LinkedHashMap<ModelFilter, FormValue>?
    ) {
        viewModel?.updateState(
            ViewState.ShowBatchOptions(classifiedIds, allSelected, type, filters)
        )
    }

    private fun putClassifiedOffline(id: Int) {
        viewModel?.updateState(ViewState.Loading())
        accountService.requestOffline(id, this)
    }

    private fun confirmDeleteClassified(id: Int) {
        // Makes no request itself and only hands the id to the delete listener. The server delete
        // is sent only by deleteClassified.
        listener.onDeleteRequested(id)
    }

    /**
     * editOptions only travels into ShowEditClassified: the Options action passes true and Edit
     * passes false.
     */
    private fun editClassified(id: Int, editOptions: Boolean) {
        classifiedService.fetchEditClassified(id, object : ClassifiedEditListener {
            override fun onClassifiedEdited(
                service: ClassifiedService,
                classified: ModelEditClassified?,
                error: Error?
            ) {
                // Both a null error and a non-null model are required. A missing model with no
                // error posts Failure with a null error.
                if (error == null && classified != null) {
                    viewModel?.updateState(
                        ViewState.ShowEditClassified(classified, editOptions)
                    )
                } else {
                    viewModel?.postEffect(ViewEffect.Failure(error))
                }

            }
        })
    }

    /**
     * Tags each returned detail with its MyAdType in place, which mutates the passed ModelTypes,
     * and keeps the fixed order Direct, Research, Auction, Location. Example: if only Direct and
     * Auction are present, the result is those two in that order. If types.types is null, all four
     * are null.
     */
    private fun buildAdTypeDetails(types: ModelTypes): List<ModelClassifiedTypeDetail> {
        types.types?.classifiedDirect?.typeCode = MyAdType.Direct
        types.types?.classifiedResearch?.typeCode = MyAdType.Research
        types.types?.classifiedAuction?.typeCode = MyAdType.Auction
        types.types?.classifiedLocation?.typeCode = MyAdType.Location

        val ads = listOf(
            types.types?.classifiedDirect,
            types.types?.classifiedResearch,
            types.types?.classifiedAuction,
            types.types?.classifiedLocation
        )

        val adTypes = ads.filterNotNull()

        // Fall back to the default type details when the server sent none
        if (adTypes.isEmpty()) {
            return listOf(
                ModelClassifiedTypeDetail.classifiedDirect,
                ModelClassifiedTypeDetail.classifiedResearch,
                ModelClassifiedTypeDetail.classifiedAuction,
                ModelClassifiedTypeDetail.classifiedLocation
            )
        }

        return adTypes
    }

    override fun activateOptions(model: ModelActivateOptionsQuery) {
        viewModel?.updateState(ViewState.Loading())
        accountService.requestActivate(model, this)
    }

    /**
     * With more than one classified selected, the caller's shared codes are used. With exactly
     * one, that classified's own sticky codes are used. With none, or a null sticky list, the
     * result is empty. Codes that fromCode maps to null are dropped, so unknown codes shorten the
     * list rather than fail.
     */
    override fun getStickyBarOptions(
        selectedClassifieds: Collection<ModelMyClassified>,
        multiSelectedStickyBarOptions: List<String>
    ): List<ListAction> {
        return if (selectedClassifieds.size > 1) {
            multiSelectedStickyBarOptions.mapNotNull { ListAction.fromCode(it) }
        } else {
            selectedClassifieds.firstOrNull()?.sticky?.mapNotNull { ListAction.fromCode(it) }
                ?: emptyList()
        }
    }

    override fun editAddress(
        classifiedIds: List<Int>,
        addressId: Int,
        accountUserIds: List<Int>
    ) {
        viewModel?.updateState(ViewState.Loading())
        accountService.requestEditAddress(
            ModelEditAddressQuery(classifiedIds, addressId, accountUserIds), this
        )
    }

    /**
     * A null error and an HTTP 204 error both end in Done. Any other error posts Failure and
     * leaves the state unchanged.
     */
    override fun onOffline(service: AccountService, error: Error?) {
        error?.let { er ->
            // 204 No Content counts as success
            if (er is ApiError.HttpError && er.statusCode == 204) {
                viewModel?.updateState(ViewState.Done)
            } else {
                viewModel?.postEffect(ViewEffect.Failure(er))
            }
        } ?: viewModel?.updateState(ViewState.Done)
    }

    /**
     * Same rule as onOffline, but success ends in Deleted.
     */
    override fun onOnline(service: AccountService, error: Error?) {
        error?.let { er ->
            if (er is ApiError.HttpError && er.statusCode == 204) {
                viewModel?.updateState(ViewState.Deleted)
            } else {
                viewModel?.postEffect(ViewEffect.Failure(er))
            }
        } ?: viewModel?.updateState(ViewState.Deleted)
    }

    override fun deleteClassified(id: Int) {
        viewModel?.updateState(ViewState.Loading())
        accountService.requestDelete(id, this)
    }

    override fun onResult(
        service: AccountService,
        results: ModelEditAddressResults?,
        error: Error?
    ) {
        // A missing results object with no error still posts Failure, with a null error.
        if (error == null && results != null) {
            viewModel?.updateState(ViewState.ShowAddressResults(results))
        } else {
            viewModel?.postEffect(ViewEffect.Failure(error))
        }
    }

    /**
     * Same rule as onOffline, ending in Refreshed: the answer to deleteClassified.
     */
    override fun onRequestHandled(service: AccountService, error: Error?) {
        error?.let { er ->
            if (er is ApiError.HttpError && er.statusCode == 204) {
                viewModel?.updateState(ViewState.Refreshed)
            } else {
                viewModel?.postEffect(ViewEffect.Failure(er))
            }
        } ?: viewModel?.updateState(ViewState.Refreshed)
    }

    override fun loadAccountTypes() {
        // Dismissed is posted as an effect and no Loading state is set, so the current ViewState
        // stays while types load.
        viewModel?.postEffect(ViewEffect.Dismissed)
        accountService.requestTypes(this)
    }

    /**
     * Exactly one selection dispatches single-item actions. Any other count, zero included,
     * handles only Contacts and Options on the batch path. Each handled action is tracked in
     * analytics before it runs, and unhandled actions are ignored.
     */
    override fun applyOption(
        option: ListAction,
        selectedClassifieds: Collection<ModelMyClassified>,
        allSelected: Boolean?,
        type: String?,
        filters: LinkedHashMap<ModelFilter, FormValue>?
    ) {
        if (selectedClassifieds.size == 1) {
            // A null classifiedId makes the whole call a no-op, analytics included.
            selectedClassifieds.firstOrNull()?.classifiedId?.let { id ->
                when (option) {
                    is ListAction.Edit -> {
                        ServiceLocator.services.analytics.track(XitiEvents.editItem())
                        editClassified(id, false)
                    }
                    is ListAction.Delete -> {
                        ServiceLocator.services.analytics.track(XitiEvents.deleteItem())
                        confirmDeleteClassified(id)
                    }
                    is ListAction.Online -> {
                        ServiceLocator.services.analytics.track(XitiEvents.removePause())
                        putClassifiedOnline(id)
                    }
                    is ListAction.Offline -> {
                        ServiceLocator.services.analytics.track(XitiEvents.addPause())
                        putClassifiedOffline(id)
                    }
                    is ListAction.Options -> {
                        ServiceLocator.services.analytics.track(XitiEvents.editUnitOptions())
                        editClassified(id, true)
                    }
                    else -> {}
                }
            }
        } else {
            // Items with a null id are dropped, so the batch can cover fewer classifieds than were
            // selected. An empty selection gives an empty list.
            val ids = selectedClassifieds.mapNotNull { it.classifiedId }
            when (option) {
                is ListAction.Contacts -> {
                    ServiceLocator.services.analytics.track(XitiEvents.editContactValidation())
                    editAddressOfClassifieds(ids)
                }
                is ListAction.Options -> {
                    ServiceLocator.services.analytics.track(XitiEvents.editBulkOptions())
                    // ShowBatchOptions needs non-null values, so a null allSelected becomes false
                    // and a null type becomes an empty string.
                    applyOptionsToClassifieds(
                        ids, allSelected ?: false, type ?: "", filters
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * True for any non-empty selection. applyOption does not check it.
     */
    override fun canApplyOptions(selectedClassifieds: Collection<ModelMyClassified>): Boolean {
        return selectedClassifieds.isNotEmpty()
    }

    override fun renewClassified(modelRenewQuery: PageQuery) {
        // Loading is set only when the state is not already Loading. This keeps the first page's
        // labelled Loading, or any earlier Loading, while onRenew requests further pages. The
        // request is sent either way.
        if (viewModel?.getStateData()?.value?.peek() !is ViewState.Loading) {
            val label = LabelProvider.getLabel(CodeKey.Renew.key)
            viewModel?.updateState(ViewState.Loading(label))
        }
        accountService.requestRenew(modelRenewQuery, this)
    }

    override fun onRenew(
        service: AccountService,
        results: ModelRenewResults?,
        error: Error?
    ) {
        val nextOffset = results?.nextOffset
        val statusIndex = results?.statusIndex
        if (error == null && results != null) {
            // Keep requesting the next page until the server reports completion
            if (results.done == false && nextOffset != null && statusIndex != null) {
                // The second argument is 0 for every follow-up page. Only the offset and status
                // index come from the result.
                val newQuery = PageQuery(nextOffset, 0, statusIndex)
                renewClassified(newQuery)
            } else if (results.done == true) {
                viewModel?.updateState(ViewState.ShowRenewResults(results))
            } else {
                viewModel?.postEffect(ViewEffect.Failure(error))
            }
        } else {
            viewModel?.postEffect(ViewEffect.Failure(error))
        }
    }

    override fun onTypes(service: AccountService, types: ModelTypes?, error: Error?) {
        if (error == null && types != null) {
            // buildAdTypeDetails never returns an empty list, because it falls back to the four
            // defaults.
            viewModel?.postEffect(ViewEffect.TypesLoaded(buildAdTypeDetails(types)))
        } else {
            viewModel?.postEffect(ViewEffect.Failure(error))
        }
    }

    /**
     * A null error means success and ends in Activated: the answer to activateOptions.
     */
    override fun onActivateResult(service: AccountService, error: Error?) {
        if (error != null)
            viewModel?.postEffect(ViewEffect.Failure(error))
        else viewModel?.updateState(ViewState.Activated)
    }
}
