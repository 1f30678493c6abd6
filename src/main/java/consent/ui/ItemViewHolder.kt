/*
 * Inflates the shared item layout and wraps it in a RecyclerView view holder through the companion
 * factory.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object Factory {
        fun create(parent: ViewGroup): ItemViewHolder {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemLayout, parent, false)
            return ItemViewHolder(view)
        }
    }
}
