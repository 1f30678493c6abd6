/*
 * Turns form actions into results on one LiveData stream. Card number changes are tracked by their
 * first 8 characters. A new prefix launches a BIN lookup on the IO dispatcher in the given scope,
 * and the result posted is either the brands it returns or, when it returns none, a guess from the
 * first digit. Input shorter than 8 characters cancels the job. binLookup and queriedBin carry
 * this tracking between calls.
 */
package com.melrarex.dalenyssdk.uiitem

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melrarex.dalenyssdk.api.DPServiceManager
import com.melrarex.dalenyssdk.feature.DPCardBrand

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DPPaymentFormController(
    private val serviceManager: DPServiceManager,
    private val scope: CoroutineScope
) {

    private val result = MutableLiveData<DPPaymentFormResult>()
    /**
     * The lookup job in flight, if any; it is checked before another lookup is launched and
     * cancelled on short input.
     */
    private var binLookup: Job? = null
    /**
     * The last 8-character prefix sent for lookup. It is null after the input drops below 8
     * characters, so retyping the same prefix queries again.
     */
    private var queriedBin: String? = null

    fun processImpl(action: DPPaymentFormAction) {
        when (action) {
            is DPPaymentFormAction.EnableBrandSelection -> enableBrandSelection(action.enabled)
            is DPPaymentFormAction.CardNumberChanged -> {
                if (action.brandSelectionEnabled) {
                    cardNumberChanged(action.cardNumber)
                }
            }
            is DPPaymentFormAction.SelectBrand -> selectBrand(action.brand)
        }
    }

    fun resultStream(): LiveData<DPPaymentFormResult> = result

    private fun enableBrandSelection(enabled: Boolean) {
        publish(DPPaymentFormResult.EnabledBrandSelection(enabled))
    }

    private fun publish(value: DPPaymentFormResult) {
        // On the main thread, setValue makes the result visible at once; from other threads,
        // postValue hands it to the main thread later.
        if (Looper.myLooper() == Looper.getMainLooper()) result.value = value else result.postValue(value)
    }

    private fun cardNumberChanged(cardNumber: CharSequence) {
        // A lookup starts when the first 8 characters are new, whether typed or pasted. Longer
        // input with the same first 8 keeps the current result, and shorter input cancels it.
        if (cardNumber.length < 8) {
            queriedBin = null
            cancelQueryBinApi()
        } else {
            val bin = cardNumber.subSequence(0, 8).toString()
            if (bin != queriedBin) {
                queriedBin = bin
                queryBinApi(bin)
            }
        }
    }

    private fun queryBinApi(bin: CharSequence) {
        // While an earlier lookup is still running, no second one is launched.
        if(binLookup?.isActive == true) return

        binLookup = scope.launch(Dispatchers.IO) {
            // attemptBinNumberLookup
            val response = serviceManager.queryBinApi(bin)
            result.postValue(DPPaymentFormResult.QueriedBinApi(
                resolveBrands(response?.getBrands(), bin)
            ))
        }
    }

    private fun cancelQueryBinApi() {
        binLookup?.cancel()

        // Posted even when no job was running, so the state's brands and selection are cleared
        // either way.
        result.postValue(DPPaymentFormResult.CancelledQueryBinApi)
    }

    private fun selectBrand(brand: DPCardBrand?) {
        result.postValue(DPPaymentFormResult.SelectedBrand(brand))
    }

    private fun resolveBrands(brands: List<DPCardBrand>?, cardNumber: CharSequence): List<DPCardBrand>? {
        // guessingCardTypeByPrefix
        return if (brands.isNullOrEmpty()) resolveBrandsFromCardNumber(cardNumber) else brands
    }

    /**
     * Example: prefix "41111111" gives [VISA], "51234567" gives [MASTERCARD] and "37123456" gives
     * null.
     */
    private fun resolveBrandsFromCardNumber(cardNumber: CharSequence): List<DPCardBrand>? {
        return when {
            cardNumber.isEmpty() -> null
            cardNumber[0] == '4' -> listOf(DPCardBrand.VISA)
            cardNumber[0] == '2' || cardNumber[0] == '5' || cardNumber[0] == '6' -> listOf(DPCardBrand.MASTERCARD)
            else -> null
        }
    }
}
