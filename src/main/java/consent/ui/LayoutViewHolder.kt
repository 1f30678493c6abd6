/*
 * Wraps an inflated LayoutIds.layoutViewHolder view in a plain holder, and VIEW_TYPE is the value
 * an adapter returns to get one from create.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class LayoutViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    companion object {
        /** The adapter's view type for this holder. */
        const val VIEW_TYPE = -12

        /**
         * Inflating with attachToRoot false lets RecyclerView attach the view itself, while parent
         * still supplies the layout params.
         */
        fun create(parent: ViewGroup): LayoutViewHolder {
            return LayoutViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.layoutViewHolder,
                    parent,
                    false
                )
            )
        }
    }
}
