/*
 * Results the controller posts, which the view model reduces one at a time into a view state.
 */
package com.melrarex.dalenyssdk.uiitem

import com.melrarex.dalenyssdk.feature.DPCardBrand

sealed class DPPaymentFormResult {

    data class EnabledBrandSelection(val enabled: Boolean) : DPPaymentFormResult()

    data class QueriedBinApi(val brandList: List<DPCardBrand>?) : DPPaymentFormResult()

    object CancelledQueryBinApi : DPPaymentFormResult()

    data class SelectedBrand(val brand: DPCardBrand?) : DPPaymentFormResult()

}
