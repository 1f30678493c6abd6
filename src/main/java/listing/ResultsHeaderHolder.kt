package listing

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.SearchResultItemBinding

/**
 * Holds the row above the results that tells how many ads were found.
 */
class ResultsHeaderHolder(itemBinding: SearchResultItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val resultsText: TextView = itemBinding.tvSearchResult
}
