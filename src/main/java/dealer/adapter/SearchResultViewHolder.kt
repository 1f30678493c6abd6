/*
 * Wraps a search result row, keeping its single text view from the binding for the adapter to
 * fill.
 */
package dealer.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SearchResultItemBinding

class SearchResultViewHolder(itemBinding: SearchResultItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val resultText: TextView = itemBinding.tvSearchResult
}
