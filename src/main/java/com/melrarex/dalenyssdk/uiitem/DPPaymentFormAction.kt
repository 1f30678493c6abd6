package com.melrarex.dalenyssdk.uiitem

import com.melrarex.dalenyssdk.feature.DPCardBrand

/**
 * Inputs to DPPaymentFormController; each one is turned into a DPPaymentFormResult and posted on
 * the controller's result stream.
 */
sealed class DPPaymentFormAction {
    /**
     * The form is asked to enable/disable the brand selection.
     */
    data class EnableBrandSelection(val enabled: Boolean) : DPPaymentFormAction()

    /**
     * The form is notified that the card number has changed. If this field corresponds
     * to the minimum length of the BIN number, a query may be performed.
     *
     * brandSelectionEnabled: the card number is only processed when brand selection is enabled.
     */
    data class CardNumberChanged(
        val cardNumber: CharSequence,
        val brandSelectionEnabled: Boolean
    ) : DPPaymentFormAction()

    /** An action that occurs when the user selects a brand in the list. */
    data class SelectBrand(val brand: DPCardBrand?) : DPPaymentFormAction()
}
