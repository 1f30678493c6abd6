// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.error

/** A payment parameter is given but not valid; invalidParamName is a DPParamKey name. */
class DPInvalidParameterError(val invalidParamName: String) :
    IllegalArgumentException("Invalid parameter: $invalidParamName")
