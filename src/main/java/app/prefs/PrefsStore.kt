/*
 * Stores strings by key, with save, read and remove.
 */
package app.prefs

interface PrefsStore {
    fun save(value: String, forKey: String)
    fun get(key: String): String?
    fun remove(key: String)
}
