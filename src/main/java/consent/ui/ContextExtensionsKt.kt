package consent.ui

import android.content.Context
import android.os.Build
import android.provider.Settings
import io.didomi.sdk.Log
import java.io.IOException

/**
 * An extension that returns value of animator duration scale in System Settings
 */
fun Context.getAnimatorDurationScale(): Float {
    // Settings.Global exists only from API 17; older devices fall back to 1, the normal animation
    // speed.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        Settings.Global.getFloat(
            contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        )
    } else {
        1f
    }
}

/**
 * An extension that reads the text of an asset as a string
 */
fun Context.readAssetText(path: String): String {
    return try {
        assets.open(path).bufferedReader().use {
            it.readText()
        }
    } catch (ex: IOException) {
        // A missing or unreadable asset is logged and returns an empty string instead of throwing.
        Log.e("Can't open '$path' from assets", ex)
        ""
    }
}
