// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
package com.melrarex.dalenyssdk.param

import java.io.Serializable
import java.text.NumberFormat
import java.text.ParsePosition
import java.util.Locale

/** An amount in the currency's smallest unit (cents), as the payment platform takes it. */
class DPAmount private constructor(val value: Long, val locale: Locale) : Serializable {

    override fun toString(): String = value.toString()

    companion object {
        /** Parses the whole text as a number in the locale; anything else is an invalid amount. */
        @JvmStatic
        fun singleAmount(amount: String, locale: Locale): DPAmount {
            val text = amount.trim()
            val position = ParsePosition(0)
            val number = NumberFormat.getIntegerInstance(locale).parse(text, position)
            if (number == null || position.index != text.length || number.toLong() < 0) {
                throw com.melrarex.dalenyssdk.error.DPInvalidParameterError("AMOUNT")
            }
            return DPAmount(number.toLong(), locale)
        }
    }
}
