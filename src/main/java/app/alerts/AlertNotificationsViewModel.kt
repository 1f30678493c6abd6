/*
 * Drives the alert-notifications screen. Each action first posts an Idle state, then calls a use
 * case or the alert repository, and its callback posts either the result or a Failed state. Every
 * state is wrapped in a Transition that holds the previous state and the new one, and `state`
 * exposes it read-only. Removal results come back through the AlertListener callbacks, because
 * this object passes itself as the listener; of those callbacks, only onAlertRemoved reacts. The
 * nested Factory builds instances from service locators.
 */
package app.alerts

import androidx.lifecycle.LiveData
import favorites.alertRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.ServiceLocator
import app.alert.AlertListener
import app.alert.AlertRepository
import app.alerts2.AlertState
import app.core.RepositoryProvider
import app.registry.ServiceLocator as RegistryLocator
import app.usecases.GetNotificationsUseCase
import app.usecases.EnableNotificationsUseCase
import app.widgets.Transition
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import notifications.NotificationCategory
import notifications.NotificationsState

class AlertNotificationsViewModel(
    private val getNotificationsUseCase: GetNotificationsUseCase,
    private val enableNotificationsUseCase: EnableNotificationsUseCase,
    private val alertController: AlertRepository,
    private val repos: RepositoryProvider
) : ViewModel(), AlertListener {

    var alert: ModelAlert? = null
    var emailEnabled: Boolean = false
    var pushEnabled: Boolean = false
    var pendingPosition: Int = -1
    var selectedPosition: Int = -1

    /**
     * Backing store for state; it is lazy, so the LiveData is created on the first post or
     * observation.
     */
    private val stateLiveData : MutableLiveData<Transition<AlertState>> by lazy {
        MutableLiveData<Transition<AlertState>>()
    }

    val state: LiveData<Transition<AlertState>> get() {
        return stateLiveData
    }

    /**
     * Returns the loaded notification settings, or null while the current state is Idle, Failed or
     * any other state that is not Notifications, for example during a reload.
     */
    fun getLoadedState(): AlertState.Notifications? {
        return state.value?.current as? AlertState.Notifications
    }

    /**
     * Pairs the previous current state with the new one so observers can react to the change; it
     * uses setValue, so it must run on the main thread.
     */
    fun postState(state: AlertState) {
        stateLiveData.value = Transition(this.stateLiveData.value?.current, state)
    }

    override fun onAlertAdded(modelAlert: ModelAlert?, error: Error?) {
        //noop
    }

    override fun onAlertUpdated(modelAlert: ModelAlert?, error: Error?) {
        //noop
    }

    /**
     * A non-null alert with no error becomes Loaded with that alert; anything else becomes Failed,
     * so a null alert with a null error yields Failed(null).
     */
    override fun onAlertRemoved(modelAlert: ModelAlert?, error: Error?) {
        if (modelAlert != null && error == null) {
            postState(AlertState.Loaded(modelAlert))
        } else {
            postState(AlertState.Failed(error))
        }
    }

    override fun onAlertsLoaded(modelAlertsResults: ModelAlertsResults?, error: Error?) {
        //noop
    }

    override fun onAlertsDeleted(
        alertsIds: List<Int>?,
        error: Error?
    ) {
        //noop
    }

    /**
     * Enables the category by its key. On success the settings are reloaded, which posts Idle
     * again and then Notifications, so the screen shows fetched values rather than a local toggle.
     */
    fun enableNotification(notificationType: NotificationCategory) {
        postState(AlertState.Idle)
        enableNotificationsUseCase.enableNotifications(notificationType.key) { result ->
            if (result.isSuccess) {
                loadNotifications()
            }
            result.exceptionOrNull()?.let {
                postState(AlertState.Failed(Error(it)))
            }
        }
    }

    /**
     * A category missing from the map counts as disabled.
     */
    fun isNotificationEnabled(notificationType: NotificationCategory, modelNotifications : NotificationsState) =
        modelNotifications.notificationsState[notificationType.key] ?: false


    /**
     * Needs a session with a main user, whose ID is sent as a string. Without a user no request is
     * made and Failed is posted at once.
     */
    fun loadNotifications() {
        postState(AlertState.Idle)
        val user = repos.sessionStore.session?.mainUser
        if (user != null) {
            getNotificationsUseCase.getNotifications(user.userID.toString()) {
                // A Result is either a success or a failure, so exactly one of the two posts below
                // happens.
                if (it.isSuccess) {
                    postState(AlertState.Notifications(it.getOrThrow()))
                }
                it.exceptionOrNull()?.let {
                    postState(AlertState.Failed(Error(it)))
                }
            }
        } else {
            postState(AlertState.Failed(Error("Could not get user")))
        }
    }

    /**
     * Passes this view model as the listener, so the outcome arrives in onAlertRemoved.
     */
    fun removeAlert(alert: ModelAlert) {
        postState(AlertState.Idle)
        alertController.removeAlert(alert, this)
    }

    /**
     * Ignores modelClass and always builds this view model, so it must only be used to obtain
     * AlertNotificationsViewModel.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AlertNotificationsViewModel(
                getNotificationsUseCase = RegistryLocator.getNotificationsUseCase,
                enableNotificationsUseCase = RegistryLocator.enableNotificationsUseCase,
                alertController = ServiceLocator.services.alertRepository,
                repos = ServiceLocator.authProvider
            ) as T
        }
    }

}
