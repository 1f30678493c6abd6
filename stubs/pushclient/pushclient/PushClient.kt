// Stand-in for the push client library (pushclient.*), which no registry here serves: the members that
// app/sync/SyncClient and app/push/RegistrationStore use. It registers the device's token with the app's
// backend (the stand-in server) through the app's own HTTP client (RemoteDataLoader), under the API base URL:
//   POST   {base}push/devices?app=&platform=&userId=&token=   (header X-Push-Key)
//   DELETE {base}push/devices/{token}?app=
// and keeps the registration in the app's RegistrationRepository.
package pushclient

import java.net.URLEncoder

class PushClient(
    private val appName: String,
    private val apiKey: String,
    private val platform: Platform,
    private val repository: RegistrationRepository,
    private val loader: RemoteDataLoader,
) {

    /**
     * Registers the token for the user. A registration already kept for the same user, token and
     * platform is not sent again unless force is set. The completion gets true once registered.
     */
    fun register(userId: String, deviceToken: String, force: Boolean, completion: (Boolean) -> Unit) {
        val registration = Registration(userId, deviceToken, platform)
        if (!force && repository.loadRegistration() == registration) return completion(true)
        val base = baseUrl ?: return completion(false)
        val url = base + "push/devices?app=" + enc(appName) + "&platform=" + enc(platform.value) +
            "&userId=" + enc(userId) + "&token=" + enc(deviceToken)
        loader.postUrl(url, headers()) { code ->
            val ok = code in 200..299
            if (ok) repository.saveRegistration(registration)
            completion(ok)
        }
    }

    /** Removes the kept registration from the server, then forgets it. Nothing kept: true at once. */
    fun unregister(completion: (Boolean) -> Unit) {
        val registration = repository.loadRegistration() ?: return completion(true)
        val base = baseUrl ?: return completion(false)
        val url = base + "push/devices/" + enc(registration.deviceToken) + "?app=" + enc(appName)
        loader.deleteUrl(url, headers()) { code ->
            val ok = code in 200..299 || code == 404
            if (ok) repository.clearRegistration()
            completion(ok)
        }
    }

    private fun headers() = mapOf("X-Push-Key" to apiKey)

    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

    companion object {
        /**
         * The app's API base URL, ending with "/". Unless set, it is the one the app's configuration builds:
         * the endpoint in the system property app.api.baseUrl plus "v2.0/rs/api/". Without either, nothing is
         * sent and the completion gets false.
         */
        @JvmStatic
        var baseUrl: String? = null
            get() = field ?: System.getProperty("app.api.baseUrl")?.let { (if (it.endsWith("/")) it else "$it/") + "v2.0/rs/api/" }
    }
}

enum class Platform(val value: String) {
    ANDROID("android");

    companion object {
        @JvmStatic
        fun fromValue(value: String): Platform? = values().firstOrNull { it.value == value }
    }
}

/** The platform a registration was made for. */
typealias DeviceType = Platform

data class Registration(
    val userId: String,
    val deviceToken: String,
    val deviceType: DeviceType,
)

/** Where the app keeps the registration between runs. */
interface RegistrationRepository {
    fun loadRegistration(): Registration?
    fun saveRegistration(registration: Registration)
    fun clearRegistration()
}

/** The app's HTTP client: each call completes with the HTTP status, or -1 when nothing came back. */
interface RemoteDataLoader {
    fun postUrl(url: String, headers: Map<String, String>, completion: (Int) -> Unit)
    fun deleteUrl(url: String, headers: Map<String, String>, completion: (Int) -> Unit)
}
