/*
 * Persists a single push registration (user id, device token and device type) in SharedPreferences
 * as the RegistrationRepository. Saving and clearing each change all three keys in one editor and
 * write with commit, which blocks until the write finishes; the lint suppression concerns that use
 * of commit. Loading rebuilds a registration only when all three values are present.
 */
package app.push

import android.annotation.SuppressLint
import android.content.SharedPreferences
import pushclient.DeviceType
import pushclient.Registration
import pushclient.RegistrationRepository

@SuppressLint("ApplySharedPref")

class RegistrationStore(
    private val sharedPreferences: SharedPreferences,
) : RegistrationRepository {

    override fun loadRegistration(): Registration? {
        val userId = sharedPreferences.getString(USER_ID_PREF_KEY, null)
        val token = sharedPreferences.getString(DEVICE_TOKEN_PREF_KEY, null)
        val type = sharedPreferences.getString(DEVICE_TYPE_PREF_KEY, null)
        if (userId == null) return null
        if (token == null) return null
        if (type == null) return null
        // A stored type string that DeviceType.fromValue does not recognise gives null, just as a
        // missing value does.
        val deviceType = DeviceType.fromValue(type) ?: return null
        return Registration(userId = userId, deviceToken = token, deviceType = deviceType)
    }

    override fun saveRegistration(
        registration: Registration,
    ) {
        sharedPreferences
            .edit()
            .putString(USER_ID_PREF_KEY, registration.userId)
            .putString(DEVICE_TOKEN_PREF_KEY, registration.deviceToken)
            .putString(DEVICE_TYPE_PREF_KEY, registration.deviceType.value)
            .commit()
    }

    /**
     * Only the three registration keys are removed; other entries in the same preferences stay.
     */
    override fun clearRegistration() {
        sharedPreferences
            .edit()
            .remove(USER_ID_PREF_KEY)
            .remove(DEVICE_TOKEN_PREF_KEY)
            .remove(DEVICE_TYPE_PREF_KEY)
            .commit()
    }

    companion object {
        private const val USER_ID_PREF_KEY = "RegistrationStore_USER_ID_PREF_KEY"
        private const val DEVICE_TOKEN_PREF_KEY = "RegistrationStore_DEVICE_TOKEN_PREF_KEY"
        private const val DEVICE_TYPE_PREF_KEY = "RegistrationStore_DEVICE_TYPE_PREF_KEY"
    }

}
