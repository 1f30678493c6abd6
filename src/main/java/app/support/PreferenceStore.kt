/*
 * Wraps one private SharedPreferences file with nullable string reads, presence checks, and writes
 * and removals committed with apply(); every instance opens the same file name, so all instances
 * share data.
 */
package app.support

import android.content.Context
import android.content.SharedPreferences

/**
 * Prefs-backed key/value store.
 */
open class PreferenceStore(
) {
    /**
     * Reads AppContextHolder.appContext during construction, so creating a store before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    private val prefs: SharedPreferences =
        AppContextHolder.appContext.getSharedPreferences("kvs_shared_preferences", Context.MODE_PRIVATE)
    fun getString(key: String): String? = prefs.getString(key, null)

    fun contains(key: String): Boolean = prefs.contains(key)

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    companion object {}
}
