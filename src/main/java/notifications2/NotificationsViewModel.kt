/*
 * Holds the notification settings screen state and calls the notification use cases. Every change
 * goes through setState, which publishes a Transition pairing the old current state with the new
 * one; the fragment uses it to undo and then redraw. A load fetches settings for the session's
 * main user. Enabling or disabling a category shows loading, calls its use case and, on success,
 * loads again, while any failure becomes an ErrorState wrapping the throwable. The nested factory
 * builds the view model from the two service locators.
 */
package notifications2

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.catalog.SessionStore
import app.core.ServiceLocator
import app.registry.ServiceLocator as NotificationDependencies
import notifications.NotificationsState as ModelNotifications
import notifications.NotificationCategory
import app.usecases.GetNotificationsUseCase
import app.usecases.EnableNotificationsUseCase
import app.usecases.DisableNotificationsUseCase
import app.widgets.Transition

class NotificationsViewModel(
    private val getNotificationsUseCase: GetNotificationsUseCase,
    private val enableNotificationsUseCase: EnableNotificationsUseCase,
    private val disableNotificationsUseCase: DisableNotificationsUseCase,
    private val sessionRepo: SessionStore
) : ViewModel() {

    /**
     * Created lazily and empty until the first setState, so observers receive nothing before a
     * load starts.
     */
    private val stateLiveData by lazy { MutableLiveData<Transition<NotificationsState>>() }

    val state: LiveData<Transition<NotificationsState>> get() = stateLiveData

    // Keeps the current state as the previous one of the new transition
    private fun setState(state: NotificationsState) {
        // Example: the first load publishes (null, Loading), then its result publishes (Loading,
        // Success). This uses setValue, which LiveData only permits on the main thread.
        stateLiveData.value = Transition(stateLiveData.value?.current, state)
    }

    /**
     * Shows Loading, then on success reloads in full, giving Loading to Loading and then the
     * fetched settings; on failure it shows an Error. A result either succeeds or carries an
     * exception, so only one branch runs.
     */
    fun disableNotifications(notificationType: NotificationCategory) {
        setState(NotificationsState.LoadingState)
        disableNotificationsUseCase.disableNotifications(notificationType.key) {
            if (it.isSuccess) {
                loadNotifications()
            }
            it.exceptionOrNull()?.run {
                setState(NotificationsState.ErrorState(Error(this)))
            }
        }
    }

    /**
     * Mirrors disableNotifications with the enable use case; both send the category's key, not the
     * category itself.
     */
    fun enableNotifications(notificationType: NotificationCategory) {
        setState(NotificationsState.LoadingState)
        enableNotificationsUseCase.enableNotifications(notificationType.key) {
            if (it.isSuccess) {
                loadNotifications()
            }
            it.exceptionOrNull()?.run {
                setState(NotificationsState.ErrorState(Error(this)))
            }
        }
    }

    fun isNotificationEnabled(
        notificationType: NotificationCategory,
        modelNotifications: ModelNotifications
    ): Boolean {
        // Looks the category key up in the loaded map; a missing key or a non-Boolean value counts
        // as disabled.
        val notificationValue = modelNotifications.notificationsState[notificationType.key]
        return if (notificationValue is Boolean) {
            notificationValue
        } else {
            false
        }
    }

    fun loadNotifications() {
        setState(NotificationsState.LoadingState)
        // A null session falls through to the elvis error, and no fetch is
        // made.
        sessionRepo.session?.run {
            mainUser.run {
                // The user ID is sent as text.
                getNotificationsUseCase.getNotifications(userID.toString()) { response ->
                    if (response.isSuccess) {
                        // getOrThrow cannot throw here because isSuccess was just checked.
                        setState(NotificationsState.SuccessState(response.getOrThrow()))
                    }

                    response.exceptionOrNull()?.run {
                        setState(NotificationsState.ErrorState(Error(this)))
                    }
                }
            }
        } ?: setState(NotificationsState.ErrorState(Error("Could not get user")))
    }

    /**
     * Passes no default arguments and ignores the key and saved-state handle; the unchecked cast
     * holds only when NotificationsViewModel is the class requested.
     */
    class ViewModelFactory(owner: SavedStateRegistryOwner) :
        AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            @Suppress("UNCHECKED_CAST")
            return NotificationsViewModel(
                getNotificationsUseCase = NotificationDependencies.getNotificationsUseCase,
                enableNotificationsUseCase = NotificationDependencies.enableNotificationsUseCase,
                disableNotificationsUseCase = NotificationDependencies.disableNotificationsUseCase,
                sessionRepo = ServiceLocator.repos.sessionRepo
            ) as T

        }

    }

}
