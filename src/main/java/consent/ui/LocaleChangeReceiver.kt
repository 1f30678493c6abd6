/*
 * Listens for device locale changes and passes the new default language to the Didomi SDK.
 */
package consent.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log
import java.util.Locale

/**
 * Receives messages from system when locale for the device has changed
 */
class LocaleChangeReceiver(context: Context) : BroadcastReceiver() {

    /**
     * Registration happens at construction, so every instance starts receiving broadcasts at once.
     */
    init {
        // Wire up the receiver
        context.registerReceiver(this, IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_LOCALE_CHANGED) return

        // Only the language part is used, e.g. "fr" from fr_FR. A failing update is logged, not
        // rethrown.
        val preferredLanguage = Locale.getDefault().language
        try { Didomi.getInstance().updateSelectedLanguage(preferredLanguage) }
        catch (e: Exception){ Log.e("Unable to change language to $preferredLanguage", e)
        }
    }
}
