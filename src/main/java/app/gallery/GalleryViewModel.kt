/*
 * Keeps the state of an image gallery section and publishes it as one GallerySectionUiModel
 * through uiState. Each public setter stores its value, either in the SavedStateHandle or in a
 * plain field, then calls publishState, which rebuilds the whole model from current values. An
 * empty image list is replaced by a placeholder drawable while the counted images stay at zero, so
 * the counter is hidden. Page requests leave as one-off events on a separate shared flow, and only
 * in embedded mode.
 */
package app.gallery

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.addoption.AddOptionUIModel
import app.extensions.stateFlowFromHandle
import button.ButtonComponentUiModel
import comparator.state.ComparatorState
import comparator.state.DisplayMode
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelTextButton
import gallery.section.GallerySectionUiModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Selected index, image lists and add-photo button live in the SavedStateHandle; favorite,
 * editable, draggable and displayState are plain fields and return to their defaults when the
 * process is recreated.
 */
internal class GalleryViewModel(private val savedState: SavedStateHandle) : ViewModel() {

    /**
     * Keys under which the handle stores each value; SAVED_STATE_MODE is only read in this class,
     * never written, so the display mode comes from whatever filled the handle.
     */
    companion object {
        private const val SAVED_STATE_MODE = "GalleryFragmentViewModel_SAVED_STATE_MODE"
        private const val SAVED_STATE_IMAGES = "GalleryFragmentViewModel_SAVED_STATE_IMAGES"
        private const val SAVED_STATE_IMAGES_FULL_SIZE = "GalleryFragmentViewModel_SAVED_STATE_IMAGES_FULL_SIZE"
        private const val SAVED_STATE_ADD_PHOTO_BUTTON = "GalleryFragmentViewModel_SAVED_STATE_ADD_PHOTO_BUTTON"
        private const val SAVED_STATE_INDEX = "GalleryFragmentViewModel_SAVED_STATE_INDEX"
        private const val SAVED_STATE_UIMODEL = "GalleryFragmentViewModel_SAVED_STATE_UIMODEL"
        private const val SAVED_STATE_IMAGE_COUNT = "GalleryFragmentViewModel_SAVED_STATE_IMAGE_COUNT"
    }

    /**
     * Read once, on first use; Embedded when the handle holds no mode.
     */
    private val mode: DisplayMode by lazy { savedState.get<DisplayMode>(SAVED_STATE_MODE) ?: DisplayMode.Embedded }
    private var favorite = false
    private var editable = false
    private var draggable = false
    /**
     * Read from the saved count at construction, or the saved list when no count was saved; init
     * resets it to 0 when it inserts the placeholder.
     */
    private var imageCount = savedState.get<Int>(SAVED_STATE_IMAGE_COUNT) ?: images.size
        set(value) {
            // Mirrors every change into the handle, so the count survives recreation, including a
            // zero set over a placeholder.
            field = value
            savedState[SAVED_STATE_IMAGE_COUNT] = value
        }
    private var displayState: ComparatorState = ComparatorState.NotAdded

    /**
     * publishState replaces its value in full after each change; it starts from an empty section
     * model.
     */
    private val mutableUiState = savedState.stateFlowFromHandle(SAVED_STATE_UIMODEL, viewModelScope, GallerySectionUiModel.createEmpty())
    val uiState = mutableUiState.asStateFlow()

    sealed class ViewState {
        class PageSelected(val index: Int, val images: List<ImageDescriptor>) : ViewState()
    }

    /**
     * Has no replay, so a page event emitted while nothing collects is dropped rather than
     * delivered later.
     */
    private val mutableEvents = MutableSharedFlow<ViewState>()
    val events = mutableEvents.asSharedFlow()

    @Suppress("UNUSED")
    class GalleryViewModelFactory(arguments: Bundle?, owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, arguments) {
        // Returns a GalleryViewModel for any requested modelClass, wrapping the handle that the
        // base factory fills with the given arguments as defaults.
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            @Suppress("UNCHECKED_CAST")
            return GalleryViewModel(handle) as T
        }
    }

    private fun saveAddPhotoButton(value: ModelTextButton) = savedState.set(SAVED_STATE_ADD_PHOTO_BUTTON, value)
    private fun saveFullSizeImages(value: List<ImageDescriptor>) = savedState.set(SAVED_STATE_IMAGES_FULL_SIZE, value)
    /**
     * Also sets imageCount to the list size, so a caller storing the placeholder must reset the
     * count to 0 after this call, not before.
     */
    private fun saveImages(value: List<ImageDescriptor>) {
        savedState.set(SAVED_STATE_IMAGES, value)
        imageCount = value.size
    }
    private fun saveIndex(value: Int) = savedState.set(SAVED_STATE_INDEX, value)

    private fun buildAddPhotoButton(): AddOptionUIModel? {
        val addPhotoButton = addPhotoButton ?: return null
        return AddOptionUIModel(
            addPhotoButton.text,
            ButtonComponentUiModel(addPhotoButton.button, null, null)
        )
    }
    private val addPhotoButton: ModelTextButton?
        get() = savedState[SAVED_STATE_ADD_PHOTO_BUTTON]
    private val fullSizeImages: List<ImageDescriptor>
        get() = savedState[SAVED_STATE_IMAGES_FULL_SIZE] ?: emptyList()
    /**
     * True only when the list holds just the placeholder, which hides the counter.
     */
    private val hasNoImages: Boolean
        get() = imageCount == 0
    private val images: List<ImageDescriptor>
        get() = savedState[SAVED_STATE_IMAGES] ?: emptyList()
    private val index: Int
        get() = savedState[SAVED_STATE_INDEX] ?: 0

    init {
        // Show a placeholder image without counting it as a real image
        if (images.isEmpty()) {
            saveImages(listOf(ImageDescriptor.IntDescriptor(R.drawable.no_image_listing)))
            // saveImages has just counted the placeholder as 1.
            imageCount = 0
        }
        // Publishes once, so uiState reflects the saved state right after construction, before any
        // setter runs.
        publishState()
    }

    /**
     * Reads every value fresh, so each setter only stores its value first and calls this last.
     */
    private fun publishState() {
        mutableUiState.value = GallerySectionUiModel(
            images = images,
            galleryMode = mode,
            numberOfImages = imageCount,
            index = index,
            hideCounter = hasNoImages,
            isFavorite = favorite,
            comparatorState = displayState,
            buttonsEnabled = editable,
            buttonsVisible = draggable,
            addPhotoOptionComponentUIModel = buildAddPhotoButton()
        )
    }

    fun setAddPhotoButton(addPhotoButton: ModelTextButton) {
        saveAddPhotoButton(addPhotoButton)
        publishState()
    }
    fun setEditable(state: Boolean) {
        editable = state
        publishState()
    }
    fun setDraggable(state: Boolean) {
        draggable = state
        publishState()
    }
    /**
     * Stores the index unchecked; only setImages clamps it to the list.
     */
    fun setIndex(index: Int) {
        saveIndex(index)
        publishState()
    }
    fun setDisplayState(state: ComparatorState) {
        displayState = state
        publishState()
    }
    fun setFavorite(state: Boolean) {
        favorite = state
        publishState()
    }
    fun setImages(newImages: List<ImageDescriptor>, newFullSizeImages: List<ImageDescriptor>) {
        saveImages(newImages.ifEmpty { listOf(ImageDescriptor.IntDescriptor(R.drawable.no_image_listing)) })
        // Tested on the argument, since the saved list is never empty at this point; turns the 1
        // that saveImages just counted back into 0.
        if (newImages.isEmpty()) imageCount = 0
        saveFullSizeImages(newFullSizeImages)
        // Reads the list back after saving it and clamps the index to its last position, e.g.
        // index 5 with 3 new images becomes 2. An empty list is replaced by the placeholder.
        saveIndex(min(index, images.size - 1))
        publishState()
    }
    fun requestPage(page: Int) {
        if (mode == DisplayMode.Embedded) {
            // Launched because emit suspends; the full-size list, not the shown one, goes with the
            // page number. Other modes ignore the request.
            viewModelScope.launch {
                mutableEvents.emit(ViewState.PageSelected(page, fullSizeImages))
            }
        }
    }
    /**
     * Same effect as setIndex.
     */
    fun onIndexChanged(index: Int) {
        saveIndex(index)
        publishState()
    }
}
