/*
 * Drives an ad detail screen. It keeps the current ad in one mutable field and publishes screen
 * content as a SectionsState flow. One-shot actions and navigation go out as OneShotValue-wrapped
 * LiveData, and progress, error, dialog and prompt flags have their own holders. The constructor
 * computes the comparator and favorite state from the ad it receives, shows a preview, and starts
 * a load chosen by the ad's runtime type. ClassifiedService and AccountService callbacks then
 * replace the state with SuccessState or ErrorState. User actions such as favorite, comparator,
 * share and the option menu track analytics and call those services.
 */
package app.adview

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.registry.ServiceLocator as AccountModule
import app.registry.classifiedService
import favorites.favoritesStore
import app.ad.ui.AdViewUIModel
import app.analytics2.BoDetailStickyDeleteEvent
import app.analytics2.BoDetailStickyEditEvent
import app.analytics2.BoDetailStickyAddPauseEvent
import app.analytics2.EmptyTrackerH0
import app.analytics2.BoDetailStickyRemovePauseEvent
import app.analytics2.EmptyTrackerI0
import app.analytics2.BoDetailStickyUnitOptionsEvent
import app.analytics2.EmptyTrackerK
import app.analytics2.AdViewToolsAddFavoriteEvent
import app.analytics2.EmptyTrackerQ
import app.analytics2.EmptyTrackerR
import app.analytics2.AdViewToolsRemoveFavoriteEvent
import app.analytics2.EmptyTrackerS
import app.analytics2.EmptyTrackerT
import app.analytics2.AdViewToolsShareEvent
import app.base.OneShotValue
import app.classified.model.ClassifiedAd
import app.classified2.ClassifiedEditListener
import app.classified2.ClassifiedFetchListener
import app.classified2.ClassifiedService
import app.classifieds.LoadError
import app.core.ServiceLocator
import app.util.UnknownError as FallbackError
import app.favorites.FavoritesCallback
import app.favorites.FavoritesStore
import app.featuretoggles.FeatureKey
import app.featuretoggles.FeatureToggles
import app.di.UseCaseFactory
import app.insertion.state.SelectionChoice
import app.loader.ApiError
import app.notification2.NotificationCenterProvider
import app.service.AccountService
import app.service.AdDetailsListener
import app.service.DetailCallback
import app.service.OfflineListener
import app.service.OnlineListener
import app.tracking2.CompositeTrackingService
import app.tracking2.TrackingEvent
import app.viewed.ViewedStore
import app.viewed.viewedStore
import app.viewed.markViewed
import comparator.state.ComparatorState
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.ModelLanguage
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.classified.ModelEditClassified
import eu.fenrifen.core.models.classified.ModelMyClassified
import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.core.models.classified.ModelRelatedClassified
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.core.models.xiti.ModelXiti
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import listings.ListAction
import sections.BottomSectionsMapper
import sections.MainSectionsMapper
import settings.UserSettings

/**
 * Implements ClassifiedFetchListener so that loadClassified can pass itself to fetchClassified and
 * receive the result in onClassifiedFetched.
 */
public class ClassifiedDetailViewModel : ViewModel, ClassifiedFetchListener {
    /**
     * The current ad, whose runtime type decides which load runs and which actions are allowed. It
     * is replaced by onClassifiedFetched, setClassified and the notification handler, and every
     * is* getter reads it fresh.
     */
    private var classified: ClassifiedAd? = null
    private val hideDealerButton: Boolean
    private val fromMessages: Boolean
    private val favorites: FavoritesStore
    /**
     * Reads the session store on each access, with no caching. It is true only when a session
     * exists and its account is enabled.
     */
    public val isLoggedIn: Boolean
        get() {
            val session = ServiceLocator.authProvider.sessionStore.session
            return session != null && session.accountEnabled
        }
    private val accountService: AccountService
    private val classifiedService: ClassifiedService
    private val useCases: UseCaseFactory
    private val analytics: CompositeTrackingService
    private val features: FeatureToggles
    private val viewedAds: ViewedStore
    private val configuration: UserSettings
    private var isInitialized = false
    /**
     * Starts at EmptyState, but the constructor replaces it with a PreviewState before returning.
     */
    private val _viewState = MutableStateFlow<SectionsState>(SectionsState.EmptyState)
    /**
     * Exposes the same flow that setState writes, and every state change made in this class goes
     * through setState.
     */
    public val viewState: MutableStateFlow<SectionsState>
        get() = _viewState
    /**
     * The LiveData is created on the first read of events or the first emitAction. It is written
     * with postValue, so service callbacks may emit from any thread.
     */
    private val _actionEvents = lazy { MutableLiveData<OneShotValue<ClassifiedEvent>>() }
    public val events: LiveData<OneShotValue<ClassifiedEvent>>
        get() = actionEvents
    private val actionEvents: MutableLiveData<OneShotValue<ClassifiedEvent>>
        get() = _actionEvents.value
    /**
     * Only onRelatedClassifiedClick emits here.
     */
    private val _navigationEvents = lazy { MutableLiveData<OneShotValue<ClassifiedDetailEvent>>() }
    public val navigationEvents: MutableLiveData<OneShotValue<ClassifiedDetailEvent>>
        get() = _navigationEvents.value
    /**
     * Holds the comparator state. It is set from the constructor argument and recomputed after a
     * successful fetch and after a comparator add or remove that succeeds.
     */
    private val _adTypeState: MutableStateFlow<ComparatorState>
    private val adTypeStateFlow: StateFlow<ComparatorState>
    public fun getAdTypeStateFlow(): StateFlow<ComparatorState> = adTypeStateFlow
    /**
     * Holds the favorite state. It is written only in the constructor and in the notification
     * handler, so the favorite callbacks in updateFavorite leave it unchanged.
     */
    private val _favoriteState: MutableStateFlow<Boolean>
    private val favoriteStateFlow: StateFlow<Boolean>
    public val favoriteFlow: StateFlow<Boolean>
        get() = favoriteStateFlow
    public val isHideDealerButton: Boolean
        get() = hideDealerButton
    /**
     * Set to true after a comparator add succeeds. Both onDismiss and hideProgress clear it.
     */
    private val progressVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    public val progressVisibleLive: LiveData<Boolean>
        get() = progressVisible
    /**
     * Set to true when a comparator add fails with LoadError.Unknown.
     */
    private val errorVisible = MutableLiveData(false)
    public val errorVisibleLive: LiveData<Boolean>
        get() = errorVisible
    /**
     * Set to true for any other comparator add failure and for every remove failure. hideError
     * clears it.
     */
    private val dialogVisible = MutableLiveData(false)
    public val dialogVisibleLive: LiveData<Boolean>
        get() = dialogVisible
    /**
     * Becomes true when the user taps favorite on an ad that is already a favorite, so the removal
     * can be confirmed. onFavoriteRemoved and hidePrompt clear it.
     */
    private val _promptState = MutableStateFlow<Boolean>(false)
    private val promptStateFlow: StateFlow<Boolean> = _promptState.asStateFlow()
    public val promptFlow: StateFlow<Boolean>
        get() = promptStateFlow
    public fun getClassified(): ClassifiedAd? = classified
    /**
     * Gives false when there is no ad, the ad has no account, or isPro is null.
     */
    public val isDealerAccount: Boolean
        get() {
            val classified = classified
            val account = classified?.account
            return account?.isPro ?: false
        }
    /**
     * Gives false only when an ad is present and its categoryId is 0. A null ad gives true, and an
     * ad with categoryId 5 gives true.
     */
    public fun hasId(): Boolean {
        val classified = classified
        return !(classified != null && classified.categoryId == 0)
    }
    public val isFromMessages: Boolean
        get() = fromMessages
    /**
     * Related ads count as classified models here, which routes them to loadClassified in
     * fetchOrPreviewClassified.
     */
    public val isClassifiedModel: Boolean
        get() {
            val classified = classified
            return classified is ModelClassified || classified is ModelRelatedClassified
        }
    public val isDraft: Boolean
        get() = classified is ModelClassifiedDraft
    public val isMyClassified: Boolean
        get() {
            val classified = classified;
            return classified is ModelMyClassified || classified is ModelMyClassifiedDetails
        }
    /**
     * All dependencies are assigned before the flows are built, because adTypeFor reads useCases
     * and features and isFavoriteClassified reads favorites. The flows must exist before the load
     * starts, because onClassifiedFetched writes _adTypeState.
     */
    public constructor(
        classified: ClassifiedAd?,
        hideDealerButton: Boolean,
        fromMessages: Boolean,
        favorites: FavoritesStore,
        accountService: AccountService,
        classifiedService: ClassifiedService,
        useCases: UseCaseFactory,
        analytics: CompositeTrackingService,
        features: FeatureToggles,
        viewedAds: ViewedStore,
        configuration: UserSettings,
    ) : super() {
        this.classified = classified
        this.hideDealerButton = hideDealerButton
        this.fromMessages = fromMessages
        this.favorites = favorites
        this.accountService = accountService
        this.classifiedService = classifiedService
        this.useCases = useCases
        this.analytics = analytics
        this.features = features
        this.viewedAds = viewedAds
        this.configuration = configuration
        _adTypeState = MutableStateFlow(adTypeFor(classified))
        adTypeStateFlow = _adTypeState.asStateFlow()
        _favoriteState = MutableStateFlow(isFavoriteClassified(classified))
        favoriteStateFlow = _favoriteState.asStateFlow()
        // Runs the preview and the first load as part of construction, so the creator does not
        // need to trigger them.
        fetchOrPreviewClassified()
        // Starts listening for notification events for as long as the ViewModel lives.
        observeNotifications()
    }

    public fun setInitialized(initialized: Boolean) {
        isInitialized = initialized
    }

    /**
     * Shows a preview built from the ad passed in, then loads the full data according to its type.
     * A null ad gives a preview with a null ad and empty sections and starts no load. Drafts are
     * checked first, so a draft opened from messages is never fetched. The classifiedAdId is what
     * gets passed on as the id, and a null one skips the load.
     */
    private fun fetchOrPreviewClassified() {
        // Takes a local snapshot of the field so that the preview and the load branch both see the
        // same ad.
        val classified = classified
        val ad = classified?.let {
            AdViewUIModel.fromAd(
                ad = it,
                type = it.javaClass
            )
        }
        // Only the main sections are built for the preview. Bottom sections stay empty until a
        // load succeeds.
        val slots = ad?.let { MainSectionsMapper.map(it) } ?: emptyList()
        setState(
            SectionsState.PreviewState(
                adViewUiModel = ad,
                previewMainSectionList = slots,
                previewBottomSectionList = emptyList(),
                model = classified
            )
        )
        // Because isFromMessages is checked before isMyClassified, a ModelMyClassified opened from
        // messages is fetched with loadClassified rather than loadMyClassified.
        when {
            isDraft -> {
                showDraft()
            }

            (isClassifiedModel || isFromMessages) -> {
                classified?.classifiedAdId?.let { loadClassified(it) }
            }

            isMyClassified -> {
                // Passes afterEdition as true into the SuccessState that loadMyClassified
                // produces.
                classified?.classifiedAdId?.let { loadMyClassified(it, true) }
            }
        }
    }

    /**
     * Any type other than ModelClassified, an ad that is not shared, or the Comparator toggle
     * being off gives NotAdded. Otherwise Added carries whether the comparator's ads
     * hold the id, with a null id looked up as -1.
     */
    private fun adTypeFor(classified: ClassifiedAd?): ComparatorState {
        return if (classified is ModelClassified) {
            if (!supportsComparison(classified)) {
                ComparatorState.NotAdded
            } else {
                val id = classified.id ?: -1
                val isAdded =
                    useCases.comparatorAds.contains(id)
                if (isAdded) ComparatorState.Added(true) else ComparatorState.Added(false)
            }
        } else {
            ComparatorState.NotAdded
        }
    }

    /**
     * May return null. In that case trackLocaleEvent matches no language and tracks nothing.
     */
    private fun currentLanguage(): ModelLanguage? {
        return useCases.languageProvider.getCurrentLanguage()
    }

    /**
     * Reached from ListAction.Offline. It emits ShowErrorEvent, then asks
     * accountService.requestOffline for the id. Success emits CancelEvent, and any other error
     * replaces the screen with ErrorState.
     */
    private fun deleteClassified(id: Int) {
        emitAction(ClassifiedEvent.ShowErrorEvent())
        accountService.requestOffline(id, object : OfflineListener {
            /**
             * Method to be called when the request is handled
             *
             * @param service Requested service
             * @param error Error returned, or null on success
             */
            override fun onOffline(service: AccountService, error: Error?) {
                // Since && binds tighter than ||, the test reads as error == null || (HttpError &&
                // status 204). An HttpError with status 404 therefore goes to ErrorState.
                if (error == null || error is ApiError.HttpError && error.statusCode == 204) {
                    emitAction(ClassifiedEvent.CancelEvent)
                } else {
                    setState(SectionsState.ErrorState(error = error))
                }
            }
        })
    }

    /**
     * Looks the favorite up by numeric id, while isFavoriteClassified checks the whole object.
     * onFavoriteClicked treats the ad as a favorite if either check matches. A null id gives
     * false.
     */
    private fun isFavoriteId(classified: ClassifiedAd?): Boolean {
        return if (classified is ModelClassified) {
            classified.id?.let { favorites.isFavorite(it) } ?: false
        } else false
    }

    private fun isFavoriteClassified(classified: ClassifiedAd?): Boolean {
        return if (classified is ModelClassified) {
            favorites.containsClassified(classified)
        } else false
    }

    private fun observeNotifications() {
        // The collection runs in viewModelScope and stops when the ViewModel is cleared. Events
        // that are not Int are ignored.
        viewModelScope.launch {
            NotificationCenterProvider.notificationCenter.getEvents()
                .collect { value ->
                    if (value is Int) {
                        // Only Int values equal to the current ad's classifiedAdId react. setClassified
                        // must run before the favorite recompute so the state reflects the parent
                        // ad, not the one just replaced. When the ad has no parent, nothing
                        // changes.
                        if (classified?.classifiedAdId == value) {
                            val rootClassified = getRootClassified(classified)
                            if (rootClassified != null) {
                                setClassified(rootClassified)
                                _favoriteState.value = isFavoriteClassified(classified)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Emits two actions back to back. LiveData dispatches only the latest pending posted value, so
     * if both posts land before the main thread runs, observers may see only OpenItemEvent.
     */
    private fun postAction(id: Int) {
        emitAction(ClassifiedEvent.ShowErrorEvent())
        emitAction(ClassifiedEvent.OpenItemEvent(id))
    }

    /**
     * Ads without a classifiedAdId are not recorded.
     */
    private fun recordViewed(classified: ClassifiedAd) {
        val adId = classified.classifiedAdId ?: return
        viewedAds.markViewed(adId)
    }

    /**
     * isShared must be exactly true, so a null value disables comparison just as false does.
     */
    private fun supportsComparison(ad: ClassifiedAd): Boolean {
        return ad.isShared == true && features.isEnabled(FeatureKey.Comparator)
    }

    /**
     * Only the languages fr and de are tracked. For fr, the tracker depends on which of three
     * application types is set. For de, only AGRIAFFAIRES is tracked, so de with TRUCKS_CORNER
     * tracks nothing.
     */
    private fun trackLocaleEvent() {
        when (currentLanguage()?.name) {
            "fr" -> {
                when (configuration.applicationType) {
                    ApplicationType.AGRIAFFAIRES -> trackEvent(EmptyTrackerR)
                    ApplicationType.MACHINERY_ZONE -> trackEvent(EmptyTrackerS)
                    ApplicationType.TRUCKS_CORNER -> trackEvent(EmptyTrackerT)
                    else -> {}
                }
            }
            "de" -> {
                when (configuration.applicationType) {
                    ApplicationType.AGRIAFFAIRES -> trackEvent(EmptyTrackerQ)
                    else -> {}
                }
            }
        }
    }

    /**
     * A single point through which the locale trackers are sent to analytics.
     */
    private fun trackEvent(event: TrackingEvent) {
        analytics.track(event)
    }

    public override fun onClassifiedFetched(
        service: ClassifiedService,
        classified: ModelClassified?,
        error: Error?,
    ) {
        // An error takes priority even when an ad came back. When there is no ad and no error,
        // FallbackError is shown.
        if (classified == null || error != null) {
            setState(SectionsState.ErrorState(error = error ?: FallbackError))
            return
        }
        // Recomputes the comparator state from the fetched ad before the screen state changes.
        _adTypeState.value = adTypeFor(classified)

        // The mapping type is chosen from the previous ad still held in the field, because the
        // field is replaced only afterwards. A ModelMyClassified opened from messages is therefore
        // rendered as ModelMyClassified even though the fetched object is a ModelClassified.
        val adModel = when {
            isMyClassified -> {
                AdViewUIModel.fromAd(
                    ad = classified,
                    type = ModelMyClassified::class.java
                )
            }

            isDraft -> {
                AdViewUIModel.fromAd(
                    ad = classified,
                    type = ModelClassifiedDraft::class.java
                )
            }

            else -> {
                AdViewUIModel.fromAd(
                    ad = classified,
                    type = ModelClassified::class.java
                )
            }
        }

        // Once this runs, isMyClassified and isDraft read the fetched ModelClassified, which
        // changes which actions the other methods allow.
        this.classified = classified
        setState(
            SectionsState.SuccessState(
                adViewUiModel = adModel,
                successMainSectionList = MainSectionsMapper.map(adModel),
                successBottomSectionList = BottomSectionsMapper.map(adModel),
                model = classified,
                afterEdition = true
            )
        )
    }

    /**
     * The only writer of the view state within this class.
     */
    public fun setState(state: SectionsState) {
        _viewState.value = state
    }

    /**
     * Renders the held ad as a draft without calling any service, with afterEdition false. A null
     * ad leaves the state unchanged.
     */
    public fun showDraft() {
        classified?.let { model ->
            val adModel = AdViewUIModel.fromAd(
                ad = model,
                type = ModelClassifiedDraft::class.java
            )

            setState(
                SectionsState.SuccessState(
                    adViewUiModel = adModel,
                    successMainSectionList = MainSectionsMapper.map(adModel),
                    successBottomSectionList = BottomSectionsMapper.map(adModel),
                    model = model,
                    afterEdition = false
                )
            )
        }
    }

    /**
     * Uses postValue, so it is callable from service callbacks on any thread.
     */
    private fun emitNavigation(action: ClassifiedDetailEvent) {
        navigationEvents.postValue(OneShotValue(action))
    }

    /**
     * Uses postValue, so a later emit that arrives before dispatch can replace an earlier one,
     * such as the ShowErrorEvent emitted at the start of each account request.
     */
    private fun emitAction(action: ClassifiedEvent) {
        actionEvents.postValue(OneShotValue(action))
    }

    /**
     * Calls accountService.requestDelete for the id. Success, meaning no error or an HTTP 204,
     * emits CloseEvent, and any other error shows ErrorState.
     */
    public fun removeFavorite(id: Int) {
        emitAction(ClassifiedEvent.ShowErrorEvent())
        accountService.requestDelete(id, object : DetailCallback {
            /**
             * Method to be called when the request is handled
             *
             * @param service Requested service
             * @param error Error returned, or null on success
             */
            override fun onRequestHandled(service: AccountService, error: Error?) {
                if (error == null || error is ApiError.HttpError && error?.statusCode == 204) {
                    emitAction(ClassifiedEvent.CloseEvent)
                } else {
                    setState(SectionsState.ErrorState(error = error))
                }
            }
        })
    }

    /**
     * Reached from ListAction.Online. It calls accountService.requestOnline and emits RetryEvent
     * on success, using the same rule as deleteClassified.
     */
    private fun deactivateClassified(id: Int) {
        emitAction(ClassifiedEvent.ShowErrorEvent())
        accountService.requestOnline(id, object : OnlineListener {
            /**
             * Method to be called when the request is handled
             *
             * @param service Requested service
             * @param error Error returned, or null on success
             */
            override fun onOnline(service: AccountService, error: Error?) {
                if (error == null || error is ApiError.HttpError && error?.statusCode == 204) {
                    emitAction(ClassifiedEvent.RetryEvent)
                } else {
                    setState(SectionsState.ErrorState(error = error))
                }
            }
        })
    }

    /**
     * Returns before any call when classifiedAdId is null. With changeToFavorite true only a
     * ModelClassified is passed to addClassified; other types get no call and no callback. Both
     * callbacks emit the classifiedAdId captured here, not the id they receive.
     */
    public fun updateFavorite(model: ClassifiedAd, changeToFavorite: Boolean) {
        val classifiedId = model.classifiedAdId ?: return

        val favoritesCallback = object : FavoritesCallback {
            /**
             * Invoked when the favorites are loaded, passing the list of favorites
             */
            override fun onFavoritesLoaded(
                controller: FavoritesStore?,
                favorites: List<ModelClassified>?,
                error: Error?,
                xiti: ModelXiti?,
            ) {
            }

            /**
             * Invoked when the favorites are set, with or without errors, including the added id as argument
             */
            public override fun onAdded(favorites: FavoritesStore, id: Int?, error: Error?) {
                if (error == null) {
                    emitAction(ClassifiedEvent.OpenCategoryEvent(id = classifiedId))
                } else {
                    setState(SectionsState.ErrorState(error = error))
                }
            }

            /**
             * Invoked when the favorites are set, including the removed id as argument
             */
            public override fun onRemoved(favorites: FavoritesStore, id: Int?, error: Error?) {
                if (error == null) {
                    emitAction(ClassifiedEvent.OpenCategoryEvent(id = classifiedId))
                } else {
                    setState(SectionsState.ErrorState(error = error))
                }
            }
        }
        // The remove path works for any ad type that has a classifiedAdId. The add path needs a
        // ModelClassified.
        if (!changeToFavorite) {
            favorites.remove(classifiedId, favoritesCallback)
        } else {
            (model as? ModelClassified)?.let { favorites.addClassified(it, favoritesCallback) }
        }
    }

    /**
     * Clears the progress and error flags together and asks the screen to refresh.
     */
    public fun onDismiss() {
        progressVisible.value = false
        errorVisible.value = false
        emitAction(ClassifiedEvent.RefreshEvent)
    }

    /**
     * Unlike onClassifiedFetched, this leaves the classified field and the comparator state
     * unchanged, and renders only the returned ModelMyClassifiedDetails.
     */
    public fun loadMyClassified(
        myClassifiedId: Int,
        afterEdition: Boolean,
    ) {
        accountService.requestAd(myClassifiedId, object : AdDetailsListener {
            override fun onAdDetails(
                service: AccountService,
                myAd: ModelMyClassifiedDetails?,
                error: Error?,
            ) {
                // An error takes priority over a returned ad, and a missing ad with no error falls
                // back to FallbackError.
                if (myAd == null || error != null) {
                    setState(SectionsState.ErrorState(error = error ?: FallbackError))
                    return
                }

                val adModel = AdViewUIModel.fromAd(
                    ad = myAd,
                    type = ModelMyClassifiedDetails::class.java
                )

                setState(
                    SectionsState.SuccessState(
                        adViewUiModel = adModel,
                        model = myAd,
                        afterEdition = afterEdition,
                        successMainSectionList = MainSectionsMapper.map(adModel),
                        successBottomSectionList = BottomSectionsMapper.map(adModel)
                    )
                )
            }
        })
    }

    /**
     * Passes this ViewModel as the listener, so the result arrives in onClassifiedFetched.
     */
    public fun loadClassified(classified: Int) {
        classifiedService.fetchClassified(classified, this)
    }

    /**
     * Fetches the editable form of the ad and forwards it in EditAdEvent. onOptionSelected passes
     * editOptions as false for Edit and true for Options.
     */
    public fun editClassified(
        id: Int,
        editOptions: Boolean,
        initialInsertionSection: SelectionChoice?,
    ) {
        classifiedService.fetchEditClassified(id, object : ClassifiedEditListener {
            /**
             * Method to be called when retrieving the classified to be edited
             *
             * @param service Requested service
             * @param classified Requested classified, or null in case of error
             * @param error Error returned, or null on success
             */
            override fun onClassifiedEdited(
                service: ClassifiedService,
                classified: ModelEditClassified?,
                error: Error?,
            ) {
                if (error != null || classified == null) {
                    setState(SectionsState.ErrorState(error = error ?: UnknownError()))
                } else {
                    emitAction(
                        ClassifiedEvent.EditAdEvent(
                            ad = classified,
                            editOptions = editOptions,
                            initialInsertionSection = initialInsertionSection
                        )
                    )
                }
            }
        })
    }

    /**
     * Gives the parent ad, or null when there is none. The notification handler uses it to step
     * back to the parent.
     */
    public fun getRootClassified(model: ClassifiedAd?): ClassifiedAd? {
        return model?.parentClassified
    }

    /**
     * Replaces only the field. The view state, comparator state and favorite state are not
     * recomputed, although the is* getters follow the new ad at once.
     */
    public fun setClassified(classified: ClassifiedAd?) {
        this.classified = classified
    }

    public fun toggleFavorite() {
        // Only a ModelClassified can be added to or removed from the comparator. Any other type
        // returns without doing anything.
        val model = classified as? ModelClassified ?: return
        val modelId = model.id ?: -1

        // The branch follows whether the comparator's ads hold the id, and a null id is
        // looked up as -1. In either branch the comparator state is recomputed only after the
        // repository call succeeds, so a failure leaves the previous state in place.
        if (!useCases.comparatorAds.contains(modelId)) {
            viewModelScope.launch {
                try {
                    useCases.comparatorAdAdder.addAd(modelId)
                    _adTypeState.value = adTypeFor(model)
                    // viewModelScope runs on the main dispatcher, so these flags are set directly
                    // with value rather than posted.
                    progressVisible.value = true
                    analytics.track(EmptyTrackerK)
                } catch (ex: Exception) {
                    // A LoadError.Unknown failure raises the error flag. Any other exception opens
                    // the dialog instead.
                    if (ex is LoadError.Unknown) {
                        errorVisible.value = true
                    } else {
                        dialogVisible.value = true
                    }
                }
            }
        } else {
            // The remove branch needs a real id. If the ad's id is null and the comparator happens
            // to contain -1, nothing is removed.
            model.id?.let {
                viewModelScope.launch {
                    try {
                        useCases.itemRemover.removeItem(it)
                        _adTypeState.value = adTypeFor(model)
                        analytics.track(EmptyTrackerI0)
                    } catch (ex: Exception) {
                        dialogVisible.value = true
                    }
                }
            }
        }
    }

    public fun onFavoriteClicked() {
        // Drafts and the user's own ads have no favorite action.
        if (isDraft || isMyClassified) return
        // An ad that is already a favorite raises the confirmation prompt instead of being removed
        // at once.
        if (isFavoriteClassified(classified) || isFavoriteId(classified)) {
            _promptState.value = true
        } else {
            classified?.let {
                // For an ad that is not a ModelClassified, updateFavorite makes no store call, but
                // the add event below is still tracked.
                updateFavorite(it, true)
                analytics.track(AdViewToolsAddFavoriteEvent)
            }
        }
    }

    public fun onRelatedClassifiedClick(classified: ModelRelatedClassified) {
        // Records the related ad as viewed before navigating, and passes the current
        // hideDealerButton on to the next screen.
        recordViewed(classified)
        analytics.track(EmptyTrackerH0)
        emitNavigation(
            ClassifiedDetailEvent.ShowClassifiedEvent(
                classified = classified,
                hideDealerButton = hideDealerButton
            )
        )
    }

    /**
     * The confirmation path from the prompt. It hides the prompt, tracks the removal, then removes
     * by classifiedAdId.
     */
    public fun onFavoriteRemoved() {
        if (isDraft || isMyClassified) return
        _promptState.value = false
        classified?.let {
            analytics.track(AdViewToolsRemoveFavoriteEvent)
            updateFavorite(it, false)
        }
    }

    /**
     * Clears both flags that toggleFavorite can raise.
     */
    public fun hideProgress() {
        progressVisible.value = false
        errorVisible.value = false
    }

    /**
     * Closes the dialog raised by comparator failures.
     */
    public fun hideError() {
        dialogVisible.value = false
    }

    public fun hidePrompt() {
        _promptState.value = false
    }

    /**
     * Every action uses the ad's classifiedAdId as the id and does nothing when it is null. Edit
     * tracks its event before that check; the others track only when an id is present.
     */
    public fun onOptionSelected(option: ListAction) {
        // Delete goes to postAction, Offline goes to deleteClassified, and Online goes to
        // deactivateClassified. Any other option is ignored.
        when (option) {
            is ListAction.Edit -> {
                analytics.track(BoDetailStickyEditEvent)
                classified?.classifiedAdId?.let {
                    editClassified(
                        id = it,
                        editOptions = false,
                        initialInsertionSection = null
                    )
                }
            }

            is ListAction.Delete -> {
                classified?.classifiedAdId?.let {
                    analytics.track(BoDetailStickyDeleteEvent)
                    postAction(it)
                }
            }

            is ListAction.Online -> {
                classified?.classifiedAdId?.let {
                    analytics.track(BoDetailStickyRemovePauseEvent)
                    deactivateClassified(it)
                }
            }

            is ListAction.Offline -> {
                classified?.classifiedAdId?.let {
                    analytics.track(BoDetailStickyAddPauseEvent)
                    deleteClassified(it)
                }
            }

            is ListAction.Options -> {
                classified?.classifiedAdId?.let {
                    analytics.track(BoDetailStickyUnitOptionsEvent)
                    editClassified(
                        id = it,
                        editOptions = true,
                        initialInsertionSection = null
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Drafts and the user's own ads cannot be shared. The share event is tracked before the slug
     * and url checks, so it is recorded even when no ShareAdEvent follows.
     */
    public fun shareClassified() {
        if (isDraft || isMyClassified) return
        analytics.track(AdViewToolsShareEvent)

        val title = configuration.applicationType.displayName
        // The slug is sent as the ad title, and the application type's display name is sent as the
        // site.
        val path = classified?.slug ?: return
        val url = classified?.url?.toString() ?: return

        emitAction(
            ClassifiedEvent.ShareAdEvent(
                site = title,
                adTitle = path,
                adUrl = url
            )
        )
    }

    /**
     * Tracks the locale event on every call, then wraps the url in an ACTION_VIEW intent.
     */
    public fun createViewIntent(url: String): Intent {
        trackLocaleEvent()
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
    }

    /**
     * Builds the ViewModel from its three screen arguments plus dependencies taken from the
     * service locators. The account service comes from app.registry.ServiceLocator under the alias
     * AccountModule, while the rest come from app.core.ServiceLocator.
     */
    public class ClassifiedDetailFactory public constructor(
        private val classified: ClassifiedAd?,
        private val hideDealerButton: Boolean,
        private val fromMessages: Boolean,
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Returns a ClassifiedDetailViewModel cast to T, whatever modelClass is requested. The
         * SavedStateHandle is not passed on.
         */
        protected override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T = ClassifiedDetailViewModel(
            classified,
            hideDealerButton,
            fromMessages,
            favorites = ServiceLocator.services.favoritesStore,
            accountService = AccountModule.accountService,
            classifiedService = ServiceLocator.services.classifiedService,
            useCases = ServiceLocator.useCases,
            analytics = ServiceLocator.services.analytics,
            features = ServiceLocator.featureToggles,
            viewedAds = ServiceLocator.services.viewedStore,
            configuration = ServiceLocator.services.userSettings
        ) as T
    }
}
