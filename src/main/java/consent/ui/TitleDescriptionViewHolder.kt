/*
 * Shows a title and a description in a list row. create inflates the row layout, and bind sets
 * both texts.
 */
package consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * TitleDescription item view.
 */
class TitleDescriptionViewHolder(rootView: View) :
    BaseViewHolder(rootView) {

    /**
     * Both views are looked up once at construction, so each bind only sets text.
     */
    private val titleView: TextView = rootView.findViewById(ResourceIds.text_view_title)
    private val descriptionView: TextView = rootView.findViewById(ResourceIds.text_view_description)

    fun bind(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }

    /**
     * View holder factory.
     */
    companion object {
        /** The adapter's view type for this holder. */
        const val VIEW_TYPE = -7

        fun create(parent: ViewGroup): TitleDescriptionViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_title_description, parent, false)
            return TitleDescriptionViewHolder(view)
        }
    }
}
