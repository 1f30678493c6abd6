/*
 * Row holder that keeps the platform list item's single text view for binding.
 */
package app.belbenor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RubricViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val label: TextView = view.findViewById<TextView>(android.R.id.text1)!!
}
