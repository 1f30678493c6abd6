// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk

import android.view.ViewGroup
import android.widget.TextView
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melrarex.dalenyssdk.param.DPBasePayAuthParams
import java.text.NumberFormat
import java.util.Currency

/**
 * The base of the SDK's payment screens: the params they work on, the spinner of DPUIActivityMain while an
 * operation runs, and the 3-D Secure page when the operation asks for it.
 */
abstract class DPUIFragmentBasePayment : Fragment(), DALENYSSDK.DPFragmentDelegate {

    protected lateinit var paymentParams: DPBasePayAuthParams

    /** Reads paymentParams from the arguments. */
    protected abstract fun loadData()

    /** Called as the view is made: nothing runs yet, so no spinner. */
    fun onCreateView() {
        (activity as? DPUIActivityMain)?.loadingEnd()
    }

    /** Shows what is paid, the amount and the description, at the top of the screen, in the view with this id. */
    protected fun linkTopView(id: Int) {
        val top = view?.findViewById<ViewGroup>(id) ?: return
        val amount = paymentParams.amount ?: return
        val format = NumberFormat.getCurrencyInstance(amount.locale)
        val text = format.format(amount.value / Math.pow(10.0, currencyDigits(format).toDouble()))
        top.removeAllViews()
        top.addView(TextView(requireContext()).apply {
            this.text = listOfNotNull(paymentParams.cartDescription, text).joinToString("\n")
        })
    }

    private fun currencyDigits(format: NumberFormat): Int =
        (format.currency ?: Currency.getInstance("EUR")).defaultFractionDigits.coerceAtLeast(0)

    override fun loadingStart() {
        (activity as? DPUIActivityMain)?.loadingStart()
    }

    override fun loadingEnd(html: String?) {
        val main = activity as? DPUIActivityMain
        main?.loadingEnd()
        if (html != null && main != null) {
            main.showFragment(
                DPUIActivityMain.WEBVIEW_FRAGMENT,
                Bundle().apply {
                    putString("HTMLCODE", html)
                    putSerializable("OPTIONPARAMS", paymentParams)
                },
            )
        } else {
            activity?.finish()
        }
    }
}
