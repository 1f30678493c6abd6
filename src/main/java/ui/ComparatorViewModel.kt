/*
 * Backs a comparator screen. It loads a ClassifiedsState through ProfileLoader as soon as it is
 * created and derives the UI model, the empty flag and the common-specs flag from that data. It
 * also drives the contact dialog and the delete-favorite dialog, and both dialog states, like the
 * loading, failure and hide-common-specs flags, live in SavedStateHandle. Favorite changes are
 * posted through the notification center, and onNotification drops the matching header from the
 * loaded data.
 */
package ui

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.core.ServiceLocator
import app.base.OneShotValue
import app.classifieds.ClassifiedsState
import app.contacts.ContactDescriptor
import app.dealers.ItemRemover
import app.dealers.ProfileLoader
import events.AdRemovedFromComparator
import events.ContactDialogOpened
import events.FavoriteAdded
import events.FavoriteRemoved
import events.HideCommonSpecsEnabled
import app.analytics2.ComparatorListEvent
import app.favorites.FavoritesStore
import app.favorites.addAwait
import app.favorites.removeAwait
import favorites.favoritesStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.combineWith
import app.notification2.NotificationCenterProvider
import app.notification2.NotificationName
import app.tracking2.CompositeTrackingService

/**
 * Every coroutine here is launched in viewModelScope with the injected coroutineContext. Those
 * coroutines assign LiveData.value directly, which must happen on the main thread, so the context
 * has to dispatch to main; Factory passes Dispatchers.Main.
 */
class ComparatorViewModel(
    private val favoritesController: FavoritesStore,
    private val getComparatorAdsUseCase: ProfileLoader,
    private val deleteAdFromComparatorUseCase: ItemRemover,
    private val analytics: CompositeTrackingService,
    private val coroutineContext: CoroutineContext,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * Only onContactAction writes here, wrapping each ContactEvent in OneShotValue.
     */
    private val adsEvent = MutableLiveData<OneShotValue<ContactEvent>>()
    val adsEvents: LiveData<OneShotValue<ContactEvent>>
        get() = adsEvent

    val loading: LiveData<Boolean>
        get() = mutableLoading
    /**
     * The default of true means a new screen shows loading until the finally block in loadAds
     * clears it; a restored handle keeps its saved value.
     */
    private val mutableLoading: MutableLiveData<Boolean> =
        handle.getLiveData("ComparatorFragmentViewModel_SAVED_STATE_LOADING_KEY", true)

    val failure: LiveData<Boolean>
        get() = mutableFailure
    private val mutableFailure: MutableLiveData<Boolean> =
        handle.getLiveData("ComparatorFragmentViewModel_SAVED_STATE_FAILURE_KEY", false)

    private val comparatorData: LiveData<ClassifiedsState>
        get() = mutableComparatorData
    /**
     * This is not in saved state, so after recreation it stays null until loadAds succeeds.
     */
    private val mutableComparatorData = MutableLiveData<ClassifiedsState>()


    val deleteDialogState: LiveData<AdReference>
        get() = mutableDeleteDialogState
    /**
     * NoAdReference means no delete dialog is shown; addFavorite sets AdIdReference when the ad is
     * already a favorite.
     */
    private val mutableDeleteDialogState: MutableLiveData<AdReference> =
        handle.getLiveData("ComparatorFragmentViewModel_SAVED_STATE_SHOW_DELETE_FAVORITE_DIALOG", AdReference.NoAdReference)

    val contactDialogState: LiveData<ActionSet>
        get() = mutableContactDialogState
    private val mutableContactDialogState: MutableLiveData<ActionSet> =
        handle.getLiveData("ComparatorFragmentViewModel_SAVED_STATE_SHOW_CONTACT_DIALOG", ActionSet.NoAction)

    private val hideCommonSpecsChecked =
        handle.getLiveData("ComparatorFragmentViewModel_SAVED_STATE_HIDE_COMMON_SPECS_IS_CHECKED", false)

    val hideCommonSpecs: LiveData<Boolean> = hideCommonSpecsChecked

    /**
     * The model is rebuilt whenever the data or the hide flag changes, and a null flag counts as
     * false.
     */
    val comparisonState: LiveData<ComparatorUIModel> =
        mutableComparatorData.combineWith(
            hideCommonSpecs
        ) { classified, hide ->
            ComparatorUIModel.create(classified, hide ?: false)
        }

    /**
     * Emptiness is judged by classifiedsIds, not by headers.
     */
    val isEmpty: LiveData<Boolean> = mutableComparatorData.map {
        it.classifieds.classifiedsIds.isEmpty()
    }

    val hasCommonSpecs: LiveData<Boolean> = mutableComparatorData.map {
        it.classifieds.containsCommonProperties
    }

    init {
        loadAds()
    }

    /**
     * On success it stores the data and clears failure. Any Exception instead sets failure and
     * keeps the previous data. Loading is cleared in both cases.
     */
    private fun loadAds() {
        viewModelScope.launch(coroutineContext) {
            try {
                val ads = getComparatorAdsUseCase.getProfile()
                // The value is null only before the first successful load, so the listing event is
                // tracked once per instance; reloads after a removal skip it.
                if (comparatorData.value == null) {
                    ads.xiti?.also { weavXitiParams ->
                        analytics.track(ComparatorListEvent(weavXitiParams))
                    }
                }
                mutableComparatorData.value = ads
                mutableFailure.value = false
            } catch (exception: Exception) {
                mutableFailure.value = true
            } finally {
                mutableLoading.value = false
            }
        }
    }

    fun showContactOptions(adId: Int) {
        // The search is linear over the header values; an unknown adId opens no dialog.
        val ad = comparatorData.value?.classifieds?.headers?.values?.find { it.id == adId }
        ad ?: return

        val descriptor = ContactDescriptor.ClassifiedDescriptor(adId, null, null)
        // Users with neither phone nor mobile are dropped, and if none remain no dialog opens.
        val accountUsers = ad.accountUsers.filter {
            !(it.user.phone == null && it.user.mobile == null)
        }
        if (accountUsers.isEmpty()) {
            return
        }

        val actions = arrayListOf<TitledAction>()
        // One user gives a contact-list action plus a PhoneNumberAction for each non-blank number.
        // For example, a user with both phone and mobile yields 3 actions. Several users get only
        // the group and detail actions.
        if (accountUsers.size == 1) {
            actions.add(TitledAction.ContactListAction(accountUsers, descriptor))
            val user = accountUsers.firstOrNull()?.user
            user?.phone?.takeIf{ it.isNotBlank() }?.also {
                actions.add(TitledAction.PhoneNumberAction(it))
            }
            user?.mobile?.takeIf{ it.isNotBlank() }?.also {
                actions.add(TitledAction.PhoneNumberAction(it))
            }
        } else {
            actions.add(TitledAction.ContactGroupAction(accountUsers, descriptor))
            actions.add(TitledAction.ContactDetailAction(accountUsers, descriptor))
        }

        // show dialog
        mutableContactDialogState.value = ActionSet.ActionList(actions)
        analytics.track(ContactDialogOpened)

    }

    /**
     * If removeItem throws, the catch below skips both the tracking and the reload.
     */
    fun removeFromComparator(adId: Int) {

        viewModelScope.launch(coroutineContext) {
            try {
                deleteAdFromComparatorUseCase.removeItem(adId)
                analytics.track(AdRemovedFromComparator)
                loadAds()
            } catch (exception: Exception) {
                // a failed removal leaves the comparator unchanged
            }
        }
    }

    fun onContactAction(contactAction: TitledAction) {
        // The dialog is closed before the chosen action is emitted as a one-shot event.
        mutableContactDialogState.value = ActionSet.NoAction
        adsEvent.value = OneShotValue(ContactEvent.ContactActionEvent(contactAction))
    }

    fun hideContactDialog() {
        mutableContactDialogState.value = ActionSet.NoAction
    }

    fun retry() {
        // Loading is raised first because loadAds only ever lowers it.
        mutableLoading.value = true
        loadAds()
    }

    /**
     * The dialog is cleared only after removeAwait returns, so a throwing removal leaves it open
     * and nothing is posted or tracked.
     */
    fun removeFavorite(adId: Int) {
        viewModelScope.launch(coroutineContext) {
            favoritesController.removeAwait(adId)

            mutableDeleteDialogState.value = AdReference.NoAdReference

            // Any Favorites listener receives the id, including onNotification here if it is
            // registered.
            NotificationCenterProvider.notificationCenter.post(NotificationName.Favorites, adId)
            analytics.track(FavoriteRemoved)
        }
    }

    fun hideDeleteFavoriteDialog() {
        mutableDeleteDialogState.value = AdReference.NoAdReference
    }

    fun onHideCommonSpecsToggled() {
        // A null flag is treated as true and so flips to false. Tracking fires only when the flag
        // goes from false to true.
        val isHideCommonSpecsChecked = hideCommonSpecs.value ?: true
        hideCommonSpecsChecked.value = !isHideCommonSpecsChecked
        if (!isHideCommonSpecsChecked) {
            analytics.track(HideCommonSpecsEnabled)
        }
    }

    fun onNotification(notificationName: NotificationName, data: Any?) {
        when (notificationName) {
            is NotificationName.Favorites -> {
                // Data that is not an Int is ignored, and so is a notification that arrives before
                // any data has loaded.
                val adId = data as? Int? ?: return
                val favourites = comparatorData.value?.removeHeader(adId) ?: return
                mutableComparatorData.value = favourites
            }
            else -> {}
        }
    }

    /**
     * Nothing happens if the data is not loaded or the ad is not among the headers.
     */
    fun addFavorite(adId: Int) {
        val headers = comparatorData.value?.classifieds?.headers ?: return
        val ad = headers.values.toList().find {
            it.id == adId
        }
        ad ?: return

        // An ad that is already a favorite, found by detail or by id, opens the delete
        // confirmation instead of being added again.
        if (favoritesController.containsDetail(ad) || favoritesController.isFavorite(adId)) {
            mutableDeleteDialogState.value = AdReference.AdIdReference(adId)
        } else {
            viewModelScope.launch(coroutineContext) {
                favoritesController.addAwait(adId)
                NotificationCenterProvider.notificationCenter.post(NotificationName.Favorites, adId)
                analytics.track(FavoriteAdded)
            }
        }
    }

    /**
     * The private constructor limits subclasses to those nested here.
     */
    abstract class ContactEvent private constructor() {
        class ContactActionEvent(val action : TitledAction) : ContactEvent()
    }

    class Factory(
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * Every dependency comes from ServiceLocator, and the result is cast unchecked to the
         * requested type T.
         */
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return ComparatorViewModel(
                ServiceLocator.services.favoritesStore,
                ServiceLocator.useCases.profileLoader,
                ServiceLocator.useCases.itemRemover,
                ServiceLocator.services.trackingService,
                Dispatchers.Main,
                handle
            ) as T
        }
    }

    companion object


}
