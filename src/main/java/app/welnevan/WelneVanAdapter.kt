/*
 * Displays related classifieds as listing cards in a RecyclerView. DiffUtil matches items by id
 * and redraws them when they are no longer equal. Clicks are reported to a listener held weakly.
 */
package app.welnevan

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util.weakRef
import com.bumptech.glide.RequestManager
import eu.fenrifen.core.models.classified.ModelRelatedClassified
import listingcard.ListingCardView
import listingcard.toListingCardModel

class WelneVanAdapter(
    private val imageLoader: RequestManager
) :
    ListAdapter<ModelRelatedClassified, RelatedClassifiedViewHolder>(RelatedClassifiedDiffCallback()) {

    /**
     * Held weakly, so the adapter does not keep the listener alive, and clicks are dropped once it
     * is gone.
     */
    var clickListener: Listener? by weakRef<Listener>()

    interface Listener {
        fun onClassifiedClicked(relatedClassified: ModelRelatedClassified)
    }

    class RelatedClassifiedDiffCallback : DiffUtil.ItemCallback<ModelRelatedClassified>() {
        override fun areItemsTheSame(
            oldItem: ModelRelatedClassified,
            newItem: ModelRelatedClassified
        ): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: ModelRelatedClassified,
            newItem: ModelRelatedClassified
        ): Boolean = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedClassifiedViewHolder =
        RelatedClassifiedViewHolder(
            ListingCardView(parent.context)
        )

    override fun onBindViewHolder(holder: RelatedClassifiedViewHolder, position: Int) {
        val classified = getItem(position)
        holder.bind(classified.toListingCardModel(), imageLoader)

        holder.itemView.setOnClickListener {
            // Ensure adapterPosition is still valid before accessing the data
            val current = holder.bindingAdapterPosition
            // NO_POSITION means the row is being removed or has no position yet, so the click is
            // ignored.
            if (current != RecyclerView.NO_POSITION) {
                clickListener?.onClassifiedClicked(getItem(current))
            }
        }

    }

}
