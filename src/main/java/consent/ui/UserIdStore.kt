/*
 * Keeps a random UUID user id under the Didomi_User_Id preference key, reading it at construction
 * or creating and saving one if it is absent; regenerateUserId saves a fresh id and updates
 * userId.
 */
package consent.ui

import android.content.SharedPreferences
import java.util.UUID

open class UserIdStore(
    open val sharedPreferences: SharedPreferences
) {
    open var userId: String = readOrCreateUserId()

    open val key: String = "uuid"

    private fun readOrCreateUserId(): String {
        return sharedPreferences.getString("Didomi_User_Id", null) ?: createNewUserId()
    }

    private fun createNewUserId(): String {
        val userId = UUID.randomUUID().toString()
        sharedPreferences.edit().putString("Didomi_User_Id", userId).apply()
        return userId
    }

    // Replaces the stored id with a new random one
    open fun regenerateUserId(): String {
        val userId = createNewUserId()
        this.userId = userId
        return userId
    }

    companion object
}
