/*
 * Holds device-dependent settings and builds the remote URLs that the consent SDK loads from.
 * Device info is computed once, lazily, from the UI mode service, so the TV check, the device type
 * and the platform query parameter share one lookup. Construction makes sure a user id is saved in
 * the default shared preferences. It throws if a TV is detected while the init parameters leave TV
 * support off.
 */
package consent.ui

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import io.didomi.sdk.DidomiInitializeParameters
import androidx.preference.PreferenceManager
import java.util.UUID

open class SdkConfig(
    private val context: Context,
    parameters: DidomiInitializeParameters
) {
    protected open val deviceInfo by lazy {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        val isTv = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

        AppInfoProvider(isTv).appInfo
    }

    // Stores a generated id under the fallback key when none is saved yet
    private fun resolveUserId(preferences: SharedPreferences): String {
        return preferences.getString(FallbackIdProvider.fallbackId, null)
            ?: UUID.randomUUID().toString().also {
                preferences.edit().putString(FallbackIdProvider.fallbackId, it).apply()
            }
    }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    open val sdkVersion = "1.59.1"

    open val packageName: String = context.packageName

    open val sdkUrl = "https://sdk.privacy-center.org/"
    open val apiUrl = "https://mobile-1591.api.privacy-center.org/"

    open fun getVendorListUrl(tcfVersion: String) =
        "${sdkUrl}tcf/$tcfVersion/vendor-list.json"

    open fun getConfigUrl(apiKey: String, noticeId: String?): String {
        // A null or blank noticeId targets the app package, as in target=com.example.app;
        // otherwise target_type=notice&target=<noticeId> is appended.
        return sdkUrl +
            "$apiKey/didomi_config.json" +
            "?platform=${deviceInfo.name}&" +
            "os=android&" +
            "version=1.59.1&" +
            "${
                if (noticeId.isNullOrBlank())
                    "target=$packageName"
                else
                    "target_type=notice&target=$noticeId"
            }"
    }

    open fun getLogoResId(resourceName: String?): Int {
        // A null name becomes an empty string, and getIdentifier returns 0 when this package has
        // no drawable of that name.
        return context.resources
            .getIdentifier(resourceName ?: "", "drawable", context.packageName)
    }

    open fun getDeviceType(): String {
        return deviceInfo.sdkType
    }

    // Returns true if the device is an Android TV
    fun isTv(): Boolean = deviceInfo.sdkType == "sdk-ctv"

    /**
     * Init blocks and property initializers run in declaration order, so preferences is already
     * set when resolveUserId reads it.
     */
    init {
        resolveUserId(preferences)

        if (isTv() && !parameters.androidTvEnabled) {
            throw Exception("TV device detected, but androidTvEnabled parameter is false")
        }
    }
}
