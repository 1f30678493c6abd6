/*
 * Drives a grid of exactly 10 slots. Positions below items.size show a picked image with controls
 * for its ProgressState, and the remaining positions are add cells that ask the listener for a new
 * image. Slot 0 carries the main-photo label. Drag reordering swaps entries in items in place and
 * fixes the labels on the two affected holders by hand. Clicks are forwarded to the listener
 * together with the holder's current adapter position.
 */
package app.photopicker

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import keyed.codes.CodeKey
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import app.ui.binding2.PhotoPickerGridEmptyItemBinding
import app.ui.binding2.PhotoPickerGridItemBinding
import app.util.weakRef
import app.core.ServiceLocator
import eu.fenrifen.core.models.ImageDescriptor
import app.ui.binding.loadDescriptor
import app.catalog.LabelProvider
import list.OnItemMoveListener
import app.draft.ImagePickerListener
import app.insertion.state.ProgressState
import java.util.Collections

class PhotoPickerAdapter(
    private var items: List<Pair<ImageDescriptor, ProgressState>>,
    private var context: Context,
    listener: ImagePickerListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemMoveListener {

    /**
     * The property is delegated to weakRef() and is nullable, so each callback below goes through
     * ?. and does nothing when it reads null.
     */
    private var listener: ImagePickerListener? by weakRef()

    init {
        // The constructor parameter is not stored directly, so it is assigned through the delegate
        // here.
        this.listener = listener
    }

    /**
     * Only image slots can be dragged. The bounds check keeps drops inside 0..items.size-1, so
     * with 3 items a drop onto an add slot at position 5 is ignored. Collections.swap needs items
     * to be mutable at runtime.
     */
    override fun onItemMove(
        fromPosition: Int, toPosition: Int,
        holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ) {
        if (holder is GridViewHolder) {
            if (toPosition >= 0 && toPosition <= items.size - 1) {
                Collections.swap(items, fromPosition, toPosition)
                notifyItemMoved(fromPosition, toPosition)

                // Updating the title on drag and drop
                if (toPosition == 0) {
                    holder.title.visibility = View.VISIBLE
                    holder.title.text =
                        LabelProvider.getLabel(CodeKey.MainPhoto.key)
                    if (target is GridViewHolder)
                        target.title.visibility = View.GONE
                } else {
                    holder.title.visibility = View.GONE
                    if (target is GridViewHolder && fromPosition == 0) {
                        target.title.visibility = View.VISIBLE
                        target.title.text =
                            LabelProvider.getLabel(CodeKey.MainPhoto.key)
                    }
                }
            }
        }
    }

    /**
     * Filled positions get type 0 and the rest get type 1. For example, with 4 items, positions
     * 0–3 are images and positions 4–9 are add slots.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size > position) 0
        else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                val state = items[position]
                val stateProgressState = state.second
                val requestManager = Glide.with(context)
                val postRequestBuilder = requestManager.loadDescriptor(state.first).centerCrop()
                (holder as GridViewHolder).image.let { postRequestBuilder.into(it) }

                // Only the first slot is labelled as the main photo. Other slots must hide the
                // title explicitly, because a recycled holder may still show it.
                if (position == 0) {
                    holder.title.visibility = View.VISIBLE
                    holder.title.text =
                        LabelProvider.getLabel(CodeKey.MainPhoto.key)
                } else {
                    //We don't need title to be shown for other items
                    holder.title.visibility = View.GONE
                }

                // bindingAdapterPosition is read when the click happens, so it stays correct after
                // drags have reordered the items.
                holder.closer.setOnClickListener {
                    listener?.onImageSelected(holder.bindingAdapterPosition)
                }

                when (stateProgressState) {
                    is ProgressState.Completed -> {
                        holder.closer.visibility = View.GONE
                        holder.progressBar.visibility = View.GONE
                        holder.overlay.visibility = View.VISIBLE
                        holder.retryButton.visibility = View.VISIBLE
                        holder.overlay.background =
                            ColorDrawable(ContextCompat.getColor(context, R.color.mbd_danger_2))

                        // The click reports onImageRemoved and then resets this holder's view
                        // locally, before the listener rebinds anything.
                        holder.retryButton.setOnClickListener {
                            listener?.onImageRemoved(holder.bindingAdapterPosition)
                            holder.retryButton.visibility = View.GONE
                            holder.overlay.background =
                                ColorDrawable(ContextCompat.getColor(context, R.color.white))
                        }
                    }
                    is ProgressState.Cancelled -> {
                        // Cancelled shows only the closer, with no overlay, progress bar or retry.
                        holder.closer.visibility = View.VISIBLE
                        holder.progressBar.visibility = View.GONE
                        holder.retryButton.visibility = View.GONE
                        holder.overlay.visibility = View.GONE
                    }
                    is ProgressState.Progress -> {
                        holder.closer.visibility = View.GONE
                        holder.progressBar.visibility = View.VISIBLE
                        holder.retryButton.visibility = View.GONE
                        holder.overlay.visibility = View.VISIBLE
                        holder.overlay.background =
                            ColorDrawable(ContextCompat.getColor(context, R.color.white))
                        // toInt() truncates a fractional value, so 42.7 shows as 42.
                        holder.progressBar.progress =
                            stateProgressState.progress.toInt()
                    }
                }
            }
            1 -> {
                // Only the first empty slot, at position == items.size, shows "+". With 3 items,
                // slot 3 shows "+" and slots 4–9 are blank. Every empty slot still reacts to
                // clicks.
                if (position == items.size) {
                    (holder as AddViewHolder).label.text = "+"
                } else {
                    (holder as AddViewHolder).label.text = ""
                }

                holder.itemView.setOnClickListener {
                    listener?.onAddImageClicked()
                }
            }
        }
    }

    // Create a new view, which defines the UI of the list item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 inflates an image cell. Any other value inflates an add cell.
        return if (viewType == 0) {
            val binding = PhotoPickerGridItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            GridViewHolder(binding)
        } else {
            val binding = PhotoPickerGridEmptyItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            AddViewHolder(binding)
        }
    }

    // Fixed number of photo slots, filled or empty
    override fun getItemCount(): Int {
        // The count is always 10, whatever items.size is. With no items, all ten slots are add
        // cells. Entries after index 9 are never bound.
        return 10
    }

    /**
     * Holds the views of a filled slot, which onBindViewHolder switches between image, progress
     * and retry states.
     */
    inner class GridViewHolder(itemBinding: PhotoPickerGridItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val title: TextView = itemBinding.gridTitle
        val image: ImageView = itemBinding.gridImage
        val closer: ImageView = itemBinding.gridCloser
        val progressBar: ProgressBar = itemBinding.gridProgress
        val retryButton: ImageView = itemBinding.gridRetry
        val overlay: View = itemBinding.gridImageOverlay
    }

    /**
     * Holds the label of an add slot, which shows "+" or is left blank.
     */
    inner class AddViewHolder(itemBinding: PhotoPickerGridEmptyItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val label: TextView = itemBinding.loadImageIcon
    }
}
