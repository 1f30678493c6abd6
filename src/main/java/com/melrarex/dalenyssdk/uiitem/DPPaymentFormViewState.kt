/*
 * Form state built by the view model's reducer; every field defaults to off or empty.
 */
package com.melrarex.dalenyssdk.uiitem

import com.melrarex.dalenyssdk.feature.DPCardBrand

data class DPPaymentFormViewState(
    val brandSelectionEnabled: Boolean = false,
    val availableBrands: List<DPCardBrand>? = null,
    val selectedBrand: DPCardBrand? = null
)
