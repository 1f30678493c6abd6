/*
 * Shows a list of selectable values as plain one-line rows and passes a tapped row's value to a
 * selection listener. The list is a public var, so a caller can swap it and then notify the
 * adapter.
 */
package app.belbenor

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.autocomplete.SelectionListener
import app.classified.category.SelectableValue

class RubricAdapter(
    var results: List<SelectableValue>,
    private val listener: SelectionListener
) : RecyclerView.Adapter<RubricViewHolder>() {
    override fun onBindViewHolder(holder: RubricViewHolder, position: Int) {
        val rubric = results[position]
        holder.label.text = rubric.text
        // Each bind replaces the click handler, so a recycled row reports the value it shows now.
        holder.itemView.setOnClickListener {
            listener.onItemSelected(rubric)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RubricViewHolder {
        return RubricViewHolder(
            LayoutInflater.from(parent.context).inflate(
                android.R.layout.simple_list_item_1,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = results.size

}
