/*
 * Holds a field row; construction throws unless the view is a ParameterItem.
 */
package app.ui.fields

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ParameterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val item = view as ParameterItem
}
