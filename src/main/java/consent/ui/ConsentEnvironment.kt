package consent.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Open factory that builds the storage receiver and default SharedPreferences from one context, so
 * subclasses can override either one.
 */
open class ConsentEnvironment(open val context: Context) {

    open fun createStorage(): LocaleChangeReceiver {
        return LocaleChangeReceiver(context)
    }

    open fun getPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }
}
