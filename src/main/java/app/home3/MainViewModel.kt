/*
 * A view model that holds the home screen state and one navigation event stream for each tab. Each
 * event is wrapped in OneShotValue, and each stream is exposed as read-only LiveData over a
 * private mutable one. selectTab posts Show to the stream whose fragment tag matches, but only
 * while the NavigationBehaviour toggle is on. Feature checks read the app.core locator's toggles
 * on every call, and publish availability is derived from the current session.
 */
package app.home3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.OneShotValue
import app.catalog.SessionStore
import eu.fenrifen.core.models.ClassifiedInsertionGrantType
import app.core.ServiceLocator
import app.featuretoggles.FeatureKey

class MainViewModel(
    private val sessionRepo: SessionStore = ServiceLocator.authProvider.sessionStore,
) : ViewModel() {

    private val state: MutableLiveData<OneShotValue<HomeState>> by lazy { MutableLiveData<OneShotValue<HomeState>>() }

    private val homeEventsMutable = MutableLiveData<OneShotValue<NavigationEvent>>()
    val homeEvents: LiveData<OneShotValue<NavigationEvent>> = homeEventsMutable

    private val favoriteEventsMutable = MutableLiveData<OneShotValue<NavigationEvent>>()
    val favoriteEvents: LiveData<OneShotValue<NavigationEvent>> = favoriteEventsMutable

    private val messagesEventsMutable = MutableLiveData<OneShotValue<NavigationEvent>>()
    val messagesEvents: LiveData<OneShotValue<NavigationEvent>> = messagesEventsMutable

    private val accountEventsMutable = MutableLiveData<OneShotValue<NavigationEvent>>()
    val accountEvents: LiveData<OneShotValue<NavigationEvent>> = accountEventsMutable

    public fun isMessagesEnabled(): Boolean {
        return ServiceLocator.featureToggles.isEnabled(FeatureKey.Messages)
    }

    fun getState(): LiveData<OneShotValue<HomeState>> = state

    /**
     * The tag must match one of the four strings exactly. Other tags, or a disabled toggle, post
     * nothing. Setting value must happen on the main thread.
     */
    fun selectTab(tag: String) {
        if (ServiceLocator.featureToggles.isEnabled(FeatureKey.NavigationBehaviour)) {
            when (tag) {
                "MessagesParentFragment_TAG" -> {
                    messagesEventsMutable.value = OneShotValue(NavigationEvent.Show)
                }
                "AccountParentFragment_TAG" -> {
                    accountEventsMutable.value = OneShotValue(NavigationEvent.Show)
                }
                "FavoriteFragment_TAG" -> {
                    favoriteEventsMutable.value = OneShotValue(NavigationEvent.Show)
                }
                "HomeFragment_TAG" -> {
                    homeEventsMutable.value = OneShotValue(NavigationEvent.Show)
                }
            }
        }
    }

    /**
     * Computed on every read, so it follows the current session. With no session, the result is
     * Denied.
     */
    val publishAvailability: ClassifiedInsertionGrantType get() {
        val session = sessionRepo.session
        return session?.insertionGrantType ?: ClassifiedInsertionGrantType.Denied
    }
}
