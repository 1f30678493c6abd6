/*
 * Drives the description step of a classified listing draft: a scrolling list of parameter rows,
 * then a photo-grid row, then a legal-terms row. Factory.newInstance stores the start section and
 * step, and saveDraft stores the draft and title; onViewCreated copies these into the view model
 * on the first view only, then feeds cardManager and builds the adapter. Row taps reach
 * onItemAction, which opens a parameter selection, the photo picker or a legal-terms session.
 * Results come back through fragment-result listeners keyed by request strings, through setImages
 * and through updateParameter. normalizeDraft writes cardManager's current values back into the
 * draft.
 */
package insertion.description

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.address.picker.PhotoPickerFragment
import app.analytics2.BrandSelectedEditingEvent
import app.analytics2.BrandSelectedStartEvent
import app.analytics2.BrandSelectedStepThreeEvent
import app.base.NavigationFragment
import app.base.ViewModelFragment
import app.classified.category.ProductProperty
import app.classified.price.FormValue
import app.classified.price.ParameterItem2
import app.core.ServiceLocator as CoreServiceLocator
import app.extensions.findFragmentByTagDeep
import app.extensions.showFragment
import app.insertion.state.InsertionStep
import app.insertion.state.ListingDraft
import app.insertion.state.ProgressState
import app.insertion.state.SelectionChoice
import app.parameters.ParameterEditorView
import app.parameters.ParameterSelector
import app.core.ServiceLocator
import app.session.SessionHandle
import app.ui.binding2.InsertionDescriptionBinding
import app.ui.fields.FormViewFactory
import app.ui3.CatalogFilterState
import databinding.AddressFooterBinding
import app.draft.DraftEditor
import app.draft.DraftView
import app.draft.ImageGalleryView
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import eu.fenrifen.core.models.parameters.HelperModalType
import keyed.codes.CodeKey
import app.catalog.LabelProvider
import components.NotificationComponentFragment
import components.NotificationUiModel
import selection.SelectionFragment

/**
 * The view model keeps the listing state across view recreation, while the plain fields below hold
 * only what must be set before any view exists.
 */
class ClassifiedInsertionFragment :
        ViewModelFragment<CatalogFilterState, InsertionDescriptionViewModel>(InsertionDescriptionViewModel::class.java),
        DraftEditor,
        ImageGalleryView,
        ParameterEditorView,
        InsertionDescriptionAdapter.Listener,
        FragmentManager.OnBackStackChangedListener {

    companion object {
        @JvmField
        val FACTORY = Factory()
    }

    class Factory {
        /**
         * The section and step are kept in plain fields, not in the fragment arguments, so a
         * fragment recreated by the system starts with both null; onViewCreated only reads them
         * when savedInstanceState is null.
         */
        fun newInstance(
                initialInsertionSection: SelectionChoice?,
                insertionMode: InsertionStep
        ): ClassifiedInsertionFragment {
            val fragment = ClassifiedInsertionFragment()
            fragment.storeInitialState(initialInsertionSection, insertionMode)
            return fragment
        }
    }

    /**
     * Holds the last picker created here, so onImageStateUpdated can forward upload progress to
     * it.
     */
    private var photoPicker: PhotoPickerFragment? = null
    private var initialSection: SelectionChoice? = null
    private var insertionMode: InsertionStep? = null
    /**
     * draftModel and pageTitle are filled by saveDraft and are read only once, in the first
     * onViewCreated.
     */
    private var draftModel: ListingDraft? = null
    private var pageTitle: String? = null
    private var _binding: InsertionDescriptionBinding? = null
    private var headerBinding: AddressFooterBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, while _binding is null.
     */
    private val binding: InsertionDescriptionBinding get() = _binding!!
    private val requireHeaderBinding: AddressFooterBinding get() = headerBinding!!
    /**
     * Set only through attachView, and every use is null-safe, so callbacks that run before attach
     * do nothing.
     */
    var parentCallback: DraftView? = null
        private set
    private lateinit var descriptionAdapter: InsertionDescriptionAdapter
    private var imageUploader = FormViewFactory()
    /**
     * cardManager owns the parameter list and the chosen values: onItemAction indexes its
     * getParameters() by row position, and normalizeDraft and onDestroyView read its values back.
     */
    private var cardManager = ParameterSelector()
    private var rootFragment: NavigationFragment? = null
    /**
     * Once set, it stays true for the life of this instance, so a view rebuilt from the back stack
     * does not overwrite the view model with the stored draft again.
     */
    private var draftApplied = false

    init {
        flags.set(1, true)
    }

    private fun storeInitialState(initialInsertionSection: SelectionChoice?, insertionMode: InsertionStep?) {
        initialSection = initialInsertionSection
        this.insertionMode = insertionMode
    }

    private fun bindCategoryFilter() {
        // Runs on every onViewCreated with the values that onDestroyView saved into the view
        // model, so a rebuilt view shows the earlier selections.
        cardManager.setData(viewModel.listener?.orderedProperties, viewModel.paramValues)
    }

    private fun popBackStackSafely() {
        this.activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Keeps the new picker in photoPicker and shows it wrapped in a NavigationFragment under
     * PhotoPickerFragment_TAG, the same tag onRestored searches for after recreation.
     */
    private fun onPhotoSourceChosen(
            images: List<Pair<ImageDescriptor, ProgressState>>,
            dialog: DialogInterface,
            which: Int
    ) {
        // The first dialog item (the PhotoCamera label) maps to flag 1 (camera); the gallery item,
        // and any other index, maps to 2 (gallery).
        val flag = when (which) {
            0 -> 1
            else -> 2
        }

        val pickerFragment = PhotoPickerFragment.newInstance(this, images, flag).also {
            this.photoPicker = it
        }
                if (pickerFragment != null) {
            val navFragment = NavigationFragment.newInstance(pickerFragment)
            activity?.let {
                it.supportFragmentManager.showFragment(navFragment, it, "PhotoPickerFragment_TAG")
            }
        }
    }

    /**
     * All three listeners sit on the activity's fragment manager but are tied to
     * viewLifecycleOwner, so they are dropped with the view and registered again by each
     * onViewCreated. Each key must equal the request key given to the modal or session that
     * answers.
     */
    private fun registerResultListeners() {
        this.activity?.supportFragmentManager?.setFragmentResultListener(
                "SHOW_BIG_MODAL",
                viewLifecycleOwner,
        ) { requestKey: String, result: Bundle ->
            onBigModalResult(requestKey, result)
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
                "SHOW_SMALL_MODAL_KEY",
                viewLifecycleOwner,
        ) { requestKey: String, result: Bundle ->
            onSmallModalResult(requestKey, result)
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
                "LEGAL_TERMS_KEY",
                viewLifecycleOwner,
        ) { requestKey: String, result: Bundle ->
            onLegalTermsResult(requestKey, result)
        }
    }

    private fun onBigModalResult(requestKey: String, result: Bundle) {
        // Closes the big helper modal by popping the top back-stack entry, whatever that entry is.
        this.activity?.supportFragmentManager?.popBackStack()
    }

    private fun onSmallModalResult(requestKey: String, result: Bundle) {
        // The flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named notification entry
        // is popped along with every entry above it.
        activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", 1)
    }

    private fun onLegalTermsResult(requestKey: String, result: Bundle) {
        this.popBackStackSafely()
    }

    /**
     * Gives the adapter only the image descriptors, dropping their progress states, plus the
     * failed URIs. When no draft is set, empty lists are used instead.
     */
    private fun setupRecycler() {
        val ctx = requireContext()
        val images = viewModel.listener?.images?.map { it.first } ?: emptyList()
        val failedImages = viewModel.listener?.failedImages ?: emptyList()
        run {
            descriptionAdapter = InsertionDescriptionAdapter(
                    ctx,
                    images,
                    cardManager,
                    imageUploader,
                    this,
                    failedImages,
            )
            val recycler = binding.descriptionRecyclerView
            val lm = LinearLayoutManager(context)
            recycler.layoutManager = lm
            recycler.adapter = descriptionAdapter
            // In read-only mode the list jumps to the photo row and then clears the mode, so the
            // jump happens only once. A photo position of 0 skips the scroll, the mode reset and
            // the parent notification.
            if (viewModel.isReadOnlyMode()) {
                if (descriptionAdapter.getPhotosPosition() > 0) {
                    (binding.descriptionRecyclerView.layoutManager as? LinearLayoutManager)
                            ?.scrollToPosition(descriptionAdapter.getPhotosPosition())
                    viewModel.clearMode()
                    parentCallback?.onImagesChanged()
                }
            }
        }
    }

    /**
     * The SHOW_SMALL_MODAL_KEY request key routes the modal's answer to onSmallModalResult, which
     * pops back past the notification tag used here.
     */
    private fun showSmallModal(notificationComponentUIModel: NotificationUiModel) {
        NotificationComponentFragment.newInstance(
                notificationComponentUIModel,
                "SHOW_SMALL_MODAL_KEY",
        ).let {
            activity?.let { safe ->
                safe.supportFragmentManager.showFragment(
                        it,
                        safe,
                        "NotificationComponentFragment_TAG",
                        false,
                )
            }
        }
    }

    /**
     * Only records analytics: a Brand change is reported with an event chosen by the current step.
     * Other steps, other parameters and newValue itself are not handled here.
     */
    override fun updateParameter(newValue: FormValue?, item: ParameterItem2) {
        if (item is ProductProperty && item.id == ProductProperty.FieldType.Brand.code) {
            val state = viewModel.viewState
            if (state is InsertionStep.Editing) {
                ServiceLocator.services.analytics.track(BrandSelectedEditingEvent)
            } else if (state is InsertionStep.EditingStepThree) {
                ServiceLocator.services.analytics.track(BrandSelectedStepThreeEvent)
            } else if (state == InsertionStep.Start) {
                ServiceLocator.services.analytics.track(BrandSelectedStartEvent)
            }
        }
    }

    override fun getHostFragmentManager(): FragmentManager? {
        // Returns null once the fragment is detached, because parentFragmentManager throws when
        // the fragment is not added.
        return if (!isAdded) null else parentFragmentManager
    }

    override fun addImage(image: ImageDescriptor) {
        parentCallback?.getImagesView()?.addImage(image)
    }

    override fun attachView(view: DraftView?) {
        parentCallback = view
    }

    /**
     * When the draft already has images, the picker opens straight away with a null source flag.
     * With no images, the user is first asked to choose camera or gallery, but only for the "Photo
     * Grid" type and while a context exists; any other type does nothing.
     */
    fun showPhotoPicker(
            type: String,
            selectable: String?,
            view: View?,
    ) {
        val currentImages = viewModel.listener?.images ?: emptyList()
        if (currentImages.isNotEmpty()) {
            PhotoPickerFragment.newInstance(this, currentImages, null).let {
                photoPicker = it
                if (it != null) {
                    val navFragment = NavigationFragment.newInstance(it)
                    activity?.let { safe ->
                        safe.supportFragmentManager.showFragment(
                                navFragment,
                                safe,
                                "PhotoPickerFragment_TAG",
                        )
                    }
                }
            }
        } else {
            if (type == "Photo Grid" && context != null) {
                val translations = ServiceLocator.authProvider.translationSource
                val options = arrayOf(
                        translations.getLabel(CodeKey.PhotoCamera.key),
                        translations.getLabel(CodeKey.PhotoGallery.key),
                )
                // The camera label comes first and the gallery label second, matching the
                // index-to-flag mapping in onPhotoSourceChosen. The negative button has no
                // listener, so it only dismisses the dialog.
                AlertDialog.Builder(requireContext()).apply {
                    setItems(options) { dialog, which ->
                        onPhotoSourceChosen(currentImages, dialog, which)
                    }
                    setNegativeButton(
                            translations.getLabel(CodeKey.WarningNegativeValue.key),
                            null,
                    )
                    create().show()
                }
            }
        }
    }

    override fun createLogicController(viewModel: InsertionDescriptionViewModel): CatalogFilterState {
        return CatalogFilterState(viewModel)
    }

    override fun dismissLoading() {
        this.activity?.supportFragmentManager?.popBackStack()
    }

    override fun getToolbarActionBar(): AppCompatActivity? {
        val activity = activity
        return if (activity is AppCompatActivity) activity else null
    }

    fun onImageStateUpdated(uri: Uri, state: ProgressState) {
        photoPicker?.updateImageState(uri, state)
    }

    /**
     * Stored in the draft so that an adapter rebuilt later still sees the failures. The live
     * adapter is updated only if setupRecycler has already run.
     */
    fun onImagesFailed(imagesFailed: List<Uri>) {
        viewModel.listener?.failedImages = imagesFailed
        if (::descriptionAdapter.isInitialized) {
            descriptionAdapter.failedImages = imagesFailed
        }
    }

    override fun showHelp(
            helpType: HelperModalType,
            helpText: String,
            helpName: String,
    ) {
        // Small help opens a notification modal with translated title and back labels. Any other
        // type opens a helper source built for helpName under SHOW_BIG_MODAL, whose answer pops it
        // through onBigModalResult.
        if (helpType == HelperModalType.Small) {
            val translations = ServiceLocator.authProvider.translationSource
            val helperTitle = translations.getLabel(CodeKey.HelperTitle.key)
            val helperBack = translations.getLabel(CodeKey.HelperBack.key)
            val model = NotificationUiModel(
                    title = helperTitle,
                    message = helpText,
                    button = helperBack,
            )
            showSmallModal(model)
        } else {
            val helperModalSource = CoreServiceLocator.instance.helperModal
                    .createHelperSource(helpName, "edition", "SHOW_BIG_MODAL")
            // Returns without showing anything when the helper source has no view.
            val navFragment = NavigationFragment.newInstance(helperModalSource.getAdView() ?: return)
            activity?.let {
                it.supportFragmentManager.showFragment(
                        navFragment, it, "SHOW_BIG_MODAL",
                        true,
                )
            }
        }
    }

    override fun selectParameter(parameter: ParameterItem2) {
        viewModel.selectedParameter = parameter
    }

    override fun isSubmitting(): Boolean {
        // The submitting state is whatever cardManager.validateSelection reports for the current
        // selections.
        return cardManager.validateSelection()
    }

    /**
     * Keeps the draft, the parent's gallery and the adapter in step, which requires setupRecycler
     * to have run first. It then pops the top back-stack entry through onCloseClicked.
     */
    override fun setImages(images: List<Pair<ImageDescriptor, ProgressState>>) {
        viewModel.listener?.images = images
        parentCallback?.getImagesView()?.setImages(images)
        descriptionAdapter.images = images.map { it.first }
        descriptionAdapter.failedImages = viewModel.listener?.failedImages ?: emptyList()
        descriptionAdapter.notifyDataSetChanged()
        onCloseClicked()
    }

    // The last row holds the legal terms, the one before it the photo grid.
    override fun onItemAction(position: Int, termsId: Int?) {
        val recycler = binding.descriptionRecyclerView
        // Any row that is not one of the last two indexes cardManager.getParameters() (the shown ones) directly, so
        // parameter rows must come first and follow that list's order. With 5 items, 4 is terms, 3
        // is the photo grid and 0 to 2 are parameters.
        if (position == recycler.adapter?.itemCount?.minus(1)) {
            // Only the two termsId values 10 and 11 open anything: 10 asks for a session of the
            // Insertion type and 11 for the default one. Any other value leaves the terms row
            // inert.
            if (termsId == 10) {
                CoreServiceLocator.instance.legalTerms.getSessionOfType("LEGAL_TERMS_KEY", SessionHandle.SessionType.Insertion).controller.let {
                    NavigationFragment.newInstance(it).let { nav ->
                        activity?.let { safe ->
                            safe.supportFragmentManager.showFragment(nav, safe, "LEGAL_TERMS_KEY")
                        }
                    }
                }
            } else if (termsId == 11) {
                CoreServiceLocator.instance.legalTerms.getSession("LEGAL_TERMS_KEY").controller.let {
                    NavigationFragment.newInstance(it).let { nav ->
                        activity?.let { safe ->
                            safe.supportFragmentManager.showFragment(nav, safe, "LEGAL_TERMS_KEY")
                        }
                    }
                }
            }

        } else if (position == recycler.adapter?.itemCount?.minus(2)) {
            showPhotoPicker("Photo Grid", null, null)
        } else {
            // The selection is stored in the view model before it opens, so onViewCreated can hand
            // it back to cardManager after recreation.
            val param = cardManager.getParameters()[position]
            viewModel.selectedParameter = param

            val activity = activity as? AppCompatActivity
            if (activity != null) {
                cardManager.openSelection(activity, param)
            }
        }
    }

    override fun isMultiSelectMode(): Boolean {
        return false
    }

    override fun clearSelection() {
        // Only redraws the rows from data the adapter already holds; no state is reset here.
        descriptionAdapter.notifyDataSetChanged()
    }

    override fun addImageFromUri(uri: Uri) {
        parentCallback?.getImagesView()?.addImageFromUri(uri)
    }

    override fun removeItemAt(position: Int) {
        binding.descriptionRecyclerView.scrollToPosition(position)
    }

    override fun onCloseClicked() {
        this.activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * After recreation, the picker found under its tag still points at the old listener, so it is
     * attached to this instance again. cardManager is then rebound to this view and asked to
     * restore its own fragment.
     */
    override fun onRestored() {
        (activity?.supportFragmentManager?.findFragmentByTagDeep("PhotoPickerFragment_TAG") as? NavigationFragment)
                ?.rootFragment?.let {
                    if (it is PhotoPickerFragment) {
                        it.listener = this
                    }
                }
        cardManager.setView(this)
        cardManager.restoreFragment(activity)
    }

    /**
     * rootFragment is never assigned in the code shown, so the count falls back to 0 and
     * pageNumber becomes -1.
     */
    override fun onBackStackChanged() {
        val backStackCount =
                rootFragment?.childFragmentManager
                        ?.fragments
                        ?.filterIsInstance(SelectionFragment::class.java)
                        ?.size ?: 0
        // This counts the SelectionFragment children of rootFragment: none, or no rootFragment,
        // gives -1 and one gives 0.
        viewModel.pageNumber = backStackCount - 1
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = InsertionDescriptionBinding.inflate(inflater, container, false)
        // The header binding is bound to the same root view, so it holds no separate layout.
        headerBinding = AddressFooterBinding.bind(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        // Runs before the binding is cleared, so the next onViewCreated can hand the saved values
        // back to cardManager through bindCategoryFilter.
        viewModel.paramValues = cardManager.getValues()
        super.onDestroyView()
        _binding = null
        headerBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isPreview always returns true, so the parent's submit control is always enabled here.
        parentCallback?.setSubmitEnabled(isPreview())
        // On the first view of a fresh creation, the draft kept by saveDraft is copied into the
        // view model. On any later view (recreation, or back from the back stack) the view model
        // already holds it, so only the selection is handed to the new cardManager.
        if (savedInstanceState == null && !draftApplied) {
            // The cast gives null when the draft's values are not a LinkedHashMap, and it gives
            // null when no draft was saved.
            viewModel.paramValues = draftModel?.values as? LinkedHashMap<ParameterItem2, FormValue>
            viewModel.listener = draftModel
            viewModel.query = pageTitle
            viewModel.mode = initialSection
            insertionMode?.let {
                viewModel.viewState = it
            }
        } else {
            cardManager.setSelectedParameter(viewModel.selectedParameter)
        }
        // This is set in both branches, so even a restored first view blocks a later draft copy.
        draftApplied = true
        cardManager.setView(this)
        requireHeaderBinding.title?.text = viewModel.query
        bindCategoryFilter()
        setupRecycler()
        // The order matters: cardManager must have its view and data before setupRecycler passes
        // it to the adapter, and the listeners need viewLifecycleOwner, which exists only from
        // this point on.
        registerResultListeners()
    }

    override fun saveDraft(immutableModelClassified: ModelClassifiedDraft, pageTitle: String?) {
        // Keeps only the description part of the draft; the rest of immutableModelClassified is
        // not stored.
        draftModel = immutableModelClassified.descriptionViewModel
        this.pageTitle = pageTitle
    }

    /**
     * Writes cardManager's current values and parameter order into the draft held by the view
     * model, then returns withDescription's result. Without a draft, the input is returned
     * unchanged, and a failed cast stores null in that field.
     */
    override fun normalizeDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        val listener = viewModel.listener?.apply {
            values = cardManager.getValues() as? LinkedHashMap<ProductProperty, FormValue>
            orderedProperties = cardManager.parameters as? List<ProductProperty>
        }
        return listener?.let { immutableModelClassified.withDescription(it) } ?: immutableModelClassified
    }

    override fun isPreview(): Boolean = true
}
