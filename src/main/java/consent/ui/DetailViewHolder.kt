/*
 * Binds a PurposeDisplayCategoryHeader to a row: the title always, the description only when it is
 * non-blank, then clears the row's accessibility actions.
 */
package consent.ui

import android.view.View
import android.widget.TextView
import com.mbdiffusion.machineryzone.R

class DetailViewHolder(itemView: View) : BaseViewHolder2(itemView) {
    private val titleLabel by lazy { itemView.findViewById<TextView>(R.id.textview_title) }
    private val descriptionLabel by lazy { itemView.findViewById<TextView>(R.id.textview_description) }

    fun bind(data: PurposeDisplayCategoryHeader) {
        titleLabel.text = data.title

        descriptionLabel.apply {
            // GONE removes the view from layout, and VISIBLE has to be set again because a
            // recycled holder may have been hidden by an earlier bind.
            if (data.description.isBlank()) {
                visibility = View.GONE
            } else {
                text = data.description
                visibility = View.VISIBLE
            }
        }

        itemView.clearAccessibilityActions()
    }

    companion object
}
