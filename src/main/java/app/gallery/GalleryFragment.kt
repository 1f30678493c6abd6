/*
 * Shows an image gallery section whose content comes from GalleryViewModel: public setters forward
 * to the view model, and its uiState is rendered into the section component. A photo tap goes to
 * the view model through requestPage, and the PageSelected event it emits opens a second
 * GalleryFragment in fullscreen mode under TAG_FULLSCREEN, wired back to this one as its listener.
 * Most section callbacks are relayed to the outer listener. When the fullscreen copy closes, the
 * parent's onGalleryClosed syncs the index and pops the back stack. The binding exists only
 * between onCreateView and onDestroyView.
 */
package app.gallery

import kotlinx.coroutines.launch
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseScreenFragment
import app.ui.binding2.AdGalleryBinding
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelTextButton
import app.extensions.findFragmentByTagDeep
import app.extensions.showFragment
import kotlinx.coroutines.flow.collectLatest
import app.callbacks.AlertActionListener
import gallery.section.GallerySectionListener
import comparator.state.ComparatorState
import comparator.state.DisplayMode
import app.util.weakRef

class GalleryFragment : BaseScreenFragment(), GallerySectionListener, AlertActionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: AdGalleryBinding? = null
    /**
     * The factory receives the arguments bundle built by newInstance, which is how mode, images
     * and index reach the view model.
     */
    private val viewModel: GalleryViewModel by viewModels(
        factoryProducer = { GalleryViewModel.GalleryViewModelFactory(arguments, this) })

    /**
     * Delegated to weakRef(); every forwarding call uses ?., so events are dropped while it is
     * null.
     */
    var listener: AlertActionListener? by weakRef()

    /**
     * Throws a NullPointerException if read outside the view's lifetime, for example after
     * onDestroyView.
     */
    private val requireBinding get() = binding!!

    init {
        flags.set(1, true)
    }

    private fun bindListener() {
        requireBinding.gallerySectionComponent.listener = this
    }

    private fun collectFlows() {
        // Scoped to the view lifecycle so collection stops when the view is destroyed;
        // collectLatest cancels an unfinished bind when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collectLatest { uiState ->
                requireBinding.gallerySectionComponent.bindModel(uiState)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collectLatest { event ->
                when (event) {
                    is GalleryViewModel.ViewState.PageSelected -> {
                        val images = event.images
                        val mode = DisplayMode.Fullscreen
                        val index = event.index
                        // The same list is passed as both the thumbnail and the full-size images,
                        // with no add-photo button.
                        val fragment = newInstance(images, images, mode, index, null)
                        // Its events come back through the AlertActionListener overrides of this
                        // fragment.
                        fragment.listener = this@GalleryFragment
                        // Nothing is shown when the fragment is detached and activity is null.
                        activity?.supportFragmentManager?.let {
                            it.showFragment(fragment, activity, TAG_FULLSCREEN, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * These setters only update the view model; the screen changes later through the uiState
     * collection.
     */
    fun selectImage(index: Int) {
        viewModel.onIndexChanged(index)
    }

    fun setAddPhotoButton(addPhotoButton: ModelTextButton) {
        viewModel.setAddPhotoButton(addPhotoButton)
    }

    fun setImages(newImages: List<ImageDescriptor>, newFullSizeImages: List<ImageDescriptor>) {
        viewModel.setImages(newImages, newFullSizeImages)
    }

    fun setEditable(isEditable: Boolean) {
        viewModel.setEditable(isEditable)
    }

    fun setDraggable(isDraggable: Boolean) {
        viewModel.setDraggable(isDraggable)
    }

    fun setDisplayMode(state: ComparatorState) {
        viewModel.setDisplayState(state)
    }


    fun setFavorite(isFavorite: Boolean) {
        viewModel.setFavorite(isFavorite)
    }

    /**
     * Reads through requireBinding, so it is only valid while the view exists.
     */
    val shareBitmap: Bitmap? get() = requireBinding.gallerySectionComponent.getImageToShare()

    /**
     * Adding a photo is reported to the listener as an edit request.
     */
    override fun onAddPhotoClicked() {
        listener?.onEditClassified()
    }

    override fun onItemSelected(index: Int) {
        listener?.onItemSelected(index)
    }

    /**
     * Opening is left to the view model, which answers with a PageSelected event handled in
     * collectFlows.
     */
    override fun onPhotoClicked(position: Int) {
        viewModel.requestPage(position)
    }

    override fun onComparatorClicked() {
        listener?.onComparatorClicked()
    }

    override fun onEditClassified() {
        listener?.onEditClassified()
    }

    /**
     * A recreated fullscreen fragment does not keep the listener property set in collectFlows, so
     * it is looked up by tag and rewired to this fragment.
     */
    override fun onRestored() {
        activity?.supportFragmentManager?.let {
            (it.findFragmentByTagDeep(TAG_FULLSCREEN) as? GalleryFragment)?.listener = this
        }
    }

    /**
     * attachToParent is false because the fragment manager adds the root view to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        AdGalleryBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is bound before the flows start, and both need the binding set in
        // onCreateView.
        bindListener()
        collectFlows()
    }

    override fun onShareClicked() {
        listener?.onShareClicked()
    }

    /**
     * In the fullscreen copy the listener is the parent gallery, so this reaches the parent's
     * onGalleryClosed.
     */
    override fun onCloseClicked(position: Int) {
        listener?.onGalleryClosed(position)
    }

    override fun onFavoriteClicked() {
        listener?.onFavoriteClicked()
    }

    /**
     * Runs in the parent: closing the fullscreen view at position 3 sets the index to 3 before the
     * back stack is popped.
     */
    override fun onGalleryClosed(position: Int) {
        viewModel.setIndex(position)
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        /**
         * Tag used both to show the fullscreen copy and to find it again in onRestored.
         */
        private const val TAG_FULLSCREEN = "GalleryFragment" + "_TAG_FULLSCREEN"

        private const val SAVED_STATE_MODE = "GalleryFragmentViewModel" + "_SAVED_STATE_MODE"
        private const val SAVED_STATE_IMAGES =
            "GalleryFragmentViewModel" + "_SAVED_STATE_IMAGES"
        private const val SAVED_STATE_IMAGES_FULL_SIZE =
            "GalleryFragmentViewModel" + "_SAVED_STATE_IMAGES_FULL_SIZE"
        private const val SAVED_STATE_ADD_PHOTO_BUTTON =
            "GalleryFragmentViewModel" + "_SAVED_STATE_ADD_PHOTO_BUTTON"
        private const val SAVED_STATE_INDEX =
            "GalleryFragmentViewModel" + "_SAVED_STATE_INDEX"

        /**
         * Stores all values in the arguments bundle, which survives recreation and is read through
         * the view model factory.
         */
        fun newInstance(
            images: List<ImageDescriptor>,
            fullSizeImages: List<ImageDescriptor>,
            mode: DisplayMode,
            index: Int,
            addPhotoButton: ModelTextButton?
        ): GalleryFragment {
            val fragment = GalleryFragment()
            fragment.arguments = androidx.core.os.bundleOf(
                SAVED_STATE_MODE to mode,
                SAVED_STATE_IMAGES to images,
                SAVED_STATE_IMAGES_FULL_SIZE to fullSizeImages,
                SAVED_STATE_ADD_PHOTO_BUTTON to addPhotoButton,
                SAVED_STATE_INDEX to index
            )
            return fragment
        }
    }
}
