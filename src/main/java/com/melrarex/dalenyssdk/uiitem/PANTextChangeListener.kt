/*
 * Formats a card number field into groups of 4 as the user types and reports the digits without
 * spaces. beforeTextChanged saves the old text so that afterTextChanged can tell growth from
 * deletion.
 */
package com.melrarex.dalenyssdk.uiitem

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PANTextChangeListener(
    private val editText: EditText,
    private val actualTextCallback: (CharSequence) -> Unit
) : TextWatcher {

    private var spacenumber = 0
    private var mLastInput: String? = null
    private var groupSize = 4

    override fun afterTextChanged(s: Editable) {
        if (mLastInput?.length ?: 0 < s.length) {
            // Example: typing a fifth digit gives length 5 with no spaces; 5 % 4 equals (0 + 1) %
            // 4, so "12345" becomes "1234 5".
            if (s.length > 1 && s.length % groupSize == (spacenumber + 1) % groupSize) {
                val string = editText.text.toString()
                val editText1 = string.substring(0, string.length - 1)
                val editText2: String = string.substring(string.length - 1, string.length)
                editText.setText("$editText1 $editText2")
                editText.setSelection(editText.text.toString().length)
                spacenumber++
            }
        } else {
            val string = editText.text.toString()
            if (string.isNotEmpty()) {
                // On deletion, a trailing space is removed too, so backspace never leaves the text
                // ending in a lone separator.
                if (" " == string[string.length - 1].toString()) {
                    val substring = string.substring(0, string.length - 1)
                    editText.setText(substring)
                    editText.setSelection(editText.text.toString().length)
                    spacenumber--
                }
            }
        }

        // Recounted from the shown text so the branches above can't leave it out of step.
        spacenumber = editText.text.count { it == ' ' }

        // Report the number without the grouping spaces.

        val unassignedCharacters = editText.text.filter { c ->
            !c.isWhitespace()
        }

        actualTextCallback(unassignedCharacters)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        mLastInput = s.toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
