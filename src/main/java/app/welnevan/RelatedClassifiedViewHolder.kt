/*
 * Holds a ListingCardView and forwards each bind to it along with the image loader.
 */
package app.welnevan

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import listingcard.ListingCardModel
import listingcard.ListingCardView

class RelatedClassifiedViewHolder(private val component: ListingCardView) : RecyclerView.ViewHolder(component) {
    fun bind(model: ListingCardModel, loader: RequestManager) {
        component.bind(model, loader)
    }
}
