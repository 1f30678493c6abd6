/*
 * Shows an image pager with a page counter and close, favorite, share and comparator buttons, laid
 * out for an embedded or a fullscreen display mode taken from a GallerySectionUiModel. bindModel
 * drives everything: it recreates the pager adapter only when the images or mode change, stores
 * the model, then sets button state, the current page, the counter and the add-photo placeholder.
 * The component is itself the pager's page-change listener, the adapter's listener and the
 * add-option listener, and forwards each user action to a weakly held GallerySectionListener. When
 * a scroll settles, the stored model's index is updated, which drives the counter and the zoom
 * reset. Buttons are addressed through ToggleState: Selected means favorite, Indeterminate means
 * comparator, Unselected means share.
 */
package eu.fenrifen.mbd.components.gallery

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent
import app.addoption.AddOptionListener
import app.ui4.GalleryPageAdapter
import app.views.childViews
import app.util.weakRef
import app.ui.binding2.ComponentGallerySectionBinding
import gallery.section.GallerySectionListener
import gallery.section.GallerySectionUiModel
import gallery.section.ToggleState
import gallery.section.toToggleState
import comparator.state.ComparatorState
import comparator.state.DisplayMode

class MBDGallerySectionComponent(context: Context, attr: AttributeSet) : ConstraintLayout(context, attr),
    ViewPager.OnPageChangeListener, AddOptionListener, GalleryPageAdapter.Listener {
    var listener: GallerySectionListener? by weakRef()

    private var _binding: ComponentGallerySectionBinding? =
        ComponentGallerySectionBinding.inflate(LayoutInflater.from(context), this)

    val binding: ComponentGallerySectionBinding
        get() = _binding!!

    /**
     * Last bound model, null until the first bindModel; onPageScrollStateChanged writes the
     * settled page back into its index.
     */
    private var uiModel: GallerySectionUiModel? = null

    /**
     * The number is 1-based. With 5 images and index 2, bindModel passes 3 and shows "3/5"; 0 or 6
     * hides it, and so do fullscreen mode and hideCounter. The text is written even when the
     * counter ends up hidden.
     */
    private fun updateCounter(number: Int) {
        binding.tvImagesCounter.text = String.format("%d/%d", number, uiModel?.numberOfImages)
        if (number <= 0 || number > (uiModel?.numberOfImages ?: 0)
            || uiModel?.galleryMode == DisplayMode.Fullscreen
            || uiModel?.hideCounter == true
        ) {
            binding.tvImagesCounter.visibility = View.GONE
        } else {
            binding.tvImagesCounter.visibility = View.VISIBLE
        }
    }

    /**
     * Sets each PhotoView among the pager's children back to its minimum scale; children that are
     * not PhotoViews are ignored.
     */
    private fun resetZoom() {
        binding.gallery.childViews().mapNotNull { it as? PhotoView }
            .forEach { it.setScale(it.minimumScale) }
    }

    init {
        setupButtons()
    }

    /**
     * Click handlers are wired once at construction; only the close button passes data, the page
     * index on screen when it was tapped.
     */
    private fun setupButtons() {
        with(binding) {
            shareButton.background = ContextCompat.getDrawable(context, R.drawable.bouton_share)
            galleryClose.setOnClickListener {
                listener?.onCloseClicked(binding.gallery.currentItem)
            }
            favoriteButton.setOnClickListener { listener?.onFavoriteClicked() }
            shareButton.setOnClickListener { listener?.onShareClicked() }
            comparatorButton.setOnClickListener { listener?.onComparatorClicked() }
        }
    }

    /**
     * Each ToggleState subtype targets one button, and its value becomes that button's enabled
     * flag.
     */
    private fun updateButtonEnabled(buttonState: ToggleState) {
        when (buttonState) {
            is ToggleState.Selected -> {
                binding.favoriteButton.isEnabled = buttonState.value
            }
            is ToggleState.Indeterminate -> {
                binding.comparatorButton.isEnabled = buttonState.value
            }
            is ToggleState.Unselected -> {
                binding.shareButton.isEnabled = buttonState.value
            }
        }
    }

    /**
     * A true value selects the filled favorite or the "added" comparator drawable; false selects
     * the unfilled or "not added" one.
     */
    private fun updateButtonBackground(buttonState: ToggleState) {
        when (buttonState) {
            is ToggleState.Selected -> {
                if (buttonState.value)
                    binding.favoriteButton.background =
                        ContextCompat.getDrawable(context, R.drawable.bouton_favorit)
                else
                    binding.favoriteButton.background =
                        ContextCompat.getDrawable(context, R.drawable.bouton_favorit_unfilled)
            }
            is ToggleState.Indeterminate -> {
                if (buttonState.value)
                    binding.comparatorButton.background =
                        ContextCompat.getDrawable(context, R.drawable.ad_comparator_added)
                else
                    binding.comparatorButton.background =
                        ContextCompat.getDrawable(context, R.drawable.ad_comparator_not_added)
            }
            // The share button keeps its background
            is ToggleState.Unselected -> {}
        }
    }

    /**
     * true gives VISIBLE and false gives GONE, so a hidden button takes no layout space.
     */
    private fun updateButtonVisibility(buttonState: ToggleState) {
        when (buttonState) {
            is ToggleState.Selected -> {
                binding.favoriteButton.visibility =
                    if (!buttonState.value) View.GONE else View.VISIBLE
            }
            is ToggleState.Indeterminate -> {
                binding.comparatorButton.visibility =
                    if (!buttonState.value) View.GONE else View.VISIBLE
            }
            is ToggleState.Unselected -> {
                binding.shareButton.visibility =
                    if (!buttonState.value) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Acts only once scrolling is idle. Zoom resets only if the settled page differs from the
     * stored index, so a drag that springs back to the same page keeps its zoom.
     */
    override fun onPageScrollStateChanged(state: Int) {
        uiModel?.let { model ->
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                val previousIndex = model.index
                model.index = binding.gallery.currentItem
                updateCounter(binding.gallery.currentItem + 1)
                if (previousIndex != model.index) resetZoom()
            }
        }
    }

    /**
     * Fires as soon as the pager picks a page, before the scroll settles and before the counter
     * updates.
     */
    override fun onPageSelected(position: Int) {
        listener?.onItemSelected(position)
    }

    /**
     * Any add-option click is forwarded the same way, whichever component sent it.
     */
    override fun addOptionComponent(component: MBDAddOptionComponent) {
        listener?.onAddPhotoClicked()
    }

    override fun onPhotoClick(index: Int) {
        listener?.onPhotoClicked(index)
    }

    /**
     * Images are compared by equality, so rebinding with equal images and the same mode keeps the
     * existing adapter and its pages.
     */
    fun bindModel(uiModel: GallerySectionUiModel) {
        if (this.uiModel?.images != uiModel.images || this.uiModel?.galleryMode != uiModel.galleryMode) {
            binding.gallery.adapter = GalleryPageAdapter(uiModel.images, uiModel.galleryMode).also {
                it.listener = this
            }
        }
        // Stored before the updates below because updateCounter and the scroll callback read this
        // field.
        this.uiModel = uiModel

        // Fullscreen hides all three action buttons and the scrim. Embedded shows favorite and
        // share, shows comparator only when its state is Added, and enables all three from
        // buttonsEnabled.
        when (uiModel.galleryMode) {
            DisplayMode.Fullscreen -> {
                binding.gallery.background = ContextCompat.getDrawable(context, R.color.colorBlack)
                binding.galleryClose.visibility = View.VISIBLE
                updateButtonVisibility(ToggleState.Selected(false))
                updateButtonVisibility(ToggleState.Unselected(false))
                updateButtonVisibility(ToggleState.Indeterminate(false))
                binding.scrimView.visibility = View.GONE
                binding.bottomImagesPreviewLine.visibility = View.GONE
            }
            DisplayMode.Embedded -> {
                binding.gallery.background = null
                binding.galleryClose.visibility = View.GONE
                updateButtonVisibility(ToggleState.Selected(true))
                updateButtonVisibility(ToggleState.Unselected(true))
                updateButtonVisibility(ToggleState.Indeterminate(uiModel.comparatorState is ComparatorState.Added))
                updateButtonEnabled(ToggleState.Selected(uiModel.buttonsEnabled))
                updateButtonEnabled(ToggleState.Unselected(uiModel.buttonsEnabled))
                updateButtonEnabled(ToggleState.Indeterminate(uiModel.buttonsEnabled))
                binding.scrimView.visibility = View.VISIBLE
                binding.bottomImagesPreviewLine.visibility = View.VISIBLE
            }
        }

        updateButtonBackground(ToggleState.Selected(uiModel.isFavorite))
        // The comparator state's ToggleState mapping decides which button's background, if any,
        // changes here.
        updateButtonBackground(uiModel.comparatorState.toToggleState())

        // The listener is detached while the page is set, so moving to the model's index does not
        // report a page selection back to the listener.
        with(binding.gallery) {
            removeOnPageChangeListener(this@MBDGallerySectionComponent)
            currentItem = uiModel.index
            addOnPageChangeListener(this@MBDGallerySectionComponent)
        }

        // Only a first pass: updateCounter below may still hide the counter when the number is out
        // of range or the mode is fullscreen.
        binding.tvImagesCounter.visibility = if (!uiModel.hideCounter) View.VISIBLE else View.GONE
        updateCounter(uiModel.index + 1)

        // With no images and an add-photo model, the placeholder replaces the pager, which stays
        // INVISIBLE and keeps its space, and the action buttons are hidden even in embedded mode.
        if (uiModel.numberOfImages == 0 && uiModel.addPhotoOptionComponentUIModel != null) {
            binding.addPhotoComponent.visibility = View.VISIBLE
            binding.gallery.visibility = View.INVISIBLE
            binding.addPhotoComponent.bind(uiModel.addPhotoOptionComponentUIModel, this)
            updateButtonVisibility(ToggleState.Selected(false))
            updateButtonVisibility(ToggleState.Unselected(false))
            updateButtonVisibility(ToggleState.Indeterminate(false))
        } else {
            binding.addPhotoComponent.visibility = View.GONE
            binding.gallery.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the adapter's bitmap, or null when the pager's adapter is not a GalleryPageAdapter.
     */
    fun getImageToShare(): Bitmap? =
        (binding.gallery.adapter as? GalleryPageAdapter)?.bitmap
}
