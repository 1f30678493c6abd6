// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.param

/** The outcome of an operation, with the code the payment platform gives it. */
enum class DPExecCode(val code: String) {
    success("0000"),
    threeDSecureRequired("0001"),
    missingParameter("1001"),
    invalidParameter("1002"),
    refused("4001"),
    unknown("");

    companion object {
        @JvmStatic
        fun fromCode(code: String?): DPExecCode = values().firstOrNull { it.code == code && code.isNotEmpty() } ?: unknown
    }
}
