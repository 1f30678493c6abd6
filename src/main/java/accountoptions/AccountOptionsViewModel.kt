/*
 * Holds the account-options screen's selected ids, active flag, filters and filter type, and turns
 * them into edit, activate and deactivate requests for AccountService. The view model is its own
 * listener and callback for those requests. Option list results reach the view as OptionsState
 * transitions through getState, and deactivation results go out as OneShotValue outcomes through
 * getActionsLiveData. The setters must run before editOptions or buildActivateQuery, because both
 * read the stored inputs at call time.
 */
package accountoptions

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.base.OneShotValue
import app.classified.price.FormValue
import app.option.OptionParameter
import app.option.OptionValue
import app.options.OptionDescriptor
import app.registry.ServiceLocator
import app.service.AccountService
import app.service.DeactivateCallback
import app.service.OptionsListener
import app.util.UnknownError
import app.widgets.Transition
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.options.ModelOption
import eu.fenrifen.core.models.options.ModelOptionsMultipleAds
import eu.fenrifen.features.account.models.ModelActivateOptionsQuery
import eu.fenrifen.features.account.models.ModelDeactivateOptionsQuery
import eu.fenrifen.features.account.models.ModelEditOptionsListQuery

class AccountOptionsViewModel(
    private val accountService: AccountService
) : ViewModel(),
    OptionsListener,
    DeactivateCallback {

    /**
     * Returns the confirmation message kept from the last successful options response, and null
     * until one arrives.
     */
    val remainingLabel get() = remaining
    /**
     * Callers fill this map through its mutable interface, and buildActivateQuery turns it into
     * pairs of option id and value.
     */
    var optionsByAd: MutableMap<ModelOption, LinkedHashMap<OptionParameter, OptionValue>> = mutableMapOf()
        private set
    private val actionsLiveData by lazy { MutableLiveData<OneShotValue<Outcome>>() }
    private val stateLiveData by lazy { MutableLiveData<Transition<OptionsState>>() }
    private var remaining: String? = null
    private var filters: LinkedHashMap<ModelFilter, FormValue>? = null
    private var filterType: String? = null
    /**
     * Only true selects the filter-based queries; false and null both send selectedIds instead.
     */
    private var active: Boolean? = null
    private var selectedIds: List<Int> = emptyList()

    /**
     * A response counts as success only when options are present and the error is null; a failure
     * without an error is reported as UnknownError.
     */
    override fun onOptions(service: AccountService, options: ModelOptionsMultipleAds?, error: Error?) {
        if (options != null && error == null) {
            remaining = options.pageInfo.confirmationMessage
            postState(OptionsState.Success(adaptList(options), options.remainingCreditsLabel))
        } else {
            postState(OptionsState.Failure(error ?: UnknownError))
        }
    }

    /**
     * A null error becomes Outcome.Empty, and any other error becomes Outcome.Fault carrying it.
     */
    override fun onDeactivateResult(service: AccountService, error: Error?) {
        if (error != null) {
            sendAction(Outcome.Fault(error))
        } else {
            sendAction(Outcome.Empty)
        }
    }

    fun setSelectedIds(ids: List<Int>) {
        selectedIds = ids
    }

    fun setActive(active: Boolean?) {
        this.active = active
    }

    fun setFilters(filter: LinkedHashMap<ModelFilter, FormValue>?) {
        filters = filter
    }

    fun setFilterType(type: String?) {
        filterType = type
    }

    fun getState(): LiveData<Transition<OptionsState>> {
        return stateLiveData
    }

    fun getActionsLiveData(): LiveData<OneShotValue<Outcome>> {
        return actionsLiveData
    }

    fun editOptions() {
        // Loading is posted before the request, so the state stays Loading until onOptions posts
        // the result.
        postState(OptionsState.Loading)
        // When active is true, the query carries no ids and the built filter map. Otherwise it
        // carries selectedIds and null filters.
        if (active == true) {
            accountService.requestEditOptions(
                ModelEditOptionsListQuery(
                    emptyList(),
                    buildFilterParams(filters, filterType),
                    active
                ), this
            )
        } else {
            accountService.requestEditOptions(
                ModelEditOptionsListQuery(
                    selectedIds,
                    null,
                    active
                ), this
            )
        }
    }

    fun deactivateOptions(classifieds: Map<Int, Int>) {
        sendAction(Outcome.Failure())
        accountService.requestDeactivate(ModelDeactivateOptionsQuery(classifieds.map { mapOf(it.key to it.value) }), this)
    }

    /**
     * Follows the same ids-or-filters rule as editOptions and adds the option values built from
     * optionsByAd.
     */
    fun buildActivateQuery(): ModelActivateOptionsQuery {
        return if (active == true) {
            ModelActivateOptionsQuery(emptyList(), buildOptionValues(optionsByAd), buildFilterParams(filters, filterType), active)
        } else {
            ModelActivateOptionsQuery(selectedIds, buildOptionValues(optionsByAd), null, active)
        }
    }

    /**
     * Assigns LiveData.value, so it must be called on the main thread.
     */
    fun postState(state: OptionsState) {
        // The state currently held becomes the previous one of the new transition
        stateLiveData.value = Transition(stateLiveData.value?.current, state)
    }

    private fun sendAction(action: Outcome) {
        actionsLiveData.value = OneShotValue(action)
    }

    /**
     * For example, type "x" plus one valid filter with identifier "price" and text "100" gives
     * {type=x, price=100}.
     */
    private fun buildFilterParams(
        filters: LinkedHashMap<ModelFilter, FormValue>?,
        type: String?
    ): Map<String, String> {
        // "type" is written before the filters, so a filter whose identifier is "type"
        // overwrites it. Filters that fail validation or have no text are left out.
        val filterMap = mutableMapOf<String, String>()
        if (type != null) {
            filterMap["type"] = type
        }
        if (filters != null) {
            filters.forEach {
                val value = it.value.asText()
                if (it.value.validate(it.key) == null && value != null) {
                    filterMap[it.key.identifier] = value
                }
            }
        }
        return filterMap
    }

    /**
     * Builds the list in a fixed order: the page title, then the heading and disable items, then
     * the explanation and option items. For example, two values to disable and no options give
     * TextItem, HeadingItem, DisableOption, DisableOption.
     */
    private fun adaptList(model: ModelOptionsMultipleAds): List<OptionDescriptor> {
        val list = mutableListOf<OptionDescriptor>()
        list.add(0, OptionDescriptor.TextItem(model.pageInfo.pageTitle))
        model.optionsToDisable?.apply {
            // The heading and disable items are added only when optionsToDisable has at least one
            // value; a null title drops only the heading.
            values.map { OptionDescriptor.DisableOption(it) }.takeIf { it.isNotEmpty() }?.let { disable ->
                model.pageInfo.title?.let { list.add(OptionDescriptor.HeadingItem(it)) }
                list.addAll(disable.toList())
            }
        }
        model.options?.map {
            // Each item starts unselected, and an option whose enabled is null counts as enabled.
            OptionDescriptor.OptionItem(it, false, it.enabled != false, null)
        }?.takeIf { it.isNotEmpty() }?.let {
            // The explanation header is added only when there is at least one option to follow it.
            list.add(OptionDescriptor.ExplanationItem(model.pageInfo.activationTitle, false, null, null))
            list.addAll(it)
        }
        return list
    }

    // Maps each option id to its first parameter value as an int, 0 when missing or not a number
    private fun buildOptionValues(values: Map<ModelOption, LinkedHashMap<OptionParameter, OptionValue>>): Map<Int, Int> {
        return values.map { entry ->
            entry.key.id to (entry.value.entries.iterator().next().value.toDisplayString()?.toIntOrNull() ?: 0)
        }.toMap()
    }

    /**
     * The factory ignores the key and the saved-state handle. It always builds the view model with
     * ServiceLocator's account service and casts it unchecked, so it must only be asked for
     * AccountOptionsViewModel.
     */
    class Factory(owner: SavedStateRegistryOwner)
        : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return AccountOptionsViewModel(ServiceLocator.accountService) as T
        }
    }
}
