package consent.ui

import androidx.fragment.app.FragmentActivity
import consent.config.AppConfiguration
import kotlinx.coroutines.flow.MutableStateFlow

class PrivacyDialogController : ConsentVisibilityController {
    private val noticeVisibleState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val preferencesVisibleState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun getNoticeVisibleState(): MutableStateFlow<Boolean> = noticeVisibleState
    override fun getPreferencesVisibleState(): MutableStateFlow<Boolean> = preferencesVisibleState

    override fun showNotice(
        activity: FragmentActivity,
        appConfiguration: AppConfiguration
    ) {
        // Returns before calling super, so a notice already shown is not opened a second time.
        if (isNoticeVisible()) {
            return
        }
        // Only BOTTOM uses the bottom sheet; every other value falls back to the popup.
        if (appConfiguration.notice.noticePosition == AppConfiguration.Notice.Position.BOTTOM) {
            ConsentBottomSheet.show(activity.supportFragmentManager)
        } else {
            ConsentPopupFragment.show(activity.supportFragmentManager)
        }

        super.showNotice(activity, appConfiguration)
    }

    override fun showPreferences(
        activity: FragmentActivity,
        loadedConfiguration: Boolean
    ) {
        // Returns before calling super, so preferences already shown are not opened a second time.
        if (isPreferencesVisible()) {
            return
        }

        // loadedConfiguration is passed on as openVendors: the preferences open on the vendor list.
        PurposesDialogFragment.newInstance(activity.supportFragmentManager, loadedConfiguration)
        super.showPreferences(activity, loadedConfiguration)
    }

    override fun hideNotice() {
        super.hideNotice()
    }

    override fun resetVisibility() {
        super.resetVisibility()
    }
}
