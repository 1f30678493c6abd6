/*
 * Reads rows from the SelectionState at every bind and keeps no copy of its values, so in-place
 * edits to the state's items are what later binds and the screen see.
 */
package selection.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.classified.category.SelectableValue
import item.selection.SelectionListener
import item.selection.SelectionMode
import item.selection.SelectionState

/**
 * Rows of the state's view, checked when in the state's items. In Single mode a click picks the
 * value and reports it; in Multiple mode it toggles the value in the state's items, which the
 * screen reports once confirmed.
 */
class SelectionAdapter(private val state: SelectionState) :
    RecyclerView.Adapter<SelectionAdapter.ItemViewHolder>() {

    private var listener: SelectionListener? = null

    fun getListener(): SelectionListener? = listener
    fun setListener(value: SelectionListener?) { listener = value }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because both platform layouts inflated below have a CheckedTextView root.
         */
        val label: CheckedTextView = view as CheckedTextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layout = if (state.mode == SelectionMode.Multiple) android.R.layout.simple_list_item_multiple_choice
        else android.R.layout.simple_list_item_single_choice
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = state.view?.getItemAt(position) ?: return
        holder.label.text = item.text
        holder.label.isChecked = state.items.contains(item)
        // The position is read when the click happens, so a row moved since binding passes its
        // current position.
        holder.itemView.setOnClickListener { onClicked(item, holder.bindingAdapterPosition) }
    }

    private fun onClicked(item: SelectableValue, position: Int) {
        if (state.mode == SelectionMode.Multiple) {
            // remove returns false when the value was absent, so one call unchecks a present value
            // or else adds it; only the tapped row is redrawn.
            if (!state.items.remove(item)) state.items.add(item)
            notifyItemChanged(position)
        } else {
            state.setItem(item)
            // The previously checked row must lose its mark too, and its position is unknown here,
            // so every row is rebound.
            notifyDataSetChanged()
            listener?.onItemSelected(item)
        }
    }

    override fun getItemCount(): Int = state.view?.itemCount ?: 0
}
