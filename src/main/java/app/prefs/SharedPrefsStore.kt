/*
 * Backs PrefsStore with SharedPreferences. Save and remove use commit, so each write finishes
 * before the call returns, and get returns null for a missing key.
 */
package app.prefs

import android.content.SharedPreferences

class SharedPrefsStore(private val sharedPreferences: SharedPreferences) : PrefsStore {
    override fun save(value: String, forKey: String) {
        sharedPreferences.edit().putString(forKey, value).commit()
    }

    override fun get(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    override fun remove(key: String) {
        sharedPreferences.edit().remove(key).commit()
    }
}
