/*
 * Forwards each received error to Firebase Crashlytics as a recorded exception.
 */
package app.support2

import errors.ErrorListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsErrorReporter : ErrorListener {
    override fun onError(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
