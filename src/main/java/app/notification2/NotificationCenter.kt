/*
 * Routes app-wide events by NotificationName. post stores the payload in that name's LiveData, and
 * observe attaches a lifecycle-bound callback that ignores the value already held at subscription,
 * so only later posts reach it. Favorites payloads are also emitted into a SharedFlow read through
 * getEvents, so collectors without a lifecycle owner receive the same events. Each observe call
 * adds a new observer, so registering twice delivers every event twice until the owner is
 * destroyed.
 */
package app.notification2

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Payloads are typed Any?, so a posted null is delivered to callbacks as null.
 */
@SuppressLint("NullSafeMutableLiveData")
class NotificationCenter : NotificationCenterProvider {

    private val favoritesEvent = MutableLiveData<Any?>()
    private val logoutEvent = MutableLiveData<Any?>()
    private val publishEvent = MutableLiveData<Any?>()
    private val loginEvent = MutableLiveData<Any?>()
    private val viewedEvent = MutableLiveData<Any?>()
    private val followDealerEvent = MutableLiveData<Any?>()

    /**
     * The flow has no replay: a value emitted while nothing collects is dropped. A collector that
     * falls behind loses all but the newest pending value, and tryEmit never fails.
     */
    private val events = MutableSharedFlow<Any?>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val sharedEvents = events.asSharedFlow()

    // When the event already holds a value, its first delivery (the stale value) is skipped.
    fun observe(notificationName: NotificationName, owner: LifecycleOwner, callback: NotificationCallback) {
        // In every branch a true ...HasntValue flag means "deliver". The flag starts false only
        // when the LiveData is already initialized, and the first callback clears that state by
        // setting the flag to true.
        when (notificationName) {
            is NotificationName.Favorites -> {
                // A posted null also counts as a value, so after post(Favorites, null) the replayed
                // null is skipped as well.
                var favoritesHasntValue = !favoritesEvent.isInitialized
                favoritesEvent.observe(owner) {
                    if (!favoritesHasntValue) {
                        favoritesHasntValue = true
                        return@observe
                    }
                    callback.onNotification(notificationName, it)
                }
            }
            is NotificationName.Logout -> {
                var logoutHasntValue = !logoutEvent.isInitialized
                logoutEvent.observe(owner) {
                    if (!logoutHasntValue) {
                        logoutHasntValue = true
                        return@observe
                    }
                    callback.onNotification(notificationName, it)
                }
            }
            is NotificationName.Publish -> {
                var publishHasntValue = !publishEvent.isInitialized
                publishEvent.observe(owner) {
                    if (!publishHasntValue) {
                        publishHasntValue = true
                        return@observe
                    }
                    callback.onNotification(notificationName, it)
                }
            }
            is NotificationName.Login -> {
                var loginHasntValue = !loginEvent.isInitialized
                loginEvent.observe(owner) {
                    if (!loginHasntValue) {
                        loginHasntValue = true
                        return@observe
                    }
                    callback.onNotification(notificationName, it)
                }
            }
            is NotificationName.Viewed -> {
                var viewedHasntValue = !viewedEvent.isInitialized
                viewedEvent.observe(owner) {
                    if (!viewedHasntValue) {
                        viewedHasntValue = true
                        return@observe
                    }
                    callback.onNotification(notificationName, it)
                }
            }
            is NotificationName.FollowDealer -> {
                var followDealerHasntValue = !followDealerEvent.isInitialized
                followDealerEvent.observe(owner) {
                    if (!followDealerHasntValue) {
                        followDealerHasntValue = true
                        return@observe
                    }
                    callback.onNotification(notificationName, it)
                }
            }
        }
    }

    /**
     * Only Favorites posts reach this flow.
     */
    fun getEvents(): SharedFlow<Any?> {
        return sharedEvents
    }

    fun post(notificationName: NotificationName, data: Any?) {
        when (notificationName) {
            is NotificationName.Favorites -> {
                // postValue may be called from any thread. Observers see the value later on the
                // main thread, and several posts made before that dispatch collapse into the last
                // one.
                favoritesEvent.postValue(data)
                events.tryEmit(data)
            }
            is NotificationName.Logout -> {
                // Unlike the other branches, this uses setValue, so post(Logout, ...) must run on
                // the main thread, and active observers are called before it returns.
                logoutEvent.value = data
            }
            is NotificationName.Publish -> {
                publishEvent.postValue(data)
            }
            is NotificationName.Login -> {
                loginEvent.postValue(data)
            }
            is NotificationName.Viewed -> {
                viewedEvent.postValue(data)
            }
            is NotificationName.FollowDealer -> {
                followDealerEvent.postValue(data)
            }
        }
    }
}
