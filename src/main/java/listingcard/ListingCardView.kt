/*
 * Card view that inflates its layout into itself and fills it from a ListingCardModel. It shows
 * placeholders until bind is called again with real data and an image loader.
 */
package listingcard

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.loadDescriptor
import app.ui.binding2.RelatedClassifiedCardBinding
import com.bumptech.glide.RequestManager
import com.mbdiffusion.machineryzone.R

class ListingCardView(context: Context) : ConstraintLayout(context) {

    private var _binding: RelatedClassifiedCardBinding? =
        RelatedClassifiedCardBinding.inflateInto(LayoutInflater.from(context), this)

    val binding: RelatedClassifiedCardBinding
        get() = _binding!!


    init {
        // Binds the empty model with no loader, so a new card shows "N/A" texts and the fallback
        // image.
        bind(ListingCardModel.empty(), null)
    }

    fun bind(model: ListingCardModel, loader: RequestManager?) {
        binding.titleLabel.text = model.title
        binding.locationLabel.text = model.location
        binding.priceLabel.text = model.price
        binding.numberImagesLabel.text = model.nbImages.toString()

        // Price is hidden when null; the image count is hidden when zero.
        binding.priceLabel.isVisible = model.price != null
        binding.numberImagesContainer.isVisible = model.nbImages > 0

        // With no thumbnail or no loader the chain yields null, so the fallback image is set
        // directly. Otherwise Glide loads it and uses the fallback on error.
        val imageTarget = model.thumbnail?.let { thumbnail -> loader?.loadDescriptor(thumbnail) }
            ?.error(R.drawable.no_image_listing)
            ?.into(binding.thumbnail)

        if (imageTarget == null) {
            binding.thumbnail.setImageResource(R.drawable.no_image_listing)
        }
    }
}
