/*
 * Recycler row that shows one title string; the companion inflates the row layout into a parent,
 * and setTitle writes into the row's text view.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class AppTitleViewHolder(private val view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

    companion object {

        /**
         * Inflates with attachToRoot set to false, so the RecyclerView itself adds the row to the
         * parent.
         */
        fun create(parent: ViewGroup): AppTitleViewHolder {
            return AppTitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            LayoutIds.didomiItemAppTitle,
                            parent,
                            false
                    )
            )
        }
    }

    private val titleView: TextView = view.findViewById(ResourceIds.didomiItemAppTitleTextView)

    fun setTitle(text: String) {
        titleView.text = text
    }
}
