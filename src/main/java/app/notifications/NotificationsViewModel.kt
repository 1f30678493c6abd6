/*
 * Exposes notification settings and alert results to a screen as LiveData of Transition objects,
 * each pairing the previous AlertEvent with the new one. Each action first posts Cleared, then
 * calls a use case or the alert repository, and its callback posts either a loaded event or
 * ErrorOccurred. Enabling a category reloads all settings on success, so the screen then receives
 * NotificationsLoaded. This class passes itself as the AlertListener only in addAlert, and its
 * other listener callbacks ignore their results.
 */
package app.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alert.AlertListener
import app.alert.AlertRepository
import app.core.RepositoryProvider
import app.registry.ServiceLocator as RegistryLocator
import favorites.alertRepository
import app.usecases.GetNotificationsUseCase
import app.usecases.EnableNotificationsUseCase
import app.widgets.Transition
import alert.favorite.AlertEvent
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import notifications.NotificationCategory
import notifications.NotificationsState
import app.core.ServiceLocator

class NotificationsViewModel(
    private val getNotificationsUseCase: GetNotificationsUseCase,
    private val enableNotificationsUseCase: EnableNotificationsUseCase,
    private val alertController: AlertRepository,
    private val repos: RepositoryProvider
) : ViewModel(), AlertListener {

    /**
     * Created lazily on first access; every state change goes through postState into this one
     * holder.
     */
    private val state by lazy { MutableLiveData<Transition<AlertEvent>>() }
    private fun stateLiveData() = state
    val getState: LiveData<Transition<AlertEvent>>
        get() = stateLiveData().let { it }
    /**
     * Null before any post, or while the current event is another type, for example right after
     * Cleared.
     */
    val getLoadedSettings: AlertEvent.NotificationsLoaded?
        get() = getState.value?.current as? AlertEvent.NotificationsLoaded

    var searchQuery : ModelSearchQuery? = null
    var frequency: AlertFrequency? =  null
    var isEnabled = false
    var isActive = true
    var selectedIndex = -1

    /**
     * Success needs both a non-null alert and a null error; a null alert with a null error posts
     * ErrorOccurred(null).
     */
    override fun onAlertAdded(alert: ModelAlert?, error: Error?) {
        if (alert != null && error == null) {
            postState(AlertEvent.AlertLoaded(alert))
        } else {
            postState(AlertEvent.ErrorOccurred(error))
        }
    }

    /**
     * Uses setValue, which LiveData requires on the main thread. With a current state of Cleared,
     * posting NotificationsLoaded gives Transition(Cleared, NotificationsLoaded); the first post
     * has a null origin.
     */
    fun postState(state: AlertEvent) {
        // The previous current state becomes the transition's origin
        stateLiveData().value = Transition(stateLiveData().value?.current, state)
    }

    fun createAlert(title: String, query: ModelSearchQuery, frequency: AlertFrequency?, pushAlert: Boolean?) {
        val alertDescription = ModelAlert(query, title, frequency, pushAlert)

        // Cleared replaces any earlier result until onAlertAdded answers.
        postState(AlertEvent.Cleared)
        alertController.addAlert(alertDescription, this)
    }

    fun enableNotifications(notificationType: NotificationCategory) {
        postState(AlertEvent.Cleared)
        // Only the category key is sent. On success the settings are reloaded rather than patched
        // locally, so the states go Cleared, Cleared, then NotificationsLoaded.
        enableNotificationsUseCase.enableNotifications(notificationType.key) {
            it.onSuccess {
                loadNotificationSettings()
            }.onFailure {
                postState(AlertEvent.ErrorOccurred(Error(it)))
            }
        }
    }

    fun isNotificationTypeEnabled(
        notificationType: NotificationCategory,
        modelNotifications: NotificationsState
    ): Boolean {
        // A key missing from the map counts as disabled.
        return modelNotifications.notificationsState[notificationType.key] ?: false
    }

    override fun onAlertUpdated(model: ModelAlert?, error: Error?) {
        // Do nothing
    }

    override fun onAlertRemoved(alert: ModelAlert?, error: Error?) {
        // Do nothing
    }

    override fun onAlertsLoaded(alertsResults: ModelAlertsResults?, error: Error?) {
        // Do nothing
    }

    override fun onAlertsDeleted(result: List<Int>?, error: Error?) {
        // Do nothing
    }

    fun loadNotificationSettings() {
        postState(AlertEvent.Cleared)
        // A null session or mainUser makes this chain yield null, so the elvis posts the "Could
        // not get user" error.
        repos.sessionStore.session?.let { sessionable ->
            sessionable.mainUser?.let { modelUserAccount ->
                modelUserAccount.userID.toString().let { userId ->
                    getNotificationsUseCase.getNotifications(userId) {
                        it.onSuccess {
                            postState(AlertEvent.NotificationsLoaded(it))
                        }.onFailure {
                            postState(AlertEvent.ErrorOccurred(Error(it)))
                        }
                    }
                }
            }
        } ?: postState(AlertEvent.ErrorOccurred(Error("Could not get user")))
    }

    class NotificationsViewModelFactory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The session store read in loadNotificationSettings comes from
            // ServiceLocator.authProvider.
            return NotificationsViewModel(
                RegistryLocator.getNotificationsUseCase,
                RegistryLocator.enableNotificationsUseCase,
                ServiceLocator.services.alertRepository,
                ServiceLocator.authProvider
            ) as T
        }
    }
}
