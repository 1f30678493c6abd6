/*
 * Shows a row of top rubric tiles with a rounded, center-cropped thumbnail and a capitalized
 * label, and turns each tap into a search for that rubric. Tile width is set when the holder is
 * created. If more rubrics exist than columns fit, computeItemWidth spreads 90% of the listener's
 * available width over at least two columns. On a tap, an analytics event chosen by rubricType and
 * the tapped position is logged first. HomeViewListener then opens a ModelSearchQuery built from
 * the rubric. The listener is held directly and is non-null, so every tap reaches it.
 */
package home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.EntralHaut
import app.analytics2.EntralHautMob
import app.analytics2.EntralHautPri
import app.analytics2.EntralMoTe
import app.analytics2.EntralMoTer
import app.analytics2.EntralPoss
import app.analytics2.EntralRou
import app.analytics2.EntralSoTe
import app.analytics2.EntralTCh
import app.analytics2.EntralWheel
import app.core.ServiceLocator
import app.home.ScrollTarget
import app.listeners.HomeViewListener
import app.ui.binding.loadDescriptor
import app.ui.binding2.ItemTopRubricBinding
import app.util.capitalize
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelSearchQuery
import kotlin.math.floor
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class TopRubricsAdapter(
    private val rubriques: List<ModelRubric>,
    private val listener: HomeViewListener,
    private val rubricType: ScrollTarget
) : RecyclerView.Adapter<TopRubricsAdapter.TopRubricViewHolder>() {
    /**
     * Rounds down how many tiles of viewWidth fit across the width the listener reports for this
     * adapter; e.g. 1000 px over 250 px gives 4.
     */
    private fun computeColumnCount(viewWidth: Int): Int {
        val availableWidth = listener.getAvailableWidth(this)
        return floor((availableWidth / viewWidth).toFloat()).toInt()
    }

    private fun computeItemWidth(view: View): Int {
        // Widths below 90 px count as 90, so the column count is taken against a divisor of at
        // least 90.
        val withToApply =
            if (view.layoutParams.width < 90) {
                90
            } else {
                view.layoutParams.width
            }

        var numberOfVisible = computeColumnCount(withToApply) // show at least 2 items
        // Zero or one fitting column becomes two; e.g. 1000 px with 600 px tiles fits 1 column,
        // raised to 2, so each tile gets floor(900 / 2) = 450 px.
        if (numberOfVisible <= 1) {
            numberOfVisible = 2
        }
        val availableWidth = listener.getAvailableWidth(this)
        val width = floor(availableWidth * 0.9 / numberOfVisible).toInt()
        // Results below 90 px are lifted to 90; e.g. 100 px available over 2 columns gives
        // floor(90 / 2) = 45, and 90 is returned.
        return if (width >= 90) {
            width
        } else {
            90
        }
    }

    private fun trackTopRubricClick(position: Int) {
        // ScrollTarget.Top uses one set of five events and every other target uses a second set.
        // Positions above 4 log nothing.
        when (rubricType) {
            ScrollTarget.Top -> {
                when (position) {
                    0 -> ServiceLocator.services.tracker
                        .track(
                            EntralHaut
                        )
                    1 -> ServiceLocator.services.tracker
                        .track(
                            EntralHautMob
                        )
                    2 -> ServiceLocator.services.tracker
                        .track(
                            EntralHautPri
                        )
                    3 -> ServiceLocator.services.tracker
                        .track(
                            EntralRou
                        )
                    4 -> ServiceLocator.services.tracker
                        .track(
                            EntralTCh
                        )
                }
            }
            else -> {
                when (position) {
                    0 -> ServiceLocator.services.tracker
                        .track(
                            EntralMoTe
                        )
                    1 -> ServiceLocator.services.tracker
                        .track(
                            EntralSoTe
                        )
                    2 -> ServiceLocator.services.tracker
                        .track(
                            EntralWheel
                        )
                    3 -> ServiceLocator.services.tracker
                        .track(
                            EntralMoTer
                        )
                    4 -> ServiceLocator.services.tracker
                        .track(
                            EntralPoss
                        )
                }
            }
        }
    }

    /**
     * Tracking runs before the search opens, so the event is logged even if opening the search
     * fails.
     */
    private fun onTopRubricClick(position: Int, rubric: ModelRubric, view: View) {
        trackTopRubricClick(position)
        listener.openSearch(
            ModelSearchQuery(
                rubric
            )
        )
    }

    init {
        // RecyclerView holds back restoring saved layout state until this adapter has items.
        stateRestorationPolicy = StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun getItemCount(): Int {
        return rubriques.size
    }

    override fun onBindViewHolder(
        holder: TopRubricViewHolder,
        position: Int
    ) {
        val rubric = rubriques[position]
        holder.textView.text = rubric.text?.capitalize()

        if (!ServiceLocator.services.settings.isTablet) {
            // Loads the thumbnail URL, or the no_image drawable when it is null, without a fade,
            // center-cropped with 5 px rounded corners.
            Glide.with(holder.itemView.context)
                .loadDescriptor(
                    rubric.thumbnailUrl
                        ?: ImageDescriptor.IntDescriptor(R.drawable.no_image)
                )
                .dontAnimate()
                .transform(
                    CenterCrop(),
                    RoundedCorners(5)
                )
                .into(holder.iconView)
        } else {
            Glide.with(holder.itemView.context)
                .loadDescriptor(
                    rubric.thumbnailUrl
                        ?: ImageDescriptor.IntDescriptor(R.drawable.no_image)
                )
                .dontAnimate()
                .transform(
                    CenterCrop(),
                    RoundedCorners(5)
                )
                .into(holder.iconView)
        }
        // The position captured at bind time is what tracking receives, so the logged event
        // follows that position.
        holder.itemView.setOnClickListener { view -> onTopRubricClick(position, rubric, view) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TopRubricViewHolder {
        val binding = ItemTopRubricBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        //Forçer la taille de la view => c'est cela qui définit le nombre de colonnes et donc coupe à hauteur d'écran ou non
        if (itemCount > computeColumnCount(binding.root.layoutParams.width)) {
            // Reached only when the rubrics outnumber the columns that fit at the inflated width;
            // e.g. 6 rubrics and 4 fitting columns trigger it, while 4 or fewer keep the inflated
            // width.
            binding.root.layoutParams.width = computeItemWidth(binding.root)
        }
        return TopRubricViewHolder(binding)
    }

    class TopRubricViewHolder(itemBinding: ItemTopRubricBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val iconView: ImageView = itemBinding.ivTopRubrique
        val textView: TextView = itemBinding.tvTopRubrique

    }

    companion object
}
