/*
 * Drives an ad insertion wizard for a PostViewModel that it holds only weakly. It loads rubric and
 * brand data into the draft's description, loads options for the draft, creates or updates the ad,
 * then uploads and attaches its images. The view model's postState is how results reach the UI,
 * through Idle, Progress, Closed, Empty and Error states. Image uploads go through an
 * ImageUploadQueue stored in the view model's extraData, created lazily, with this presenter as
 * its listener. Step numbers run 0 to 3, or 0 to 4 when a session is active (the extended flow),
 * and the last one is final.
 */
package app.ui3

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.core.ServiceLocator
import app.address.picker.AddressPickerState
import app.address.picker.PostState
import app.address.picker.PostViewModel
import app.catalog.ClassifiedTypeRepo
import app.catalog.SessionStore
import app.catalog.LabelProvider
import app.catalog.isSessionActive
import app.classified.category.ProductProperty
import app.classified.model.ClassifiedCreated
import app.classified2.ClassifiedCreateListener
import app.classified2.ClassifiedService
import app.classified2.ImagesUploadListener
import app.classifieds.ui.StepItem
import app.insertion.state.InsertionStep
import app.insertion.state.ProgressState
import app.insertion.state.RubricSelection
import app.loader.ApiError
import app.registry.classifiedService
import app.upload.uploadAction
import app.upload.ImageUploadQueue
import app.upload.UploadListener
import app.util.DescriptiveError
import app.util.UnknownError
import app.util.weakRef
import app.widgets.Transition
import options.OptionsLoadListener
import options.OptionsLoader
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.options.ModelOptionResults
import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric
import jobqueue.ResultTask
import jobqueue.WorkerPool
import keyed.codes.CodeKey
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import app.draft.ImageGalleryView
import rubric.sync.RubricListenerHolder
import rubric.sync.RubricService

class InsertionPresenter(
    viewModel: PostViewModel,
    private val rubricService: RubricService = ServiceLocator.services.rubricService,
    private val classifiedService: ClassifiedService = ServiceLocator.services.classifiedService,
    private val optionService: OptionsLoader = ServiceLocator.services.optionService,
    private val classifiedTypeRepo: ClassifiedTypeRepo = ServiceLocator.authProvider.classifiedTypeRepo,
    private val translationRepo: LabelProvider = ServiceLocator.authProvider.translationRepo,
    private val modelAccount: ModelAccount? = ServiceLocator.authProvider.sessionRepo.session?.selectedAccount?.account,
    private val sessionRepo: SessionStore = ServiceLocator.authProvider.sessionRepo,
): ClassifiedCreateListener, UploadListener, ImageGalleryView, ImagesUploadListener {

    /**
     * Weak reference, so once the view model is collected it reads null: most methods then do
     * nothing through ?., but getOrCreateState throws.
     */
    private val viewModel: PostViewModel? by weakRef(viewModel)

    /**
     * Compared with the statusCode of an ApiError.HttpError in onClassifiedCreated; that status
     * leads to EmptyState instead of ErrorState.
     */
    private val errorCode = 403

    /**
     * Runs the rubric and brand tasks of loadRubricsAndBrands; the waiting thread reads their
     * results only after shutdown() returns.
     */
    private val pendingRequests = WorkerPool()

    // Replaces the "marque" property with the translated brand list, placed at the "modele" position when present.
    private fun buildRubricItems(viewModel: RubricSelection, rubric: ModelPublishRubric, brandsSync: ModelSyncBrands?): List<ProductProperty> {
        // Without a catalog type or a rubric tree there is nothing to show, so the result is
        // empty; the rubric tree is only checked here.
        val catalogType = viewModel.type?.catalogType ?: return emptyList()
        val rubricTree = rubric.rubricTree ?: return emptyList()
        val items = rubric.propertiesFor(catalogType, classifiedTypeRepo)?.toMutableList()
        // If brand data is missing for this type, the rubric properties are returned unchanged, or
        // an empty list if the rubric has none.
        val brands = brandsSync?.brandsForType(catalogType) ?: return items ?: emptyList()
        val brandsWithTranslations = ProductProperty.brandProperty(brands, translationRepo) ?: return items ?: emptyList()

        // Worked example: [a, marque, b, modele] becomes [a, b, modele] after removal, modele is
        // then at 2, giving [a, b, brands, modele]. Without a modele entry the brand list goes
        // back to the old marque slot. Without a marque entry the properties stay as they are.
        val brandPos = items?.indexOfFirst { it.code == "marque" }?.takeIf { it >= 0 }
        if (brandsWithTranslations != null && brandPos != null) {
            items?.removeAt(brandPos)
            val modelPos = items?.indexOfFirst { it.code == "modele" }
            if (modelPos != null && modelPos >= 0) {
                items?.add(modelPos, brandsWithTranslations)
            } else {
                items?.add(brandPos, brandsWithTranslations)
            }
        }
        return items ?: emptyList()
    }

    /**
     * Replaces the queue held by the view model, so later getOrCreateState calls return this one.
     */
    private fun publishState(value: ImageUploadQueue) {
        viewModel?.extraData = value
    }

    /**
     * When editing, the queue starts from the ad's existing images; a new ad starts with none. The
     * presenter registers itself as listener, so upload callbacks arrive in the overrides below.
     */
    private fun createState(insertionMode: InsertionStep?, coroutineScope: CoroutineScope): ImageUploadQueue {
        val images = (insertionMode as? InsertionStep.Editing)?.classified?.images

        val imageUploader = ImageUploadQueue(uploadAction, coroutineScope, images)
        imageUploader.setListener(this)

        return imageUploader
    }

    private fun getOrCreateState(): ImageUploadQueue {
        // Throws if the view model is gone, so callers must only run while it is alive.
        val vm = requireNotNull(viewModel)

        if (vm.extraData != null) {
            return vm.extraData!!
        }

        vm.extraData = createState(viewModel?.listingType, vm.viewModelScope)

        return vm.extraData!!
    }

    private fun countImages(): Int {
        // Total image documents in the draft; used as the denominator of every ProgressState.
        return viewModel?.draft?.documents?.size ?: 0
    }

    private fun countItems(): Int {
        // Number of images the current queue reports as uploaded, creating the queue if needed.
        return getOrCreateState().getUploadedResults().size
    }

    fun loadRubricsAndBrands(rubricId: Int) {
        // Idle is shown while both requests run; it ends as ClosedState on success or ErrorState
        // on failure.
        viewModel?.postState = PostState.IdleState

        // Wraps the callback-based rubric call as a task that hands (result, error) to a
        // continuation, so ResultTask can hold the outcome.
        val rubricsTask: ((ModelPublishRubric?, Error?) -> Unit) -> Unit = { continuation ->
            val listener = RubricListenerHolder()
            listener.rubricCallback = { rubric, error ->
                continuation(rubric, error)
            }
            rubricService.loadRubric(rubricId, listener)
        }

        val brandsTask: ((ModelSyncBrands?, Error?) -> Unit) -> Unit = { continuation ->
            val listener = RubricListenerHolder()
            listener.brandsCallback = { rubric, error ->
                continuation(rubric, error)
            }
            rubricService.loadBrands(rubricId, listener)
        }

        val rubricsResponse = ResultTask(rubricsTask)
        pendingRequests.submit(rubricsResponse)

        val brandsResponse = ResultTask(brandsTask)
        pendingRequests.submit(brandsResponse)

        // Waits on a separate thread so the caller is not blocked; all view model updates below
        // happen on this thread.
        thread(name = "wait-for-rubrics-and-brands") {
            pendingRequests.shutdown()

            // A rubric error takes precedence over a brands error. Brands failing without an error
            // still lets the rubric through, with properties unchanged.
            val error = listOfNotNull(rubricsResponse.error, brandsResponse.error).firstOrNull()
            val brands = brandsResponse.result
            val rubric = rubricsResponse.result
            if (rubric != null && error == null) {
                viewModel?.let { vm ->
                    var items = buildRubricItems(vm.draft.rubricViewModel, rubric, brands)

                    val session = sessionRepo.session
                    // Without a session, or with an account that is not enabled, properties
                    // flagged onlyForPro are dropped; a null flag keeps the property.
                    if (session == null || !session.accountEnabled) {
                        items = items.filter { it.onlyForPro != true }
                    }

                    when (val listingType = vm.listingType) {
                        is InsertionStep.Start -> {
                            // For a new ad the existing description object is filled in place and
                            // then set on the draft again; when editing, a new description is
                            // built from the ad's own values.
                            val description = vm.draft.descriptionViewModel
                            description.orderedProperties = items
                            description.xitiParams = rubric.xitiParams
                            vm.draft = vm.draft.withDescription(description)
                        }
                        is InsertionStep.Editing -> {
                            val descriptionViewModel = listingType.propertiesViewModel(listingType.classified, items)
                            vm.draft = vm.draft.withDescription(descriptionViewModel)
                        }
                    }

                    vm.postState = PostState.ClosedState
                }
                return@thread
            }

            // Reached when the rubric is null or either task failed; a null rubric with no error
            // becomes UnknownError.
            viewModel?.let { vm ->
                vm.draft = vm.draft.clearDescription()
                // The saved draft is cleared together with the description, so stale properties
                // are not restored.
                vm.savedDraft = null
                vm.postState = PostState.ErrorState(error ?: UnknownError)
            }
        }
    }

    // Rubric data is loaded here when the rubric step can't be used, or is skipped (options of one ad open on the options step).
    fun reloadRubrics() {
        // Only editing flows reload; a new ad gets its rubric from the rubric step.
        val listingType = viewModel?.listingType as? InsertionStep.Editing ?: return
        if (!listingType.classified.allowToModifyRubric || listingType is InsertionStep.EditingStepThree) {
            loadRubricsAndBrands(listingType.classified.rubricId)
        }
    }

    fun submit() {
        val vm = viewModel ?: return
        // Reads the current state from the view model's last Transition; null if no transition has
        // been emitted.
        val postState = (vm.state.value as Transition<PostState>?)?.current

        val draft = vm.draft
        // An incomplete draft is not sent; the Done action goes to the view model instead.
        if (!draft.isComplete) {
            vm.sendAction(AddressPickerState.Done)
            return
        }

        if (postState !is PostState.IdleState) {
            // Returns to Idle from any other state for a new ad; in the EditingStepThree flow it
            // does so only if not already Closed.
            if (vm.listingType is InsertionStep.Start || (postState !is PostState.ClosedState && isNewInsertion())) {
                vm.postState = PostState.IdleState
            }
        }

        // On success the options go to the view model; a missing result without an error becomes
        // UnknownError.
        optionService.load(vm.draft, object: OptionsLoadListener {
            override fun onOptionsLoaded(service: OptionsLoader, results: ModelOptionResults?, error: Error?) {
                if (results != null && error == null) {
                    vm.onOptionsResult(results)
                } else {
                    vm.postState = PostState.ErrorState(error ?: UnknownError)
                }
            }
        })
    }

    fun registerListener() {
        // Re-attaches only to a queue that already exists; unlike getOrCreateState, it never
        // creates one.
        viewModel?.extraData?.setListener(this)
    }

    fun observeResult() {
        // Inside the completion, getOrCreateState still returns the stopped queue, so its temp
        // files are deleted before publishState swaps in a fresh queue. The progress counts then
        // come from the new queue.
        getOrCreateState().stop().invokeOnCompletion {
            getOrCreateState().deleteTempFiles()
            viewModel?.let {
                publishState(createState(it.listingType, it.viewModelScope))
                it.postState = PostState.ProgressState(countItems(), countImages())
            }
        }
    }

    fun isStepReachable(stepNumber: Int): Boolean {
        // Non-extended flow reaches steps 0 to 2, extended 0 to 3; the final step (3 or 4) is
        // never reachable here.
        return (stepNumber < 3 && !isExtendedFlow()) || (stepNumber < 4 && isExtendedFlow())
    }

    fun isNewInsertion(): Boolean {
        return viewModel?.listingType is InsertionStep.EditingStepThree
    }

    override fun addImage(image: ImageDescriptor) {
        getOrCreateState().addNewDescriptor(image)
        // Progress is reported right away, since a descriptor added this way needs no upload job.
        onUploadProgress(countItems())
    }

    fun isStepCurrent(stepNumber: Int): Boolean {
        return (stepNumber == 3 && !isExtendedFlow()) || (stepNumber == 4 && isExtendedFlow())
    }

    fun isSpecialFlow(): Boolean {
        return viewModel?.pageIndex == 2 && isExtendedFlow()
    }

    fun isStepEnabled(stepNumber: Int): Boolean {
        // True when editing an ad whose rubric may not be changed; then steps 0 and 1 are
        // disabled, otherwise only step 0.
        val allowToModifyRubric = viewModel?.listingType is InsertionStep.Editing
                && !(viewModel?.listingType as InsertionStep.Editing).classified.allowToModifyRubric
        return if (allowToModifyRubric) {
            stepNumber > 1
        } else {
            stepNumber > 0
        }
    }

    fun isStepActive(stepNumber: Int): Boolean {
        // With no view model no step is active. When editing, the active step is 0 if the rubric
        // may change, else 1; a new ad has none.
        return when (val type = viewModel?.listingType ?: return false) {
            is InsertionStep.Editing -> {
                if (type.classified.allowToModifyRubric) {
                    stepNumber == 0
                } else {
                    stepNumber == 1
                }
            }
            is InsertionStep.Start -> {
                false
            }
        }
    }

    override fun onImageStateChanged(uri: Uri, state: ProgressState) {
        viewModel?.updateImageState(uri, state)
    }

    fun isExtendedFlow(): Boolean {
        // The extended flow, with its extra step 3, is on exactly when a session is active.
        return sessionRepo.isSessionActive()
    }

    fun isStepCompletable(stepNumber: Int): Boolean {
        // True on the final step while uploads lag the draft's images, e.g. 2 uploaded of 3
        // documents gives true.
        return ((stepNumber == 3 && !isExtendedFlow()) || (stepNumber == 4 && isExtendedFlow())) && countItems() != countImages()
    }

    override fun onClassifiedCreated(service: ClassifiedService, createdClassified: ClassifiedCreated?, error: Error?) {
        // The created ad is stored on the draft before uploads start, because onUploadFinished
        // needs its id from draftDetails.
        if (createdClassified != null && error == null) {
            viewModel?.let {
                it.draft = it.draft.withCreated(createdClassified)
            }
            getOrCreateState().uploadAll()
        } else if (error is ApiError.HttpError && error.statusCode == errorCode) {
            viewModel?.postState = PostState.EmptyState
        } else {
            viewModel?.postState = PostState.ErrorState(error ?: UnknownError)
        }
    }

    fun canGoNext(): Boolean {
        val index = viewModel?.pageIndex
        // True when the next page is the final one, e.g. extended flow on page 3 checks step 4 and
        // returns true.
        return index != null && isStepFinal(index + 1)
    }

    override fun onImagesFailed(imagesFailed: List<Uri>) {
        viewModel?.sendAction(AddressPickerState.ImagesFailed(imagesFailed))
    }

    /**
     * Temp files are deleted only after the images were attached without error, and only for an
     * ad with nothing to pay: from the payment step the wizard goes back to the photos, which the
     * picker draws from those files. Then the view model submits.
     */
    override fun onImagesUploaded(service: ClassifiedService, error: Error?) {
        if (error != null) {
            viewModel?.postState = PostState.ErrorState(error)
        } else {
            if (viewModel?.draftDetails?.isFree == true) getOrCreateState().deleteTempFiles()
            viewModel?.submit()
        }
    }

    override fun onUploadFinished(results: Map<ImageDescriptor, ImageDescriptor>?, error: Error?) {
        // Attaching needs the ad id; without it, or without results, the upload ends in
        // ErrorState.
        val identifier = viewModel?.draftDetails?.id
        if (results != null && identifier != null && error == null) {
            val description = viewModel?.draft?.descriptionViewModel
            val uploadedImages = description?.images ?: emptyList()

            // Keys are 1-based positions in the description's image list. Images with no URI
            // result are skipped, so [A, B, C] with only A and C uploaded gives {1: A, 3: C}.
            val uploadedUrls = mutableMapOf<Int, String>()
            uploadedImages.forEachIndexed { i, it ->
                val partial = results[it.first] as? ImageDescriptor.UriDescriptor
                val uri = partial?.uri?.toString() ?: return@forEachIndexed
                uploadedUrls[i + 1] = uri
            }
            // A new ad requires every image to have a URI; when editing, gaps are allowed and the
            // partial map is sent.
            if (viewModel?.listingType == InsertionStep.Start && uploadedUrls.size != uploadedImages.size) {
                viewModel?.postState = PostState.ErrorState(DescriptiveError("Inconsistent image uploads"))
                return
            }
            // This presenter is the callback, so the attach result arrives in onImagesUploaded.
            classifiedService.uploadImagesWithCallback(uploadedUrls, identifier, this)
        } else {
            viewModel?.postState = PostState.ErrorState(error ?: UnknownError)
        }
    }

    override fun onUploadProgress(completed: Int) {
        viewModel?.postState = PostState.ProgressState(completed, countImages())
    }

    override fun addImageFromUri(uri: Uri) {
        // Progress is reported once the upload job completes, from the queue's uploaded count.
        getOrCreateState()
            .upload(uri)
            .invokeOnCompletion {
                onUploadProgress(countItems())
            }
    }

    override fun setImages(images: List<Pair<ImageDescriptor, ProgressState>>) {
    }

    fun publish() {
        viewModel?.let { viewModel ->
            viewModel.postState = PostState.IdleState
            when (val listingType = viewModel.listingType) {
                is InsertionStep.Start -> {
                    classifiedService.createClassifiedWithCallback(viewModel.draft, this)
                }
                is InsertionStep.Editing -> {
                    val insertion = listingType.classified
                    classifiedService.updateClassifiedWithCallback(viewModel.draft, insertion.id, this)
                }
            }
        }
    }

    fun buildSteps(): List<StepItem> {
        val steps = mutableListOf<StepItem>()
        // Step 0 cannot be selected when editing an ad with a locked rubric; otherwise it starts
        // selected.
        val item = if ((viewModel?.listingType is InsertionStep.Editing) &&
            !(viewModel?.listingType as InsertionStep.Editing).classified.allowToModifyRubric) {
            StepItem(0, SelectionState.CantSelect)
        } else {
            StepItem(0, SelectionState.Selected)
        }
        steps.add(item)
        steps.add(StepItem(1))
        steps.add(StepItem(2))
        var limit = 3
        if (isExtendedFlow()) {
            steps.add(StepItem(3))
            limit = 4
        }

        // The final step gets the last number: [0, 1, 2, 3] normally, [0, 1, 2, 3, 4] in the
        // extended flow.
        steps.add(StepItem(limit))

        return steps
    }

    fun getStepTitle(step: Int): String? {
        return when (step) {
            0 -> {
                // Labels come from the service locator's translation repo, not from the injected
                // translationRepo.
                ServiceLocator.authProvider.translationRepo.getLabel(CodeKey.FirstStepTitle.key)
            }
            1 -> {
                ServiceLocator.authProvider.translationRepo.getLabel(CodeKey.SecondStepTitle.key)
            }
            2 -> {
                ServiceLocator.authProvider.translationRepo.getLabel(CodeKey.ThirdStepTitle.key)
            }
            3 -> {
                // Step 3 is the extra step in the extended flow and the final step otherwise, so
                // its title depends on the flow.
                if (isExtendedFlow()) {
                    ServiceLocator.authProvider.translationRepo.getLabel(CodeKey.ExtendedStepTitle.key)
                } else {
                    ServiceLocator.authProvider.translationRepo.getLabel(CodeKey.FinalStepTitle.key)
                }
            }
            4 -> {
                ServiceLocator.authProvider.translationRepo.getLabel(CodeKey.FinalStepTitle.key)
            }
            else -> {
                null
            }
        }
    }

    fun getSelectedOptionCount(): Int {
        return if (viewModel?.listingType is InsertionStep.Editing) {
            val editing = viewModel?.listingType as InsertionStep.Editing
            // When editing, an explicit initialStep wins; otherwise 0 if the rubric may change,
            // else 1, matching isStepActive. A new ad gives 0.
            editing.initialStep ?: if (editing.classified.allowToModifyRubric) 0 else 1
        } else {
            0
        }
    }

    fun isStepFinal(stepNumber: Int): Boolean {
        // Same rule as isStepCurrent: step 3 is final in the normal flow, step 4 in the extended
        // one.
        return (stepNumber == 3 && !isExtendedFlow()) || (stepNumber == 4 && isExtendedFlow())
    }

}
