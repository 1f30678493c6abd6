package app.core

import android.content.SharedPreferences

/**
 * Start-up overrides kept in the app's preferences; clear-data asks the start-up to wipe local
 * data before the first sync.
 */
class OverrideFlags(private val preferences: SharedPreferences) {
    fun isClearDataSet(): Boolean = preferences.getBoolean(CLEAR_DATA_KEY, false)

    companion object {
        const val CLEAR_DATA_KEY = "OverrideFlags_clearData"
    }
}
