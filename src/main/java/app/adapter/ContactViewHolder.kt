/*
 * Wraps one inflated contact row and caches its name TextView, which the adapter fills on each
 * bind.
 */
package app.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemContactBinding

class ContactViewHolder(itemBinding: ItemContactBinding) : RecyclerView.ViewHolder(itemBinding.root) {

    private val nameView: TextView = itemBinding.tvContactName

    fun getNameView(): TextView {
        return nameView
    }
}
