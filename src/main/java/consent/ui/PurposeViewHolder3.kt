/*
 * Holds one purpose list row, and create builds it by inflating LayoutIds.purposeListItem.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PurposeViewHolder3(rootView: View) : RecyclerView.ViewHolder(rootView) {

    companion object {
        /** The adapter's view type for this holder. */
        const val VIEW_TYPE = -14

        fun create(parent: ViewGroup): PurposeViewHolder3 {
            // The parent is passed so the row gets matching layout params. attachToRoot is false
            // because RecyclerView adds the holder's view itself.
            val rowView = LayoutInflater.from(parent.context).inflate(LayoutIds.purposeListItem, parent, false)

            return PurposeViewHolder3(
                rootView = rowView
            )
        }
    }
}
