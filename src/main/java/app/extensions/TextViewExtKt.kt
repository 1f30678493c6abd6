/*
 * TextView helpers: one appends a currency symbol in parentheses to the current text, the other
 * replaces text without notifying a given watcher.
 */
package app.extensions

import android.text.TextWatcher
import android.widget.TextView
import eu.fenrifen.core.models.ModelCurrency

fun TextView.appendCurrencyCode(model: ModelCurrency) {
    text = "${text}(${model.symbol})"
}

internal fun TextView.setTextWithoutWatcher(watcher: TextWatcher, text: String?) {
    if (this.text?.toString() == text) return
    removeTextChangedListener(watcher)
    this.text = text.orEmpty()
    addTextChangedListener(watcher)
}
