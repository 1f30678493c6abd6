/*
 * Gives the home screen access to the notification manager's deep-link state and to stored boolean
 * preferences. The selection fields (`position`, `selectedIds`, `items`) and the lazily created
 * `pendingLinks` LiveData are plain holders that only callers read and write.
 */
package app.deeplink

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.ServiceLocator
import app.deeplink.HomeFragment.ViewState
import app.preferences.PreferenceHelper
import item.selection.SelectionView
import favorites.notifications
import notification.NotificationState
import java.util.ArrayList

class DeepLinkViewModel : ViewModel() {
    var position = 0
    private val deepLinkManager = ServiceLocator.services.notifications
    val pendingLinks by lazy { MutableLiveData<ViewState>() }
    var selectedIds: List<Int> = ArrayList()
    var items: List<SelectionView> = ArrayList()

    /**
     * Yields null whenever the stored state is not a `ComponentState`, including when no state is
     * set.
     */
    fun getHomeDestination() = deepLinkManager.getState() as? NotificationState.ComponentState
    fun readBoolean(context: Context, preferenceKey: String, defaultValue: Boolean) =
            PreferenceHelper.readBoolean(context, preferenceKey, defaultValue)
    fun writeBoolean(context: Context, preferenceKey: String, value: Boolean) =
            PreferenceHelper.writeBoolean(context, preferenceKey, value)

    /**
     * Setting the state to null makes `getHomeDestination` return null afterwards.
     */
    fun clearDeepLink() {
        deepLinkManager.setState(null)
    }

    /**
     * True only when the manager reports its component shown and the stored `ComponentState`
     * carries a non-null model.
     */
    fun hasHomeDeepLink(): Boolean {
        return if (deepLinkManager.isComponentShown()) {
            val data = deepLinkManager.getState() as NotificationState.ComponentState
            data.model != null
        } else false
    }
}
