/*
 * Binds one carrier row and routes its contact and website taps to the listener. A tap is
 * forwarded only while the holder is still bound to the position it was bound with.
 */
package app.shipping

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listing.ListingItemListener
import listing.ListingItemView
import listing.ListingUiModel

class TransporterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  fun bind(
    uiModel: ListingUiModel,
    position: Int,
    listener: TransporterListingAdapterListener?
  ) {
    with(itemView as ListingItemView) {
      if (listener == null) {
        bind(uiModel, null)
      } else {
        val clickListener = object : ListingItemListener {
          override fun onContactClick() {
            // If the holder has been rebound, say from row 3 to row 7, or has no position (-1),
            // the old listener's tap is ignored.
            if (bindingAdapterPosition == position) {
              listener.onContactClicked(position)
            }
          }
          
          override fun onWebsiteClick() {
            if (bindingAdapterPosition == position) {
              listener.onWebsiteClicked(position)
            }
          }
        }
        bind(uiModel, clickListener)
      }
    }
  }
}
