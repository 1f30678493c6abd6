/*
 * Wraps a list row holding one progress bar, kept as a field taken from the binding.
 */
package dealer.adapter

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.account.databinding.ItemProgressBinding

class LoadingViewHolder(itemBinding: ItemProgressBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val loadingIndicator: ProgressBar = itemBinding.bottomLoadingIndicator
}
