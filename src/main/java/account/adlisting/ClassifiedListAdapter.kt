/*
 * Shows classifieds as RecyclerView rows, plus one trailing progress row while isLoading is true.
 * Each item row is bound with its state in the shared SelectionController, whether it equals the
 * highlight's selected item, its position and the listener. The classifieds list and isLoading are
 * public vars, and the adapter sends no change notifications itself.
 */
package account.adlisting

import app.account.databinding.ClassifiedItemBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.databinding.ItemProgressBinding
import app.util.weakRef
import eu.fenrifen.core.models.classified.ModelMyClassified
import ui.selection.SelectionController
import ui.selection.SelectionHistory

class ClassifiedListAdapter(
    classifieds: List<ModelMyClassified>,
    val selectionController: SelectionController<ModelMyClassified>,
    listener: AccountAdListingAdapterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stored through the weakRef() delegate, so the constructor value is assigned in init.
     */
    private var listener: AccountAdListingAdapterListener? by weakRef()
    var classifieds: List<ModelMyClassified> = classifieds

    var isLoading = false

    val highlight = SelectionHistory<ModelMyClassified>()

    init {
        this.listener = listener
    }

    /**
     * Only swaps in an empty list; the caller must notify the adapter for rows to go.
     */
    fun clear() {
        classifieds = emptyList()
    }

    /**
     * Also passes the real item count to the selection controller as its threshold. Example: 10
     * classifieds while loading gives a threshold of 10 and a count of 11.
     */
    override fun getItemCount() = classifieds.size.also { selectionController.setThreshold(it, false) } + if (isLoading) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        // While loading, the count has one extra row after the classifieds, which shows as
        // progress.
        isLoading && position == getItemCount() - 1 -> VIEW_LOADING
        // A position past the list while not loading falls through to VIEW_INVALID.
        classifieds.getOrNull(position) != null -> VIEW_ITEM
        else -> VIEW_INVALID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_ITEM -> {
            ClassifiedViewHolder.ClassifiedItemViewHolder(ClassifiedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        else -> {
            // Every type other than VIEW_ITEM, VIEW_INVALID included, gets a progress row.
            ClassifiedViewHolder.LoadingViewHolder(ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_ITEM -> {
                // VIEW_ITEM is only chosen when getOrNull found an entry at this position.
                with(classifieds[position]) {
                    (holder as ClassifiedViewHolder.ClassifiedItemViewHolder).bind(this, selectionController.isSelected(this), highlight.selected == this, position, listener)
                }
            }
            else -> {
                if (holder is ClassifiedViewHolder.LoadingViewHolder) {
                    holder.progressBar.isIndeterminate = true
                }
            }
        }
    }

    private companion object {
        private const val VIEW_ITEM = 0
        private const val VIEW_LOADING = -1
        private const val VIEW_INVALID = -2
    }
}
