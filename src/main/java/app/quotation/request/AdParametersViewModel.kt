/*
 * Loads the quotation form for one ad, keeps the entered values in one ordered map keyed by
 * parameter, and submits them. loadParameters fills quotationData and parameterValues, then emits
 * the equipment fields as ParametersLoaded. refreshForm emits the delivery fields only once a load
 * has succeeded. setParameterValue edits the same map object that the emitted states hold until
 * the next load replaces it. state and formResult wrap each value as a Transition from the
 * previous one, while events and results come as OneShotValue and loading, submitting and
 * resultsAvailable are plain flags.
 */
package app.quotation.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.OneShotValue
import app.classifieds.FieldsPair
import app.form.field.FormField
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.classified.price.toPropertyValue
import app.core.RepositoryProvider
import app.core.ServiceLocator
import app.di.UseCaseFactory
import app.loader.ApiError
import app.widgets.Transition

class AdParametersViewModel(
    private val adId: Int,
    private val useCases: UseCaseFactory,
    private val repos: RepositoryProvider,
    private val applicationTitle: String
) : ViewModel() {

    /**
     * Order follows equipmentFields then deliveryFields. Editing a key keeps its place, and a new key goes to the
     * end.
     */
    private var parameterValues: LinkedHashMap<ParameterItem2, FormValue> = linkedMapOf()

    private var _state = MutableLiveData<Transition<ParametersState>>()
    val state: LiveData<Transition<ParametersState>> = _state
    private var _events = MutableLiveData<OneShotValue<AdNavigation>>()
    val events: LiveData<OneShotValue<AdNavigation>> = _events
    private var _formResult = MutableLiveData<Transition<FormState>>()
    val formResult: LiveData<Transition<FormState>> = _formResult
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading
    private val _submitting = MutableLiveData(false)
    val submitting: LiveData<Boolean> = _submitting
    private val _resultsAvailable = MutableLiveData(false)
    val resultsAvailable: LiveData<Boolean> = _resultsAvailable

    private var _results = MutableLiveData<OneShotValue<QuotationResult>>()
    val results: LiveData<OneShotValue<QuotationResult>> = _results

    /**
     * Null until the first successful load, so a refreshForm call made before then emits nothing.
     */
    private var quotationData: FieldsPair? = null

    /**
     * Written only through selectParameter and never read inside this class.
     */
    var selectedItemType: ParameterItem2? = null
        private set

    /**
     * The first emission pairs null with the new state; each later one pairs the previous current
     * state with the new one.
     */
    private fun emitState(newValue: ParametersState) {
        _state.value = Transition(state.value?.current, newValue)
    }

    private fun emitFormResult(newValue: FormState) {
        _formResult.value = Transition(formResult.value?.current, newValue)
    }

    /**
     * Fields without a property value are skipped. For example, rubric "12" followed by
     * rubric_search CategoryValue("Cranes", x) stores rubric as is and rubric_search as
     * CategoryValue("Cranes", 12); a rubric that comes after rubric_search does not affect it.
     */
    private fun buildValuesMap(filters: List<FormField>): LinkedHashMap<ParameterItem2, FormValue> {
        val result = linkedMapOf<ParameterItem2, FormValue>()
        // The category read from "rubric" is applied to a following "rubric_search" value
        var category: Int? = null
        for (parameter in filters) {
            val value = parameter.toPropertyValue() ?: continue
            if (parameter.identifier == "rubric") {
                val catString = value.asText()
                category = catString?.toInt()
            }
            val parameterValue = if (category != null && parameter.identifier == "rubric_search") {
                FormValue.CategoryValue((value as FormValue.CategoryValue).categoryName, category)
            } else value

            result[parameter] = parameterValue
        }
        return result
    }

    fun loadParameters() {
        // Sets the flag only when it is not already true, which avoids a second identical
        // emission.
        if (loading.value != true) {
            _loading.value = true
        }
        useCases.quotationFormLoader.loadQuotationForm(repos, adId) { result ->
            result.onSuccess { property ->
                quotationData = property
                _loading.value = false
                _resultsAvailable.value = true
                // Values are built from both field lists, but ParametersLoaded shows only equipmentFields.
                // deliveryFields is sent out through refreshForm.
                val default = property.equipmentFields.toMutableList()
                // Equipment fields come first, so they lead the map order.
                default.addAll(property.deliveryFields.toMutableList())
                // Replaces the whole map, so states emitted earlier keep the old map.
                parameterValues = buildValuesMap(default)
                emitState(ParametersState.ParametersLoaded(property.equipmentFields, parameterValues))
            }
            // On failure, quotationData and parameterValues keep whatever they held before.
            result.exceptionOrNull()?.let { error ->
                emitState(ParametersState.ParametersFailed)
                _loading.value = false
                _resultsAvailable.value = false
            }
        }
    }

    fun refreshForm() {
        quotationData?.let { data ->
            emitFormResult(FormState.FormLoaded(data.deliveryFields, parameterValues))
        }
    }

    fun reloadParameters() {
        loadParameters()
    }

    /**
     * An invalid result emits nothing.
     */
    fun onAdValidated(isValid: Boolean) {
        if (isValid) {
            _events.value = OneShotValue(AdNavigation.NavigateToQuotation(adId))
        }
    }

    /**
     * A null value removes the entry. Choosing a CategoryValue with categoryId 7 also sets an
     * existing "rubric" key to TextValue("7", "7"), and a null categoryId gives TextValue(null,
     * null). Without a rubric key, only item changes.
     */
    fun setParameterValue(newValue: FormValue?, item: ParameterItem2) {
        if (newValue != null) {
            parameterValues[item] = newValue
            if (newValue is FormValue.CategoryValue) {
                // Keep the "rubric" entry in step with the chosen category
                parameterValues.keys.firstOrNull {
                    (it as? FormField)?.identifier == "rubric"
                }?.let { key ->
                    parameterValues[key] = FormValue.TextValue(
                        newValue.categoryId?.toString(),
                        newValue.categoryId?.toString()
                    )
                }
            }
        } else {
            parameterValues.remove(item)
        }
    }

    /**
     * An invalid form sends nothing. submitting stays true until the callback runs.
     */
    fun submitQuotation(isValid: Boolean) {
        if (isValid) {
            _submitting.value = true
            this@AdParametersViewModel.useCases.quotationFormSubmitter.submitForm(
                adId,
                LinkedHashMap(parameterValues.filterKeys { it is FormField }.mapKeys { it.key as FormField })
            ) { result ->
                result.onSuccess { quotationId ->
                    _submitting.value = false
                    _results.value = OneShotValue(QuotationResult.QuotationCreated(quotationId))
                }
                // Any failure yields ValidationFailed, with the ApiError cause's map or with an
                // empty map when the cause is something else.
                result.exceptionOrNull()?.let { error ->
                    val errors: MutableMap<String, String> =
                        ((error.cause as? ApiError)?.toMap() ?: emptyMap()).toMutableMap()
                    _results.value = OneShotValue(QuotationResult.ValidationFailed(errors))
                    _submitting.value = false
                }
            }
        }
    }

    fun selectParameter(selectedParameterItemType: ParameterItem2) {
        selectedItemType = selectedParameterItemType
    }

    /**
     * Only adId is required; the other arguments default to ServiceLocator values. create ignores
     * modelClass and always returns this view model.
     */
    class AdParametersViewModelFactory(
            private val adId: Int,
            private val useCases: UseCaseFactory = ServiceLocator.useCases,
            private val repos: RepositoryProvider = ServiceLocator.authProvider,
            private val applicationTitle: String = ServiceLocator.services.settings.applicationType.displayName
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AdParametersViewModel(adId, useCases, repos, applicationTitle) as T
        }
    }
}
