// Stand-in for the rest of the payment SDK com.melrarex.dalenyssdk (the part not in src/main/java), which no
// registry here serves: written from its callers (DPUIFragmentPaymentForm, DPUIFragmentWebView, DPServiceManager
// and app/tracking3).
// The expiry fields of the card form: two digits each; a complete, valid field moves the focus on to the next
// field of the form (root), a month above 12 is cut back to its first digit.
package com.melrarex.dalenyssdk.uiitem

import android.text.Editable
import android.text.TextWatcher
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

private fun focusNext(editText: EditText, root: View) {
    val next = (root as? ViewGroup)?.let { FocusFinder.getInstance().findNextFocus(it, editText, View.FOCUS_FORWARD) }
    next?.requestFocus()
}

class DateMonthTextChangeListener(private val editText: EditText, private val root: View) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        when {
            // A first digit above 1 can only be a month of one digit: "3" becomes "03".
            text.length == 1 && text[0] in '2'..'9' -> editText.setText("0$text")
            text.length > 2 -> editText.setText(text.substring(0, 2))
            text.length == 2 -> {
                val month = text.toIntOrNull()
                if (month == null || month !in 1..12) {
                    editText.setText(text.substring(0, 1))
                } else {
                    focusNext(editText, root)
                    return
                }
            }
            else -> return
        }
        editText.setSelection(editText.text.length)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}

class DateYearTextChangeListener(private val editText: EditText, private val root: View) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        when {
            text.length > 2 -> {
                editText.setText(text.substring(0, 2))
                editText.setSelection(2)
            }
            text.length == 2 -> focusNext(editText, root)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
