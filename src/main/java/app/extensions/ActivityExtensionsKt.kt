/*
 * Activity helpers that hide the soft keyboard for the focused view and start an intent only when
 * some activity resolves it.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import app.core.ServiceLocator

fun Activity.hideKeyboard() {
    val service = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    currentFocus?.let {
        service?.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun Activity.startActivitySafely(intent : Intent){
    // An intent that nothing resolves is reported to the logger as an error instead of being
    // started.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    } else {
        ServiceLocator.logger.onError(Error("Failed to find Activity to handle $intent intent"))
    }
}
