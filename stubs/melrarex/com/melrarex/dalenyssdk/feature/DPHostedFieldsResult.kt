// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.feature

/**
 * What the hosted card fields give back: the fields of the hosted form by name (step5[payment][hf-token],
 * step5[payment][full-name], step5[payment][selected-brand]).
 */
class DPHostedFieldsResult(val vendorData: Map<String, String>?)
