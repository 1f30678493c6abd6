/*
 * Holds a view that is not a field row, returning it unchanged.
 */
package app.ui.fields

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlainViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val itemView get() = view
}
