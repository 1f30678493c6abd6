// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk

import android.app.Activity
import android.app.AlertDialog
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams
import com.melrarex.dalenyssdk.param.authorizationParams.DPAuthorizationParamsBankCard

/** Tells where the card's security code (CVV) is. */
class DPUIDialogCVV {
    fun show(activity: Activity?, params: DPBasePayAuthParams?) {
        if (activity == null || activity.isFinishing) return
        val digits = if (params is DPAuthorizationParamsBankCard) 3 else 0
        AlertDialog.Builder(activity)
            .setTitle("CVV")
            .setMessage("The security code is the $digits-digit number printed on the back of your card, next to the signature strip.")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
