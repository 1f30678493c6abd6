// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.param

enum class DPOperationType {
    payment, authorization, capture, refund;

    companion object {
        @JvmStatic
        fun fromValue(value: String?): DPOperationType? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
