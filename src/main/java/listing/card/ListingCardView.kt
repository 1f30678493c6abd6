/*
 * Custom card layout that shows a listing's title, price, image and favorite state from a
 * ListingCardUiModel. It inflates its binding at construction and renders an empty model right
 * away, so the card is valid before callers pass real data and a listener to render. Taps are
 * forwarded to a ListingCardListener with this card as the argument, and the title and price
 * getters read back whatever text was last rendered.
 */
package listing.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.loadDescriptor
import app.ui.binding.withAdaptiveScale
import app.ui.binding2.ComparatorAdComponentBinding
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ImageDescriptor

class ListingCardView(context: Context) : ConstraintLayout(context) {

    private val binding: ComparatorAdComponentBinding =
            ComparatorAdComponentBinding.inflate(LayoutInflater.from(context), this)

    init {
        setup(ListingCardUiModel.createEmpty())
    }

    val title: String
        get() = binding.titleTextView.text.toString()

    val price: String
        get() = binding.priceTextView.text.toString()

    private fun setup(uiModel: ListingCardUiModel) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // With a null listener, taps on the blank initial card are dropped until render supplies a
        // listener.
        render(uiModel, null)
    }

    fun render(uiModel: ListingCardUiModel, listener: ListingCardListener?) {
        setTitle(uiModel.title)
        setPrice(uiModel.price)

        // Click handlers are reassigned on every render, so only the most recent listener receives
        // taps; the delete button reports through onItemClick.
        binding.deleteButton.setOnClickListener { dispatchCardClick(listener, this@ListingCardView, it) }
        binding.favoriteButton.setOnClickListener { dispatchFavoriteClick(listener, this@ListingCardView, it) }

        uiModel.imageUrl?.let {
            loadImage(it)
        } ?: run {
            binding.adImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.adImageView.setImageResource(R.drawable.no_image_listing)
        }

        // Every render sets one of the two drawables, filled or unfilled, so a reused card does
        // not keep the previous listing's favorite state.
        binding.favoriteButton.background = when {
            uiModel.isFavorite -> ContextCompat.getDrawable(context, R.drawable.bouton_favorit)
            else -> ContextCompat.getDrawable(context, R.drawable.bouton_favorit_unfilled)
        }
    }

    private fun loadImage(imageDescriptor: ImageDescriptor) {
        Glide.with(context)
                .loadDescriptor(imageDescriptor)
                .withAdaptiveScale()
                .into(binding.adImageView)
    }

    private fun setTitle(value: String) {
        binding.titleTextView.text = value
    }

    private fun setPrice(value: String) {
        binding.priceTextView.text = value
    }

    private fun dispatchCardClick(listener: ListingCardListener?, card: ListingCardView, view: View) {
        listener?.onItemClick(card)
    }

    private fun dispatchFavoriteClick(listener: ListingCardListener?, card: ListingCardView, view: View) {
        listener?.onFavoriteClick(card)
    }

}
