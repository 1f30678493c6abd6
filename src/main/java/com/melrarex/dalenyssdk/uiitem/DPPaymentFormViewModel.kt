/*
 * Holds a controller built on the shared service manager and viewModelScope, so its lookups run in
 * the view model's scope. Actions go straight to the controller. The view's stream maps each
 * controller result through stateReducer, which copies the last stored state with the result's
 * fields changed and stores the new state for the next result.
 */
package com.melrarex.dalenyssdk.uiitem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melrarex.dalenyssdk.api.DPServiceManager

class DPPaymentFormViewModel : ViewModel() {

    private val controller: DPPaymentFormController = DPPaymentFormController(
        DPServiceManager.instance,
        viewModelScope
    )

    private var state = MutableLiveData<DPPaymentFormViewState>()
    private fun stateReducer(
        result: DPPaymentFormResult,
        currentState: DPPaymentFormViewState?
    ): DPPaymentFormViewState {
        // Before the first result there is no stored state, so reduction starts from the defaults.
        val prevState = currentState ?: DPPaymentFormViewState()
        return when (result) {
            is DPPaymentFormResult.EnabledBrandSelection ->
                prevState.copy(brandSelectionEnabled = result.enabled)
            is DPPaymentFormResult.QueriedBinApi ->
                prevState.copy(
                    availableBrands = result.brandList,
                    selectedBrand = result.brandList?.let { it.firstOrNull() }
                )
            is DPPaymentFormResult.CancelledQueryBinApi ->
                prevState.copy(availableBrands = null, selectedBrand = null)
            is DPPaymentFormResult.SelectedBrand ->
                prevState.copy(selectedBrand = result.brand)
        }
    }

    fun processAction(action: DPPaymentFormAction) {
        controller.processImpl(action)
    }

    fun resultStream(): LiveData<DPPaymentFormViewState> {
        return controller.resultStream().map { result ->
            val currentState = state.value
            // The state is stored with setValue on the main thread, so getCurrentState() and the
            // next result see it at once.
            stateReducer(result, currentState).apply { state.value = this }
        }
    }

    fun getCurrentState(): DPPaymentFormViewState? = state.value
}
