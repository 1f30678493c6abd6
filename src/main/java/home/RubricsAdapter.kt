/*
 * Displays rubric tiles with an icon and a capitalized label, and picks the text color and click
 * behaviour from each rubric id. onCreateViewHolder inflates a tile and, when more rubrics exist
 * than columns fit, widens it with computeColumnCount and computeItemWidth. Both read the width
 * from the listener, or from the system display width when the listener is gone. onBindViewHolder
 * routes taps to one of three click handlers, which log an analytics event for some ids and then
 * ask HomeViewListener to open a rubric or a search. Once the listener is null, taps still log but
 * open nothing.
 */
package home

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EntrUo
import app.analytics2.EntrUs
import app.analytics2.EntrUsdu
import app.core.ServiceLocator
import app.listeners.HomeViewListener
import app.ui.binding.loadDescriptor
import app.ui.binding2.ItemRubricBinding
import app.util.capitalize
import app.util.weakRef
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelSearchQuery
import kotlin.math.floor

class RubricsAdapter(
    private val rubrics: List<ModelRubric>,
    listener: HomeViewListener
) :
    RecyclerView.Adapter<RubricsAdapter.RubricViewHolder>() {
    /**
     * The listener is held through a weak reference.
     */
    private var listener by weakRef<HomeViewListener>()

    /**
     * Counts how many tiles of viewWidth fit across the available width, rounded down; e.g. 1080
     * px over 300 px gives 3.
     */
    private fun computeColumnCount(viewWidth: Int): Int {
        val availableWidth = listener?.getAvailableWidth(this) ?: Resources.getSystem().displayMetrics.widthPixels
        return floor((availableWidth / viewWidth).toFloat()).toInt()
    }

    private fun computeItemWidth(view: View): Int {
        // Widths below 90 px count as 90 before the column count is taken, so the divisor is
        // always at least 90.
        val withToApply =
            if (view.layoutParams.width < 90) {
                90
            } else {
                view.layoutParams.width
            }

        val numberOfVisible = computeColumnCount(withToApply)

        val screenWidth = listener?.getAvailableWidth(this) ?: Resources.getSystem().displayMetrics.widthPixels

        // Only 90% of the width is shared out; e.g. 1080 px with 300 px tiles gives 3 columns and
        // floor(972 / 3) = 324 px. A 60 px tile counts as 90, giving 12 columns and floor(972 /
        // 12) = 81, which the final check lifts back to 90.
        val availableWidth = screenWidth * 0.9
        // When the available width is narrower than one tile the column count is 0, and the tile
        // keeps its own width instead of dividing.
        val width = if (numberOfVisible != 0) floor(availableWidth / numberOfVisible).toInt() else withToApply
        return if (width >= 90) {
            width
        } else {
            90
        }
    }

    private fun trackRubricClick(item: ModelRubric) {
        // Only ids -600, -500 and -400 send an event; every other id goes untracked.
        when (item.id) {
            -600 -> ServiceLocator.services.tracker
                .track(EntrUs)
            -500 -> ServiceLocator.services.tracker
                .track(EntrUsdu)
            -400 -> ServiceLocator.services.tracker
                .track(EntrUo)
        }
    }

    private fun onRubricClick(item: ModelRubric, view: View) {
        trackRubricClick(item)
        listener?.openRubric(item, item.id)
    }

    /**
     * Id -400 opens a search of catalog type RENTAL and -500 one of type SEARCH, each after
     * logging; any other id does nothing here.
     */
    private fun onSpecialRubricClick(item: ModelRubric, view: View) {
        if (item.id == -400) {
            trackRubricClick(item)
            listener?.openSearch(
                ModelSearchQuery(CatalogType.RENTAL)
            )
        } else if (item.id == -500) {
            trackRubricClick(item)
            listener?.openSearch(
                ModelSearchQuery(CatalogType.SEARCH)
            )
        }
    }

    private fun onDefaultRubricClick(item: ModelRubric, view: View) {
        trackRubricClick(item)
        listener?.openRubric(item, item.id)
    }

    init {
        // RecyclerView holds back restoring saved layout state until this adapter has items.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return rubrics.size
    }

    override fun onBindViewHolder(
        holder: RubricViewHolder,
        position: Int
    ) {
        val rubric = rubrics[position]
        holder.textView.text =
            rubric.text?.capitalize()
        // Ids -600, -700 and 25 use the primary color and open the rubric itself. Ids -400 and
        // -500 use the primary color and open a search. Every other id is grey and opens the
        // rubric.
        if (rubric.id == -600 || rubric.id == -700 || rubric.id == 25) {
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
            holder.itemView.setOnClickListener { view ->
                onRubricClick(
                    rubric,
                    view
                )
            }
        } else if (rubric.id == -400 || rubric.id == -500) {
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
            holder.itemView.setOnClickListener { view ->
                onSpecialRubricClick(
                    rubric,
                    view
                )
            }
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
            holder.itemView.setOnClickListener { view -> onDefaultRubricClick(rubric, view) }
        }
        // A rubric without a thumbnail loads the no_image drawable, so a recycled holder does not
        // keep the icon of the rubric it showed before.
        rubric.thumbnail
            ?.let {
                Glide.with(holder.iconView.context)
                    .loadDescriptor(it)
                    .into(holder.iconView)
            }
            ?: Glide.with(holder.iconView.context)
                .loadDescriptor(ImageDescriptor.IntDescriptor(R.drawable.no_image))
                .into(
                    holder.iconView
                )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RubricViewHolder {
        val binding = ItemRubricBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        //Forçer la taille de la view => c'est cela qui définit le nombre de colonnes et donc coupe à hauteur d'écran ou non

        if (itemCount > computeColumnCount(binding.root.layoutParams.width)) {
            // Reached only when the rubrics outnumber the columns that fit at the inflated width,
            // e.g. 8 rubrics with 3 fitting columns; with 3 or fewer the inflated width is kept.
            binding.root.layoutParams.width = computeItemWidth(binding.root)
        }
        return RubricViewHolder(binding)
    }

    class RubricViewHolder(itemBinding: ItemRubricBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val iconView: ImageView = itemBinding.ivRubric
        val textView: TextView = itemBinding.tvRubric

    }

    companion object
}
