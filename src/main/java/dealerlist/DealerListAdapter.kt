/*
 * Shows a list of DealerState entries in a RecyclerView, mixing dealer cells, a result header,
 * leaderboard banners and a loading row. getItemViewType maps each entry through
 * DealerDisplayType.fromDescriptor to a view-type constant, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder fills it in. The public dealers, isLoadingMore and
 * sortLabel fields are read on every bind, and the adapter never notifies itself when they change.
 * Tapping a dealer records it in selection before the listener runs, and that dealer gets a grey
 * background when highlighting is enabled.
 */
package dealerlist

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.classifieds.AdLoaderState
import app.classifieds.DealerState
import app.core.ServiceLocator
import listing.selectionSettings
import app.account.databinding.ItemProgressBinding
import app.listeners.ItemClickListener
import app.ui.binding.loadDescriptor
import app.ui.binding.withAdaptiveScale
import app.ui.binding2.DealerListCellBinding
import app.ui.binding2.LeaderboardCellBinding
import app.ui.binding2.SearchResultItemBinding
import com.bumptech.glide.Glide
import com.mbdiffusion.machineryzone.R
import dealer.adapter.BannerViewHolder
import dealer.adapter.DealerViewHolder
import dealer.adapter.LoadingViewHolder
import dealer.adapter.SearchResultViewHolder
import eu.fenrifen.mbd.backend.models.DealerDisplayType
import keyed.codes.CodeKey
import ui.selection.SelectionHistory

class DealerListAdapter(
    dealers: List<DealerState>?,
    private val context: Context,
    private val listener: ItemClickListener,
    private val showNumberResults: Boolean = true) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once, it converts the dp padding of the logo view to pixels.
     */
    private val density: Float
    var dealers: List<DealerState>? = dealers
    var isLoadingMore = false
    var sortType = 0
    var sortLabel: String = ""
    val selection = SelectionHistory<DealerState>()

    init {
        density = context.resources.displayMetrics.density
    }

    override fun getItemCount(): Int {
        // A null list counts as empty. The count is only the list size, so while isLoadingMore is
        // set the loading row takes over the last of these positions instead of adding one.
        return if (dealers == null) 0 else dealers!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 10 entries and isLoadingMore true, position 9 becomes VIEW_TYPE_LOADING
        // whatever entry sits there.
        return when (isLoadingMore && position == itemCount - 1) {
            true -> VIEW_TYPE_LOADING
            else -> when (DealerDisplayType.fromDescriptor(dealers?.getOrNull(position))) {
                DealerDisplayType.Normal -> VIEW_TYPE_DEALER
                DealerDisplayType.ResultsHeader -> VIEW_TYPE_NUMBER_RESULTS
                DealerDisplayType.LeaderboardAd -> VIEW_TYPE_LEADERBOARD_AD
                DealerDisplayType.ParallaxAd,
                DealerDisplayType.NativeAd,
                null -> VIEW_TYPE_AD
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_NUMBER_RESULTS -> {
                // The header shows sortLabel as it is; when showNumberResults is false, the holder
                // keeps its inflated text.
                if (showNumberResults) {
                    (holder as SearchResultViewHolder).resultText.text = sortLabel
                }
            }
            VIEW_TYPE_LEADERBOARD_AD -> {
                // Only a DealerRequest entry carries the banner loader; any other entry leaves the
                // holder untouched.
                val request = dealers?.getOrNull(position) as? DealerState.DealerRequest ?: return
                // Binds only if the holder still sits at this position and is a BannerViewHolder.
                // The ad view is attached only for a BannerLoaderState with a non-null adView, but
                // the banner is made visible either way.
                if (holder.bindingAdapterPosition == position && holder is BannerViewHolder) {
                    (request.loader as? AdLoaderState.BannerLoaderState)?.loader?.adView?.let {
                        holder.attachView(it)
                    }
                    holder.banner.visibility = View.VISIBLE
                    // Fades to full opacity over 200 ms; a ViewPropertyAnimator starts on its own
                    // without start().
                    holder.banner.animate().alpha(1.0f).setDuration(200)
                }
            }
            VIEW_TYPE_DEALER -> {
                // get throws for a position past the end of the list; an entry that is not a
                // DealerItem is skipped.
                val dealer = dealers?.get(position) as? DealerState.DealerItem ?: return
                (holder as DealerViewHolder).apply {
                    name.text = dealer.dealer.name
                    // highlight the currently selected dealer
                    when {
                        // Matches by dealer id, so a reloaded list still highlights the same
                        // dealer. Both branches set a colour because holders are recycled and
                        // would otherwise keep an old background.
                        dealer.dealer.id == (selection.selected as? DealerState.DealerItem)?.dealer?.id
                            && ServiceLocator.services.selectionSettings.highlightEnabled -> container.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_selected))
                        else -> container.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                    }
                    // Each text is reset on every bind, with a single space for a null value, so a
                    // recycled cell never keeps the previous dealer's text.
                    activity.text = dealer.dealer.activity ?: " "
                    location.text = dealer.dealer.location ?: " "
                    otherAddresses.text = dealer.dealer.otherAddressLabel ?: " "
                    dealer.dealer.brands?.let {
                        // Only the localized brands label is bold; brands [A, B] give the label,
                        // then ": A, B" in normal weight.
                        val location = ServiceLocator.localization.labels.getLabel(CodeKey.Brands.key)
                        val label = SpannableStringBuilder()
                            .append(location, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            .append(": ")
                            .append(it.joinToString(", "))
                        brands.text = label
                    } ?: let {
                        brands.text = " "
                    }

                    dealer.dealer.nbClassifieds?.let {
                        // The count goes through toInt and is followed by the localized
                        // classified-count label, giving text such as 12 and then that label.
                        resultCount.text = "${it.toInt()} ${ServiceLocator.localization.labels.getLabel(CodeKey.ClassifiedCount.key)}"
                    } ?: let {
                        resultCount.text = " "
                    }
                    // dealerPhoto ends up as the value of Glide's into call, so it is non-null
                    // only when the dealer has a logo.
                    val dealerPhoto = dealer.dealer.logo?.let { photo ->
                        photo.let {
                            photo.let {
                                photo.let {
                                    this.photo.scaleType = ImageView.ScaleType.FIT_CENTER

                                    // The arguments are left, top, right and bottom padding in dp:
                                    // 14, 6, 6 and 11. At density 2.0 that is 28, 12, 12 and 22
                                    // px.
                                    this.photo.setPadding(
                                        (14 * density).toInt(),
                                        (6 * density).toInt(),
                                        (6 * density).toInt(),
                                        (11 * density).toInt()
                                    )

                                    Glide.with(context)
                                        .loadDescriptor(it)
                                        .withAdaptiveScale()
                                        .into(this.photo)
                                }

                            }

                        }

                    }

                    // Without a logo, the placeholder is shown cropped, and any padding left from
                    // an earlier logo bind is cleared.
                    if (dealerPhoto == null) {
                        this.photo.scaleType = ImageView.ScaleType.CENTER_CROP
                        this.photo.setPadding(0, 0, 0, 0)
                        Glide.with(context).load(R.drawable.no_image_listing).into(photo)
                    }
                    // selection is updated before the listener runs, so the listener sees the new
                    // choice; the grey highlight appears only once the cells are bound again.
                    holder.itemView.setOnClickListener {
                        selection.select(dealer)
                        listener.onItemClick(dealer)
                    }
                }
            }
            else -> (holder as? LoadingViewHolder)?.loadingIndicator?.isIndeterminate = true
        }
    }

    /**
     * Every other view type, including VIEW_TYPE_AD and VIEW_TYPE_LOADING, gets a
     * LoadingViewHolder, whose indicator the else branch of onBindViewHolder sets to
     * indeterminate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEALER -> DealerViewHolder(
                DealerListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_NUMBER_RESULTS -> SearchResultViewHolder(
                SearchResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_LEADERBOARD_AD -> BannerViewHolder(
                LeaderboardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> LoadingViewHolder(
                ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * These only need to be distinct from each other; negative values are allowed as view types.
     */
    companion object {
        private const val VIEW_TYPE_DEALER = 2
        private const val VIEW_TYPE_NUMBER_RESULTS = 1
        private const val VIEW_TYPE_LOADING = -1
        private const val VIEW_TYPE_AD = -2
        private const val VIEW_TYPE_LEADERBOARD_AD = 0
    }
}
