/*
 * Holds the listing draft and publishes to the screen through three LiveData streams: state
 * transitions, one-shot actions and image events. submit reads the draft's already-created details
 * to choose between a confirmation state and an incomplete state, then tracks an analytics event
 * picked by listingType. onOptionsResult merges option results into the draft and always ends in
 * DoneState. The postState setter and sendAction hand work to the main thread, but
 * updateImageState and onOptionsSelected set LiveData values directly, so they must be called on
 * the main thread.
 */
package app.address.picker

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.core.ServiceLocator
import app.address.picker.AddressPickerState.AdState
import app.address.picker.AddressPickerState.CloseRequested
import app.address.picker.PostState.ConfirmationState
import app.address.picker.PostState.DoneState
import app.address.picker.PostState.IncompleteState
import app.analytics2.SaisieAnnonceFelicitationsEvent
import app.analytics2.OptionsAnnonceFelicitationsEvent
import app.analytics2.ModifAnnonceFelicitationsEvent
import app.base.OneShotValue
import app.classified.model.ClassifiedCreated
import app.insertion.state.AddressSelection
import app.insertion.state.InsertionStep
import app.insertion.state.ListingDraft
import app.insertion.state.OptionSelection
import app.insertion.state.ProgressState
import app.insertion.state.RubricSelection
import app.payment.model2.AdPostContract
import app.payment.model2.ModelPaymentConfirmationDetails
import app.tracking2.TrackingEvent
import app.tracking2.TrackingService
import app.upload.ImageUploadQueue
import app.widgets.Transition
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.core.models.options.ModelOptionResults

class PostViewModel constructor(
    analyticsService: TrackingService,
) : ViewModel() {

    /**
     * The SavedStateHandle is not passed on, so no field of the model is restored from saved
     * state.
     */
    class Factory(owner: SavedStateRegistryOwner) :
        AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return PostViewModel(
                ServiceLocator.services.analyticsService,
            ) as T
        }
    }

    val events: LiveData<PickerResult>
        get() = eventsLiveData

    val actions: LiveData<OneShotValue<AddressPickerState>>
        get() = actionsLiveData

    val state: LiveData<Transition<PostState>>
        get() = stateLiveData

    /**
     * Stays null until the draft records a created classified, and submit does nothing while it is
     * null.
     */
    val draftDetails: ClassifiedCreated?
        get() = draft.alreadyCreated

    /**
     * The updated draft travels only inside the AdState action and is not assigned to draft here.
     * The direct value set requires the main thread.
     */
    fun onOptionsSelected(options: OptionSelection) {
        val updatedDraft = draft.withOptions(options)
        actionsLiveData.value = OneShotValue(AdState(updatedDraft))
    }

    fun onCloseRequested(closeType: AdPostContract.CloseType) {
        sendAction(CloseRequested(closeType))
    }

    /**
     * Callable from any thread, because the value set goes through onMainThread.
     */
    fun sendAction(action: AddressPickerState) {
        onMainThread { actionsLiveData.value = OneShotValue(action) }
    }

    /**
     * The server's answers arrive on the HTTP client's threads, and LiveData takes new values only
     * on the main thread, so values set elsewhere are handed to it.
     */
    private fun onMainThread(block: () -> Unit) {
        // On the main thread the block runs at once, so the value is visible on return; elsewhere
        // it is queued and applied later.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    var draft: ModelClassifiedDraft = ModelClassifiedDraft(
        rubricViewModel = RubricSelection(),
        descriptionViewModel = ListingDraft(),
        informationViewModel = AddressSelection(),
        optionsViewModel = OptionSelection(),
        InsertionStep.Start,
        null
    )
    var savedDraft: ModelClassifiedDraft? = null
    var pageIndex: Int = 0
    var listingType: InsertionStep = InsertionStep.Start
    var extraData: ImageUploadQueue? = null

    private val analyticsService: TrackingService = analyticsService

    private val stateLiveData: MutableLiveData<Transition<PostState>> by lazy {
        MutableLiveData<Transition<PostState>>()
    }

    private val actionsLiveData: MutableLiveData<OneShotValue<AddressPickerState>> by lazy {
        MutableLiveData<OneShotValue<AddressPickerState>>()
    }

    var isReady = false

    private val eventsLiveData: MutableLiveData<PickerResult> by lazy {
        MutableLiveData<PickerResult>()
    }

    /**
     * Only UriDescriptor entries can match. Each match is swapped at the same index, so order is
     * kept: for images [a, b, c] with uri matching b at index 1, removeAt(1) then add(1, …) gives
     * [a, b', c]. The whole list is replaced each time. The event is posted even when nothing
     * matches.
     */
    fun updateImageState(uri: Uri, state: ProgressState) {
        for ((index, imagePair) in draft.descriptionViewModel.images.withIndex()) {
            val imageUri = (imagePair.first as? ImageDescriptor.UriDescriptor)?.uri

            if (imageUri == uri) {
                val images = draft.descriptionViewModel.images.toMutableList()
                images.removeAt(index)
                images.add(index, (imagePair.first to state))
                draft.descriptionViewModel.images = images.toList()
            }
        }

        eventsLiveData.value = PickerResult.PickedImage(uri, state)
    }

    /**
     * The getter reads the newest transition's current state, which can lag a set made off the
     * main thread until the posted block runs.
     */
    var postState: PostState?
        get() = stateLiveData.value?.current
        set(state) {
            // Null is ignored, so the state cannot be cleared. Each transition pairs the previous
            // current state, which is null on the first set, with the new one.
            @Suppress("UNCHECKED_CAST")
            if (state != null) onMainThread {
                stateLiveData.value = Transition(stateLiveData.value?.current, state) as Transition<PostState>
            }
        }

    fun submit() {
        val details = draftDetails

        if (details != null) {
            // A missing confirmation page leaves every label in the Basic flow null.
            if (details.isFree) {
                val confirmationPage = details.confirmationPage
                postState =
                    ConfirmationState(
                        AdPostContract.FlowType.Basic(
                            ModelPaymentConfirmationDetails(
                                title = confirmationPage?.title,
                                subtitle = confirmationPage?.subtitle,
                                null,
                                redirectNewAdButtonLabel = confirmationPage?.redirectNewAdButtonLabel,
                                redirectMyAdsButtonLabel = confirmationPage?.redirectMyAdsButtonLabel,
                                null,
                                null
                            )
                        )
                    )
            } else {
                // For a listing that is not free, the state and an Empty action are both sent
                // instead of a confirmation.
                postState = IncompleteState
                sendAction(AddressPickerState.Empty)
            }

            // Tracking happens only when the details carry xiti, and listing types other than the
            // three listed send nothing.
            details.xiti?.let {
                when (listingType) {
                    is InsertionStep.Start -> {
                        analyticsService.track(SaisieAnnonceFelicitationsEvent(draft, it))
                    }
                    is InsertionStep.EditingStepThree -> {
                        analyticsService.track(OptionsAnnonceFelicitationsEvent(draft, it))
                    }
                    is InsertionStep.Editing -> {
                        analyticsService.track(ModifAnnonceFelicitationsEvent(draft, it))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Start writes the results into the existing options object and reapplies it. Editing builds
     * fresh options from the classified. Any other step leaves the draft alone, but it still
     * tracks the event and moves to DoneState.
     */
    fun onOptionsResult(results: ModelOptionResults) {
        when (val listingTyoe = listingType) {
            is InsertionStep.Start -> {
                val optionsDraft = draft.optionsViewModel
                optionsDraft.results = results
                draft = draft.withOptions(optionsDraft)
            }
            is InsertionStep.Editing -> {
                val updatedOptions = listingTyoe.optionsViewModel(listingTyoe.classified, results)
                draft = draft.withOptions(updatedOptions)
            }
            else -> Unit
        }
        results.xiti?.let { analyticsService.track(TrackingEvent.XitiScreen(it)) }
        postState = DoneState
    }
}
