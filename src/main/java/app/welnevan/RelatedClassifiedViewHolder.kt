package app.welnevan

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.k_2
import listingcard.ListingCardModel
import listingcard.ListingCardView

/**
 * The card is the item view, and the loader is passed straight to it.
 */
class RelatedClassifiedViewHolder(private val component: ListingCardView) : RecyclerView.ViewHolder(component) {
    fun bind(model: ListingCardModel, loader: k_2) {
        component.bind(model, loader)
    }
}
