/*
 * Shows a titled, horizontally scrolling row of related-ad cards. setCalmeNo copies the title, the
 * image loader and the list of classifieds into the inner adapter and asks the RecyclerView to
 * redraw every card. Each bound card gets a click handler that reports its own classified to
 * whichever Listener is set when the tap happens. Because the listener is read at click time,
 * setListener can be called before or after setCalmeNo.
 */
package eu.fenrifen.mbd.components.calmeno

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.CalmeNoSectionBinding
import app.welnevan.WelneVanWrapper
import com.bumptech.glide.RequestManager
import eu.fenrifen.core.models.classified.ModelRelatedClassified
import listingcard.ListingCardView
import listingcard.toListingCardModel

/**
 * The related ads section of the ad page: a title over a horizontal list of ad cards. A tap on a
 * card goes to the [Listener].
 */
class MBDCalmeNoSectionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onClassifiedClick(classified: ModelRelatedClassified)
    }

    /**
     * Property initialisers run in declaration order before init, so binding and adapter already
     * exist when init wires the RecyclerView.
     */
    private val binding = CalmeNoSectionBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = CardAdapter()
    private var listener: Listener? = null

    init {
        orientation = VERTICAL
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The whole list is replaced on each call. The loader is set before the notify, so every
     * redrawn card uses the new loader, which may be null.
     */
    fun setCalmeNo(viewState: WelneVanWrapper, loader: RequestManager?) {
        binding.titleLabel.text = viewState.model.title
        adapter.loader = loader
        adapter.items = viewState.model.classifieds
        adapter.notifyDataSetChanged()
    }

    /**
     * Inner class so that its click handlers can read the outer listener field.
     */
    private inner class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<ModelRelatedClassified> = emptyList()
        var loader: RequestManager? = null

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ListingCardView(parent.context)) {}

        /**
         * The cast holds because onCreateViewHolder only ever creates ListingCardView items.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val classified = items[position]
            (holder.itemView as ListingCardView).bind(classified.toListingCardModel(), loader)
            // The handler is replaced on every bind, so a recycled card reports the classified it
            // now shows, not an earlier one.
            holder.itemView.setOnClickListener { listener?.onClassifiedClick(classified) }
        }
    }
}
