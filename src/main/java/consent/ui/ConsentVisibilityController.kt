/*
 * Keeps the visibility of the notice and of the preferences as two boolean state flows that
 * implementers supply. The default show and hide methods only set these flows, so anyone
 * collecting the read-only flows sees every change. resetVisibility sets both to false through the
 * hide methods.
 */
package consent.ui

import androidx.fragment.app.FragmentActivity
import consent.config.AppConfiguration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface ConsentVisibilityController {
    fun getNoticeVisibleState(): MutableStateFlow<Boolean>
    fun getPreferencesVisibleState(): MutableStateFlow<Boolean>

    /**
     * Returns the same flow as a read-only StateFlow, so callers of this method cannot set its
     * value.
     */
    fun getNoticeVisibleFlow(): StateFlow<Boolean> {
        return getNoticeVisibleState()
    }

    fun getPreferencesVisibleFlow(): StateFlow<Boolean> {
        return getPreferencesVisibleState()
    }

    fun showNotice(activity: FragmentActivity, appConfiguration: AppConfiguration) {
        getNoticeVisibleState().value = true
    }

    fun showPreferences(activity: FragmentActivity, initializedRecently: Boolean) {
        getPreferencesVisibleState().value = true
    }

    fun hideNotice() {
        getNoticeVisibleState().value = false
    }

    fun hidePreferences() {
        getPreferencesVisibleState().value = false
    }

    fun isNoticeVisible(): Boolean {
        return getNoticeVisibleState().value
    }

    fun isPreferencesVisible(): Boolean {
        return getPreferencesVisibleState().value
    }

    /** Both notice and preferences count as hidden again. */
    fun resetVisibility() {
        hideNotice()
        hidePreferences()
    }
}
