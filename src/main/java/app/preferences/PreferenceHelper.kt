/*
 * Reads and writes boolean flags in the file named after the package plus "_preferences", the same
 * file Android's default shared preferences use.
 */
package app.preferences

import android.content.Context

/**
 * Boolean flags kept in the app's default shared preferences file.
 */
object PreferenceHelper {
    private fun preferences(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun readBoolean(context: Context, preferenceKey: String, defaultValue: Boolean): Boolean =
        preferences(context).getBoolean(preferenceKey, defaultValue)

    fun writeBoolean(context: Context, preferenceKey: String, value: Boolean) {
        // apply changes the in-memory values at once and writes the file in the background.
        preferences(context).edit().putBoolean(preferenceKey, value).apply()
    }
}
