/*
 * Binds one list row whose look follows focus: gaining focus reports adapterPosition to the
 * optional listener, applies the focused text colour and shows the detail icon, while losing focus
 * reverts both. The child views are looked up lazily on first access.
 */
package consent.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

open class BaseItemViewHolder(rootView: View,
                              private val listener: ViewClickListener?) : RecyclerView.ViewHolder(rootView) {
    private val textView: TextView by lazy {
        rootView.findViewById(ResourceIds.textView)
    }
    private val detailButton: ImageView by lazy {
        rootView.findViewById(ResourceIds.detailButton)
    }

    init {
        itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                listener?.onClick(itemView, adapterPosition)
                textView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.colorFocused))
                detailButton.visibility = View.VISIBLE
            } else {
                textView.setTextColor(ContextCompat.getColor(rootView.context, ColorRes.colorUnfocused))
                // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not
                // shift as focus moves.
                detailButton.visibility = View.INVISIBLE
            }
        }
    }

    fun setText(text: String) {
        textView.text = text
    }
}
