package consent.ui

import android.content.SharedPreferences

object PreferencesHelper {

    /**
     * Removes those of the given keys that are present in the shared preferences.
     */
    fun removeKeys(sharedPreferences: SharedPreferences, keys: Array<String>) {
        // Writes only when at least one key exists, so nothing is committed otherwise. apply
        // persists asynchronously.
        val existing = keys.filter { sharedPreferences.contains(it) }
        if (existing.isNotEmpty()) {
            sharedPreferences.edit().apply {
                existing.forEach { remove(it) }
                apply()
            }
        }
    }

    /**
     * Encodes the given 1-based bit positions as a string of 1's and 0's
     * of the given length
     */
    fun encodeBits(allowedBits: Set<Int>, size: Int): String {
        // Example: bits {1, 3}, size 4 gives "1010". Positions outside 1..size are ignored, and
        // size 0 gives "".
        return (1..size)
            .map { id -> allowedBits.contains(id) }
            .joinToString("") { isConsentGiven ->
                if (isConsentGiven) "1" else "0"
            }
    }
}
