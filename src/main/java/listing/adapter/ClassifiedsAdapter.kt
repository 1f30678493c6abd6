/*
 * Binds a list of AdItem entries into a RecyclerView, giving each position one of several row
 * kinds: classified rows (normal, auction, search, flash), native, parallax and leaderboard ad
 * slots, a results-count header, OfferCardView component rows and a progress row. getItemViewType
 * turns each item's AdDisplayType into a view type code. onCreateViewHolder builds a card or list
 * holder for that code, depending on sortType. onBindViewHolder then fills the holder from the
 * item at the same position. Clicks go through private handlers that either record the item in
 * clickEvents and call onItemChanged, or call onModelUpdated on the listener. Flash rows own a
 * countdown Timer per holder, which is cancelled on rebind, recycle and detach.
 */
package listing.adapter

import android.graphics.Paint
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AuctionCardCellBinding
import app.ui.binding2.AuctionListCellBinding
import app.ui.binding2.FlashCardCellBinding
import app.ui.binding2.LeaderboardCellBinding
import app.ui.binding2.NativeAdCardBinding
import app.ui.binding2.NativeListCellBinding
import app.ui.binding2.NormalCardCellBinding
import bindings.NormalListCellBinding
import app.ui.binding2.ParallaxCardCellBinding
import app.ui.binding2.ParallaxListCellBinding
import app.ui.binding2.RechercheCardCellBinding
import app.ui.binding2.RechercheListCellBinding
import app.ui.binding2.SearchResultItemBinding
import app.ui.binding2.VenteFlashListCellBinding
import keyed.codes.CodeKey
import com.bumptech.glide.RequestManager
import com.mbdiffusion.machineryzone.R
import app.core.ServiceLocator
import listing.selectionSettings
import app.account.databinding.ItemProgressBinding
import app.listing.model.ViewMode
import eu.fenrifen.core.models.AdFormatType
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.mbd.backend.models.AdDisplayType
import app.ui.binding.loadDescriptor
import app.ui.binding.withAdaptiveScale
import app.ui.binding.withScaleType
import app.model.callback.ModelCallback
import app.listing.AuctionViewHolder
import app.listing.ComponentHolder
import app.listing.FlashViewHolder
import app.listing.LeaderboardBannerHolder
import app.listing.ListingHolder
import app.listing.LoadingHolder
import app.listing.NativeAdHolder
import app.listing.ParallaxBannerHolder
import listing.RechercheViewHolder
import listing.ResultsHeaderHolder
import app.classifieds.AdLoaderState
import app.classifieds.AdItem
import app.offercard.OfferCardView
import ui.selection.SelectionHistory
import app.support2.toApplicationType
import app.util.CurrencyFormats
import app.util.remainingTime
import app.util.weakRef
import app.classifieds.ui.AdEligibilityChecker
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * classifieds seeds the public property of the same name. listener and adCellListener are passed
 * to weakRef-delegated properties in init. imageLoader loads thumbnails and placeholders, and
 * handler receives the countdown updates that flash timers post from their own threads.
 */
class ClassifiedsAdapter(
    classifieds: List<AdItem>?,
    private val rubricName: String?,
    listener: ModelCallback,
    adCellListener: AdEligibilityChecker,
    private val showNumberResults: Boolean = true,
    private val imageLoader: RequestManager,
    private val handler: Handler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemViewType maps each AdDisplayType to one of these codes, and onCreateViewHolder and
     * onBindViewHolder branch on the same codes. LOADING_VIEW_TYPE (-1) and UNKNOWN_VIEW_TYPE (-2)
     * have no branch of their own in either when, so both fall into the else cases and end up as a
     * progress row.
     */
    companion object {
        private const val NORMAL_VIEW_TYPE = 0
        private const val AUCTION_VIEW_TYPE = 1
        private const val SEARCH_VIEW_TYPE = 2
        private const val FLASH_VIEW_TYPE = 3
        private const val AD_VIEW_TYPE = 4
        private const val LOADING_VIEW_TYPE = -1
        private const val PARALLAX_VIEW_TYPE = 6
        private const val LEADERBOARD_VIEW_TYPE = 7
        private const val RESULTS_HEADER_VIEW_TYPE = 5
        private const val UNKNOWN_VIEW_TYPE = -2
        private const val LISTING_COMPONENT_VIEW_TYPE = 8
    }

    /**
     * Read when a holder is created: 2 inflates card layouts and any other value inflates list
     * layouts. During bind, 1 lets focused classifieds show viewBottom. The view type code does
     * not include sortType, so holders that already exist keep the layout they were inflated with.
     */
    var sortType: Int = 0
    /**
     * getItemCount reads this list's size, so null gives zero rows. Replacing the list needs the
     * usual RecyclerView notify call from whoever sets it.
     */
    var classifieds: List<AdItem>? = classifieds
    /**
     * Read only by the results header row, where it fills the count placeholder.
     */
    var resultsCount: Int = 0
    /**
     * When true, the last position becomes the progress row, whatever item sits there.
     */
    var hasMore: Boolean = false
    private var flashTimer: Timer? = null
    /**
     * One countdown Timer per flash holder. The map is keyed by holder so that a rebind, a recycle
     * or a detach can cancel the timer tied to that view before anything else writes into it.
     */
    private val flashTimers = HashMap<RecyclerView.ViewHolder, Timer>()
    /**
     * The select handlers below feed this selection record. Bind reads its selected item to
     * highlight the row with the matching classified id. No notify call is made on click, so a new
     * selection shows on a row only once that row is bound again.
     */
    val clickEvents = SelectionHistory<AdItem>()

    /**
     * Both callbacks are held through the weakRef delegate and always read with ?. When a read
     * gives null, clicks notify nobody, promo dimming stays at full alpha and favorites show the
     * unfilled drawable.
     */
    private var listener by weakRef<ModelCallback>()
    private var adCellListener by weakRef<AdEligibilityChecker>()

    /**
     * Resolved on first use, which is when the first OfferCardView row is created in
     * onCreateViewHolder.
     */
    private val applicationType by lazy {
        ApplicationType.toApplicationType()
    }

    /**
     * Copies the constructor arguments into the delegated properties, because delegated properties
     * cannot be declared in the primary constructor.
     */
    init {
        this.listener = listener
        this.adCellListener = adCellListener
    }

    override fun getItemCount(): Int = classifieds?.size ?: 0

    /**
     * Example: with 10 items and hasMore true, position 9 gets LOADING_VIEW_TYPE and positions 0
     * to 8 go through AdDisplayType.fromDescriptor. getOrNull passes null for a missing position.
     * Any descriptor not listed here maps to UNKNOWN_VIEW_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasMore && position == itemCount - 1) {
            LOADING_VIEW_TYPE
        } else {
            when (AdDisplayType.fromDescriptor(classifieds?.getOrNull(position))) {
                AdDisplayType.Normal -> NORMAL_VIEW_TYPE
                AdDisplayType.Search -> SEARCH_VIEW_TYPE
                AdDisplayType.Auction -> AUCTION_VIEW_TYPE
                AdDisplayType.Flash -> FLASH_VIEW_TYPE
                AdDisplayType.NativeAd -> AD_VIEW_TYPE
                AdDisplayType.ResultsHeader -> RESULTS_HEADER_VIEW_TYPE
                AdDisplayType.ParallaxAd -> PARALLAX_VIEW_TYPE
                AdDisplayType.LeaderboardAd -> LEADERBOARD_VIEW_TYPE
                AdDisplayType.ListingComponent -> LISTING_COMPONENT_VIEW_TYPE
                else -> UNKNOWN_VIEW_TYPE
            }
        }
    }

    /**
     * Each classified branch resets the colors, visibilities and listeners it uses on every bind.
     * Holders are reused across positions and would otherwise keep the previous item's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            NORMAL_VIEW_TYPE -> {
                // Normal, auction, search and flash positions must hold
                // AdItem.ClassifiedItem. Any other descriptor, or a null list, fails the
                // cast below.
                val value = classifieds?.get(position)
                (holder as ListingHolder).apply {
                    //Ad result
                    val classified = (value as AdItem.ClassifiedItem).classified
                    adTitle.text = classified.title
                    adDetail.text = classified.subtitle
                    adCategory.text = classified.rubric.text
                    adLocation.text = classified.location
                    //Media
                    val load = classified.thumbnail?.let {
                        imageLoader.loadDescriptor(it).withAdaptiveScale().into(adPhoto)
                    }
                    // load is null only when thumbnail is null and the let is skipped. In that
                    // case the placeholder drawable is loaded center-cropped into the same view.
                    if (load == null) {
                        imageLoader
                            .load(R.drawable.no_image_listing)
                            .withScaleType(ImageView.ScaleType.CENTER_CROP)
                            .into(adPhoto)
                    }

                    // The first pass shows the rental row only for RENTAL catalog items. If
                    // adRental is present, the check below decides instead: the row shows exactly
                    // when the formatted rental price is non-empty, whatever the catalog type.
                    if (classified.type != CatalogType.RENTAL) {
                        viewPriceRental.visibility = GONE
                    } else {
                        viewPriceRental.visibility = VISIBLE
                    }

                    classified.adRental?.let {
                        adPriceRental.text = it.formatPrice()
                        viewPriceRental.visibility = if (adPriceRental.text.isNullOrEmpty()) GONE else VISIBLE
                    }

                    // Worked cases: a price of 1200 shows the currency-formatted value. A null
                    // price with a rental price hides adPrice, so only the rental row shows. When
                    // both are null, adPrice shows the NoResults label.
                    if (classified.price == null) {
                        if (classified.adRental == null) {
                            adPrice.visibility = VISIBLE
                            adPrice.text = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.NoResults.key)
                        } else {
                            adPrice.visibility = GONE
                        }
                    } else {
                        adPrice.visibility = VISIBLE
                        adPrice.text = String.format("%s", CurrencyFormats.currencyFormat.format(classified.price))
                    }
                    //Photos
                    adNumberPhotos.text = classified.nbImages?.toString()
                    // A null nbImages leaves the text null, which hides the photo count. A count
                    // of 0 gives "0", which is not blank, so the count still shows.
                    numberOfImagesView.visibility = adNumberPhotos.text?.takeIf { it.isNotBlank() }?.let { VISIBLE } ?: GONE
                    // These resets run before the focus block below, so a recycled row that was
                    // focused does not keep white title text or the top and bottom bars.
                    adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                    viewBottom.visibility = GONE
                    viewTop.visibility = GONE

                    // Items the eligibility checker accepts for promo are dimmed to 0.65 alpha. A
                    // false or null answer restores full opacity.
                    adConstraintLayout.alpha = if(adCellListener?.canShowPromo(value) == true) 0.65f else 1f
                    //Selection
                    if (classified.id == (clickEvents.selected as? AdItem.ClassifiedItem)?.classified?.id && ServiceLocator.services.selectionSettings.highlightEnabled) {
                        adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                    } else {
                        adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

                    // Runs after the highlight step, so a focused item keeps the primary-colored
                    // title even when it is also selected. viewBottom appears only when sortType
                    // is 1; viewTop appears in every mode.
                    if (classified.focus == true) {
                        if (sortType == 1) {
                            viewBottom.visibility = View.VISIBLE
                        }
                        viewTop.visibility = View.VISIBLE
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                        adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

                    // The filled favorite drawable is used only when canShowAd returns true.
                    adFavorite.background = if (adCellListener?.canShowAd(value) == true) ContextCompat.getDrawable(holder.itemView.context, R.drawable.bouton_favorit) else
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.bouton_favorit_unfilled)
                    // The favorite button goes to a details handler, which calls onModelUpdated. A
                    // tap on the row goes to a select handler, which records the selection and
                    // then calls onItemChanged. The other classified branches wire the same two
                    // kinds through differently named handlers.
                    adFavorite.setOnClickListener { onDetailsClassifiedCard(this@ClassifiedsAdapter, value, it) }
                    holder.itemView.setOnClickListener { onSelectClassifiedList(this@ClassifiedsAdapter, value, it) }
                }
            }
            // Auction rows follow the normal-row steps, but have no rental row and hide the whole
            // price container when price is null.
            AUCTION_VIEW_TYPE -> {
                val value = classifieds?.get(position)
                (holder as AuctionViewHolder).apply {
                    //Ad result
                    val classified = (value as AdItem.ClassifiedItem).classified
                    adTitle.text = classified.title
                    adDetail.text = classified.subtitle
                    adCategory.text = classified.rubric.text
                    adLocation.text = classified.location
                    adNumberPhotos.text = classified.nbImages?.toString()
                    numberOfImagesView.visibility = adNumberPhotos.text?.takeIf { it.isNotBlank() }?.let { VISIBLE } ?: GONE
                    if (classified.price == null) {
                        adPriceContainer.visibility = GONE
                    } else {
                        adPriceContainer.visibility = VISIBLE
                        adPrice.text = String.format("%s", CurrencyFormats.currencyFormat.format(classified.price))
                    }
                    //Media
                    val load = classified.thumbnail?.let {
                        imageLoader.loadDescriptor(it).withAdaptiveScale().into(adPhoto)
                    }
                    if (load == null) {
                        imageLoader
                            .load(R.drawable.no_image_listing)
                            .withScaleType(ImageView.ScaleType.CENTER_CROP)
                            .into(adPhoto)
                    }


                    adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                    viewBottom.visibility = GONE
                    viewTop.visibility = GONE

                    adConstraintLayout.alpha = if(adCellListener?.canShowPromo(value) == true) 0.65f else 1f
                    //Selection
                    if (classified.id == (clickEvents.selected as? AdItem.ClassifiedItem)?.classified?.id&& ServiceLocator.services.selectionSettings.highlightEnabled) {
                        adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                    } else {
                        adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

                    if (classified.focus == true) {
                        if (sortType == 1) {
                            viewBottom.visibility = View.VISIBLE
                        }
                        viewTop.visibility = View.VISIBLE
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                        adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

                    adFavorite.background = if (adCellListener?.canShowAd(value) == true) ContextCompat.getDrawable(holder.itemView.context, R.drawable.bouton_favorit) else
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.bouton_favorit_unfilled)
                    adFavorite.setOnClickListener { onDetailsClassifiedList(this@ClassifiedsAdapter, value, it) }
                    holder.itemView.setOnClickListener { onSelectClassified(this@ClassifiedsAdapter, value, it) }
                }
            }
            // Search rows always show the fixed search drawable instead of a thumbnail.
            SEARCH_VIEW_TYPE -> {
                val value = classifieds?.get(position)
                (holder as RechercheViewHolder).apply {
                    val classified = (value as AdItem.ClassifiedItem).classified
                    titleText.text = classified.title

                    imageLoader
                        .load(R.drawable.search_listing)
                        .withScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(image)
                    categoryText.text = classified.rubric.text
                    // detailText is read with ?., so the subtitle is skipped when that view is
                    // null.
                    detailText?.text = classified.subtitle
                    locationText.text = classified.location
                    dateText.text = classified.creationDate
                    // The date line is hidden when creationDate is null rather than shown empty.
                    dateText.visibility = if (classified.creationDate == null) View.GONE else View.VISIBLE
                    titleText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                    viewBottom.visibility = GONE
                    viewTop.visibility = GONE

                    constraintLayout.alpha = if(adCellListener?.canShowPromo(value) == true) 0.65f else 1f

                    if (classified.id == (clickEvents.selected as? AdItem.ClassifiedItem)?.classified?.id && ServiceLocator.services.selectionSettings.highlightEnabled) {
                        constraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                        titleText.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                    } else {
                        constraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                        titleText.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

					if (classified.focus == true) {
                        if (sortType == 1) {
                            viewBottom.visibility = View.VISIBLE
                        }
                        viewTop.visibility = View.VISIBLE
                        titleText.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                        titleText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

                    favorite.background = if (adCellListener?.canShowAd(value) == true) ContextCompat.getDrawable(holder.itemView.context, R.drawable.bouton_favorit) else
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.bouton_favorit_unfilled)
                    favorite.setOnClickListener { onDetailsClassifiedRow(this@ClassifiedsAdapter, value, it) }
                    holder.itemView.setOnClickListener { onSelectClassifiedRow(this@ClassifiedsAdapter, value, it) }
                }
            }
            // Flash rows add a flash price, a struck-through average price and a live countdown on
            // top of the usual classified fields.
            FLASH_VIEW_TYPE -> {
                val value = classifieds?.get(position)
                (holder as FlashViewHolder).apply {
                    //Photos

                    val load = (value as AdItem.ClassifiedItem).classified.thumbnail?.let {
                        imageLoader.loadDescriptor(it).withAdaptiveScale().into(adPhoto)
                    }
                    if (load == null) {
                        imageLoader
                            .load(R.drawable.no_image_listing)
                            .withScaleType(ImageView.ScaleType.CENTER_CROP)
                            .into(adPhoto)
                    }
                    val classified = (value as AdItem.ClassifiedItem).classified
                    //Price
                    flashTimers.remove(holder)?.cancel()
                    // A null flash starts no timer and skips both price fields.
                    classified.flash?.let { flash ->
                        if (flash.flashPrice == null) {
                            adPrice.visibility = GONE
                        } else {
                            adPrice.visibility = VISIBLE
                            adPrice.text = String.format("%s", CurrencyFormats.currencyFormat.format(flash.flashPrice))
                        }

                        if (flash.averagePrice == null) {
                            adPreviousPrice.visibility = GONE
                        } else {
                            adPreviousPrice.visibility = VISIBLE
                            adPreviousPrice.text = String.format("%s", CurrencyFormats.currencyFormat.format(flash.averagePrice))
                            // The assignment replaces every other paint flag, leaving
                            // strike-through as the only one.
                            adPreviousPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                        }

                        // Refreshes the countdown every second
                        flashTimer = Timer().also { flashTimers[holder] = it }.apply {
                            // With a delay of 0 and a period of 1000 ms, the first tick fires at
                            // once. The task runs on the Timer's own thread, so the text update is
                            // posted through handler. The same Timer is also stored in flashTimer,
                            // which each flash bind overwrites.
                            scheduleAtFixedRate(
                                timerTask {
                                    handler.post {
                                        flash.endDate?.let {
                                            // remainingTime returns two pairs: first holds day and
                                            // hour, second holds minute and second. Each value
                                            // replaces its token in the countdown label. When
                                            // endDate is null, a tick does nothing.
                                            val remainingDate = it.remainingTime()
                                            ServiceLocator.authProvider.labelProvider.getLabel(
                                                CodeKey.FlashCountdown.key
                                            )
                                                .replace("%day%", remainingDate.first.first).replace("%hour%", remainingDate.first.second)
                                                .replace("%minute%", remainingDate.second.first)
                                                .replace("%second%", remainingDate.second.second).also {
                                                    (holder as FlashViewHolder).adTimeLeft.text = it
                                                }
                                        }
                                    }
                                }, 0, 1000
                            )
                        }
                    }

                    adTitle.text = classified.title
                    adDetail.text = classified.subtitle
                    adCategory.text = classified.rubric.text
                    adLocation.text = classified.location
                    adNumberPhotos.text = classified.nbImages?.toString()
                    numberOfImagesView.visibility = adNumberPhotos.text?.takeIf { it.isNotBlank() }?.let { VISIBLE } ?: GONE
                    adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                    // viewBottom is reset here only when sortType is 1, the only case in which the
                    // focus block below can show it.
                    if (sortType == 1) {
                        viewBottom.visibility = GONE
                    }
                    viewTop.visibility = GONE

                    adConstraintLayout.alpha = if(adCellListener?.canShowPromo(value) == true) 0.65f else 1f

                    if (classified.id == (clickEvents.selected as? AdItem.ClassifiedItem)?.classified?.id && ServiceLocator.services.selectionSettings.highlightEnabled) {
                        adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_selected))
                    } else {
                        adConstraintLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

                    if (classified.focus == true) {
                        if (sortType == 1) {
                            viewBottom.visibility = View.VISIBLE
                        }
                        viewTop.visibility = View.VISIBLE
                        adTitle.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                        adTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                    }

                    adFavorite.background = if (adCellListener?.canShowAd(value) == true) ContextCompat.getDrawable(holder.itemView.context, R.drawable.bouton_favorit) else
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.bouton_favorit_unfilled)
                    adFavorite.setOnClickListener { onDetailsClassified(this@ClassifiedsAdapter, value, it) }
                    holder.itemView.setOnClickListener { onSelectClassifiedCard(this@ClassifiedsAdapter, value, it) }
                }
            }

            // Binds only when the item is an AdRequest whose loader is native state holding a
            // loaded nativeAd. It then shows the layout and fades it to full alpha over 200 ms. In
            // every other case the holder is left untouched.
            AD_VIEW_TYPE -> {
                val item = classifieds?.get(position)
                (holder as? NativeAdHolder)?.let { adHolder ->
                    if (item is AdItem.AdRequest) {
                        (item.loader as? AdLoaderState.NativeLoaderState)?.loader?.nativeAd?.let {
                            adHolder.bindNativeAd(it)
                            adHolder.nativeAdLayout.visibility = VISIBLE
                            adHolder.nativeAdLayout.animate().alpha(1f).setDuration(200)
                        }
                    }
                }
            }

            RESULTS_HEADER_VIEW_TYPE -> {
				// The text is set only when showNumberResults is true. Otherwise the header keeps
				// its inflated text.
				if(showNumberResults){
					val nbResultsText = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.ResultsLabel.key)
					val rubricText = ServiceLocator.authProvider.labelProvider.getLabel(CodeKey.RubricResultsLabel.key)
					// Example: with resultsCount 42 and a rubric name, the rubric label gets 42 in
					// its count placeholder and the name in its rubric placeholder. With no rubric
					// name, the text is "42 " followed by the results label.
					if (!rubricName.isNullOrEmpty()) {
						(holder as ResultsHeaderHolder).resultsText.text = rubricText.replace("%nombre%", resultsCount.toString())
							.replace("%rubric%", rubricName.toString())
					} else {
						(holder as ResultsHeaderHolder).resultsText.text = "%results% %label%"
							.replace("%results%", resultsCount.toString())
							.replace("%label%", nbResultsText)
					}
				}
            }

            // Needs an AdRequest of Parallax format. The banner is shown and faded in even when no
            // banner view is ready yet, and addBannerView runs only once the loader holds an
            // adView.
            PARALLAX_VIEW_TYPE -> {
                val item = classifieds?.get(position)
                (holder as? ParallaxBannerHolder)?.let { adHolder ->
                    if (item is AdItem.AdRequest && item.type == AdFormatType.Parallax) {
                        adHolder.parallaxBanner.visibility = VISIBLE
                        adHolder.parallaxImageView.visibility = VISIBLE
                        adHolder.parallaxBanner.animate().alpha(1f).setDuration(200)
                        (item.loader as? AdLoaderState.BannerLoaderState)?.loader?.adView?.let {
                            adHolder.addBannerView(it)
                        }
                    }
                }
            }

            LEADERBOARD_VIEW_TYPE -> {
                // Returns early when the position is missing or its item is not an AdRequest.
                val item = classifieds?.getOrNull(position) as? AdItem.AdRequest ?: return
                (holder as? LeaderboardBannerHolder)?.let { adHolder ->
                    if (adHolder.bindingAdapterPosition == position) {
                        (item.loader as? AdLoaderState.BannerLoaderState)?.loader?.adView?.let { adHolder.addAdView(it) }
                        adHolder.banner.visibility = VISIBLE
                        adHolder.banner.animate().alpha(1f).setDuration(200)
                    }
                }
            }

            LISTING_COMPONENT_VIEW_TYPE ->{
                // Component rows need AdItem.ItemClassified, not ClassifiedItem; any other item
                // returns without binding. OfferCardView renders the item itself using the shared
                // imageLoader.
                val component = classifieds?.getOrNull(position) as? AdItem.ItemClassified ?: return
                val componentHolder = holder as ComponentHolder
	            componentHolder.component.bindItem(component.item, imageLoader)
	            // Same pairing as the classified rows: the favorite goes to a details handler and
	            // a tap on the row goes to a select handler.
	            componentHolder.component.favoriteButton.setOnClickListener {
                    onDetailsFlashItem(
                        this@ClassifiedsAdapter,
                        component,
                        it
                    )
                }
                componentHolder.itemView.setOnClickListener {
                    onSelectFlashItem(
                        this@ClassifiedsAdapter,
                        component,
                        it
                    )
                }
                // Applies the same promo dimming as the classified rows, but to the whole item
                // view.
                componentHolder.itemView.alpha = if (adCellListener?.canShowPromo(component) == true) 0.65f else 1f
            }

            else -> {
                // Reached for the loading and unknown codes. onCreateViewHolder builds a
                // LoadingHolder for both, so the type check passes for them.
                if (holder is LoadingHolder) {
                    holder.progressBar.isIndeterminate = true
                }
            }
        }
    }

    /**
     * Cancels the countdown tied to a holder as it leaves the screen, before it can be reused for
     * another item. Holders other than flash ones have no entry, so nothing happens for them.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        flashTimers.remove(holder)?.cancel()
        super.onViewRecycled(holder)
    }

    /**
     * Stops every remaining countdown when the adapter leaves its RecyclerView, so no Timer keeps
     * posting to handler. Clearing the map also releases the holders it keys on.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        flashTimers.values.forEach { it.cancel() }
        flashTimers.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Most codes inflate a card binding when sortType is 2 and a list binding otherwise; the
     * header and leaderboard have a single layout each. Inflating against the parent with
     * attachToRoot false gives the row its layout params but leaves attaching it to the
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        NORMAL_VIEW_TYPE -> {
            if (sortType == 2) {//Card Mode
                ListingHolder(NormalCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                ListingHolder(NormalListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
        AUCTION_VIEW_TYPE -> {
            if (sortType == 2) {//Card Mode
                AuctionViewHolder(AuctionCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                AuctionViewHolder(AuctionListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
        SEARCH_VIEW_TYPE -> {
            if (sortType == 2) {//Card Mode
                RechercheViewHolder(RechercheCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                RechercheViewHolder(RechercheListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }

        FLASH_VIEW_TYPE -> {
            if (sortType == 2) {//Card Mode
                FlashViewHolder(FlashCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                FlashViewHolder(VenteFlashListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }

        AD_VIEW_TYPE -> {
            if (sortType == 2) {//Card Mode
                NativeAdHolder(NativeAdCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                NativeAdHolder(NativeListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }

        RESULTS_HEADER_VIEW_TYPE -> {
            ResultsHeaderHolder(SearchResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        PARALLAX_VIEW_TYPE -> {
            if (sortType == 2) {//Card Mode
                ParallaxBannerHolder(ParallaxCardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                ParallaxBannerHolder(ParallaxListCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }

        LEADERBOARD_VIEW_TYPE -> {
            LeaderboardBannerHolder(LeaderboardCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        LISTING_COMPONENT_VIEW_TYPE -> {
            // Uses the same rule as the bindings above: 2 selects CARD, anything else selects
            // LIST.
            val viewModel = if (sortType == 2) {
               ViewMode.CARD
            }else{
                ViewMode.LIST
            }
            // Built in code rather than inflated, so it needs explicit RecyclerView.LayoutParams:
            // full width and content height.
            val component = OfferCardView(parent.context, viewModel, applicationType).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            ComponentHolder(component)
        }

        else -> {
            // Covers the loading code, the unknown code and any other value.
            LoadingHolder(ItemProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Select handlers record the item in clickEvents first and then report it through
     * onItemChanged. The adapter argument is always the adapter that set up the listener.
     */
    private fun onSelectClassified(adapter: ClassifiedsAdapter, item: AdItem, view: View) {
        adapter.clickEvents.select(item)
        adapter.listener?.onItemChanged(item)
    }

    /**
     * Details handlers only forward the item to onModelUpdated and leave the selection unchanged.
     */
    private fun onDetailsClassified(adapter: ClassifiedsAdapter, item: AdItem, view: View) {
        adapter.listener?.onModelUpdated(item)
    }

    /**
     * Same select steps as above, used by search rows.
     */
    private fun onSelectClassifiedRow(adapter: ClassifiedsAdapter, item: AdItem, view: View) {
        adapter.clickEvents.select(item)
        adapter.listener?.onItemChanged(item)
    }

    private fun onDetailsClassifiedRow(adapter: ClassifiedsAdapter, item: AdItem, view: View) {
        adapter.listener?.onModelUpdated(item)
    }

    /**
     * Same select steps, used by flash rows.
     */
    private fun onSelectClassifiedCard(adapter: ClassifiedsAdapter, item: AdItem, view: View) {
        adapter.clickEvents.select(item)
        adapter.listener?.onItemChanged(item)
    }

    private fun onDetailsFlashItem(adapter: ClassifiedsAdapter, item: AdItem.ItemClassified, view: View) {
        adapter.listener?.onModelUpdated(item)
    }

    /**
     * Same select steps, for component rows holding AdItem.ItemClassified.
     */
    private fun onSelectFlashItem(adapter: ClassifiedsAdapter, item: AdItem.ItemClassified, view: View) {
        adapter.clickEvents.select(item)
        adapter.listener?.onItemChanged(item)
    }

    private fun onDetailsClassifiedCard(adapter: ClassifiedsAdapter, item: AdItem, view: View) {
        adapter.listener?.onModelUpdated(item)
    }

    /**
     * Same select steps, used by normal rows.
     */
    private fun onSelectClassifiedList(adapter: ClassifiedsAdapter, item: AdItem, view: View) {
        adapter.clickEvents.select(item)
        adapter.listener?.onItemChanged(item)
    }

    /**
     * Same details forwarding, used by the auction favorite button.
     */
    private fun onDetailsClassifiedList(adapter: ClassifiedsAdapter, item: AdItem, view: View) {
        adapter.listener?.onModelUpdated(item)
    }
}
