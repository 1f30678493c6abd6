/*
 * Embeds a gallery child fragment in an ad-view section and drives it from the shared view model's
 * flows. onCreateView inflates the layout and gives the container a fixed id, and onViewCreated
 * starts four collectors tied to the view lifecycle. The first preview or success state finds or
 * creates the gallery fragment and completes a deferred. Image selection, display mode, favorite
 * state and bitmap loading all suspend on that deferred until it completes. Share, edit and
 * favorite actions go to the view model, and favoriting first passes through a login flow.
 */
package app.gallery2

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.adview.SectionsState
import app.ad.ui.AdViewUIModel
import app.analytics2.PlainEventKilo
import app.callbacks.AlertActionListener
import app.classified.model.ClassifiedAd
import app.core.ServiceLocator
import app.gallery.GalleryFragment
import app.insertion.state.SelectionChoice
import app.login.LoginFlowController
import adslots.AdSlotType
import app.ui.binding2.FragmentAdviewGallerySectionBinding
import com.mbdiffusion.machineryzone.R
import comparator.state.DisplayMode
import eu.fenrifen.core.models.classified.ModelMyClassifiedDetails
import keyed.codes.CodeKey
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import sections.SectionFragment

class GallerySectionFragment : SectionFragment(), AlertActionListener {
    // Completed once the embedded gallery fragment is available
    private val stateFlow = CompletableDeferred<GalleryFragment>()
    private var binding: FragmentAdviewGallerySectionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside that window.
     */
    private val requireBinding: FragmentAdviewGallerySectionBinding
        get() = binding!!
    override val type: AdSlotType get() = AdSlotType.GallerySectionFragment
    private val viewModel get() = sharedViewModel
    override fun onItemSelected(position: Int) {
        // Launched in the fragment's own scope rather than the view's, so a selection made before
        // the gallery exists waits for the deferred instead of being dropped.
        lifecycleScope.launch { stateFlow.await().selectImage(position) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAdviewGallerySectionBinding.inflate(inflater, container, false)
        // The gallery fragment is added into this layout by its id.
        requireBinding.galleryLayout.id = R.id.gallerySectionContainer
        return requireBinding.root
    }

    override fun onShareClicked() {
        viewModel.shareClassified()
    }

    override fun onComparatorClicked() {
        viewModel.toggleFavorite()
    }

    private val dialogHelper = LoginFlowController()

    override fun onEditClassified() {
        viewModel.getClassified()?.classifiedAdId?.let {
            // Nothing is edited when there is no classified or no id, but the analytics event is
            // tracked in every case.
            viewModel.editClassified(it.toInt(), false, SelectionChoice.Empty)
        }
        ServiceLocator.services.analytics.track(PlainEventKilo)
    }

    override fun onFavoriteClicked() {
        activity?.let {
            with(dialogHelper) {
                // The view model is only told about the favorite inside the callback given to
                // showLogin, and nothing happens while the fragment has no activity.
                showLogin(
                    it.supportFragmentManager,
                    it
                ) {
                    viewModel.onFavoriteClicked()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed views, so requireBinding fails until the
        // next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFlows()
    }

    private fun applyState(
        state: SectionsState,
    ) {
        // EmptyState and unmatched states leave the gallery alone, so the deferred stays
        // incomplete and every awaiting coroutine stays suspended.
        when (state) {
            is SectionsState.EmptyState -> {}
            is SectionsState.PreviewState -> {
                getGalleryFragment(state.adViewUiModel, state.model).setEditable(false)
            }

            is SectionsState.SuccessState -> {
                val draggableFragment = getGalleryFragment(state.adViewUiModel, state.model)
                // For someone else's classified the gallery becomes editable and draggable; for
                // one's own only dragging is turned off and the editable flag is left as it was.
                if (!viewModel.isMyClassified) {
                    draggableFragment.setEditable(true)
                    draggableFragment.setDraggable(true)
                } else {
                    draggableFragment.setDraggable(false)
                }

            }

            else -> {}
        }
    }

    override fun onGalleryClosed(position: Int) {
        // Pops the activity back stack first, then selects the given image once the embedded
        // gallery is available.
        activity?.supportFragmentManager?.popBackStack()
        lifecycleScope.launch {
            stateFlow.await().selectImage(position)
        }
    }

    private fun getGalleryFragment(
        uiModel: AdViewUIModel?,
        classified: ClassifiedAd?,
    ): GalleryFragment {
        // A fragment found by tag, as after recreation, gets its listener, restore hook and images
        // reapplied; otherwise a new embedded instance starts at position 0.
        // CompletableDeferred.complete keeps its first value, so later calls do not change the
        // awaited instance.
        return childFragmentManager.findFragmentByTag(GALLERY_FRAGMENT_TAG).let {
            (it as? GalleryFragment)?.apply {
                listener = this@GallerySectionFragment
                onRestored()
                setImages(
                    uiModel?.images ?: listOf(),
                    uiModel?.originalImages ?: listOf()
                )
                (classified as? ModelMyClassifiedDetails)?.let {
                    setAddPhotoButton(it.noImage)
                }
                stateFlow.complete(this)
            } ?: GalleryFragment.newInstance(
                uiModel?.images ?: listOf(),
                uiModel?.originalImages ?: listOf(),
                DisplayMode.Embedded,
                0,
                (classified as? ModelMyClassifiedDetails)?.noImage
            ).apply {
                listener = this@GallerySectionFragment
                // commitNow attaches the fragment synchronously, before the deferred is completed
                // for waiting callers.
                this@GallerySectionFragment.childFragmentManager.beginTransaction()
                    .add(R.id.gallerySectionContainer, this, GALLERY_FRAGMENT_TAG)
                    .commitNow()
                stateFlow.complete(this)
            }
        }
    }

    private fun observeFlows() {
        // Each collector is cancelled when the view is destroyed. collectLatest drops a pending
        // await when a newer value arrives, so only the latest value is applied.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collectLatest { applyState(it) }

        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getAdTypeStateFlow().collectLatest { stateFlow.await().setDisplayMode(it) }

        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.favoriteFlow.collectLatest { stateFlow.await().setFavorite(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // False values are ignored. The dismiss listener calls hidePrompt whether the user
            // confirms, cancels or dismisses the dialog.
            viewModel.promptFlow.collectLatest { if (it) showRemoveFavoritePrompt() }
        }
    }

    private fun showRemoveFavoritePrompt() {
        val translations = ServiceLocator.authProvider.translationRepository
        AlertDialog.Builder(requireContext())
            .setTitle(translations.translate(CodeKey.RemoveFavoriteTitle.key))
            .setMessage(translations.translate(CodeKey.RemoveFavoriteMessage.key))
            .setPositiveButton(translations.translate(CodeKey.RemoveFavoriteConfirm.key)) { _, _ -> viewModel.onFavoriteRemoved() }
            .setNegativeButton(translations.translate(CodeKey.DialogCancel.key), null)
            .setOnDismissListener { viewModel.hidePrompt() }
            .show()
    }

    suspend fun loadGalleryBitmap(): Bitmap? {
        // Suspends until the gallery fragment exists and may still return null if that fragment
        // has no bitmap.
        return stateFlow.await().shareBitmap
    }

    companion object {
        /**
         * The same tag is used to look up an existing gallery and to add a new one, which keeps at
         * most one gallery in this section.
         */
        private const val GALLERY_FRAGMENT_TAG = "GalleryFragment_TAG"
    }
}
