/*
 * Shows the consent notice and preferences on TV by starting dedicated dialog activities, and
 * exposes two boolean StateFlows for their visibility. Each show method starts its activity first
 * and then runs the interface's default implementation.
 */
package consent.ui

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import consent.config.AppConfiguration
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import io.didomi.sdk.vendors.ctv.TVPreferencesDialogActivity
import kotlinx.coroutines.flow.MutableStateFlow

class TvUiProvider : ConsentVisibilityController {
    private val noticeVisibility  = MutableStateFlow(false)
    /**
     * Both flows start false and are handed out as mutable, so callers can change them.
     */
    private val vendorsVisibility = MutableStateFlow(false)

    /**
     * Preferences visibility is backed by the flow named for vendors.
     */
    override fun getPreferencesVisibleState(): MutableStateFlow<Boolean> = vendorsVisibility
    override fun getNoticeVisibleState(): MutableStateFlow<Boolean> = noticeVisibility

    override fun showPreferences(
        activity: FragmentActivity,
        checkboxChecked: Boolean,
    ) {
        val intent =
            Intent(activity.applicationContext, TVPreferencesDialogActivity::class.java)
                .addFlags(0)
                .putExtra("OPEN_VENDORS", checkboxChecked)
        // Started from the calling activity, so the new activity joins its task.
        activity.startActivity(intent)
        super.showPreferences(activity, checkboxChecked)
    }

    override fun showNotice(
        activity: FragmentActivity,
        appConfiguration: AppConfiguration,
    ) {
        val intent =
            Intent(activity.applicationContext, TVNoticeDialogActivity::class.java)
                .addFlags(0)
        activity.startActivity(intent)
        super.showNotice(activity, appConfiguration)
    }
}
