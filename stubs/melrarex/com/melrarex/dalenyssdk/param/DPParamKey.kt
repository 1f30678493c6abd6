// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.param

/** Names of the payment parameters, as the errors report them. */
enum class DPParamKey { CARDCODE, CARDVALIDITYDATE, CARDCVV, CARDFULLNAME, CLIENTEMAIL }
