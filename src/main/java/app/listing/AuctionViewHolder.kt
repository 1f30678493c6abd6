/*
 * Holds direct references to the child views of one auction row, so binding code can reach them
 * without repeated lookups. Each of the two secondary constructors takes one generated binding,
 * either the list cell or the card cell. Each passes that binding's root to the primary
 * constructor and then fills every lateinit field from the same binding. A holder made through the
 * primary View constructor alone leaves every field unassigned, and reading one throws
 * UninitializedPropertyAccessException.
 */
package app.listing

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AuctionCardCellBinding
import app.ui.binding2.AuctionListCellBinding

/**
 * Store the cards sub components to avoid unessary [View.findViewById] runs during most of the adapter lifecycle
 *
 */
internal class AuctionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var adPhoto: ImageView
    lateinit var adFavorite: ImageButton
    lateinit var adTitle: TextView
    lateinit var adDetail: TextView
    lateinit var adCategory: TextView
    lateinit var adLocation: TextView
    lateinit var adPrice: TextView
    lateinit var adNumberPhotos: TextView
    lateinit var numberOfImagesView: View
    lateinit var adConstraintLayout: ConstraintLayout
    lateinit var adPriceContainer: View

    /*Auction Links*/
    lateinit var viewTop: View
    lateinit var viewBottom: View

    /**
     * Builds a holder from the list-cell layout. Every lateinit field must be set here, because
     * callers read them without checks.
     */
    constructor(itemBinding: AuctionListCellBinding) : this(itemBinding.root) {
        adPhoto = itemBinding.ivAdAuction
        adTitle = itemBinding.tvAdTitleAuction
        adDetail = itemBinding.tvAdDetailAuction
        adCategory = itemBinding.tvCategoryAuction
        adLocation = itemBinding.tvLocationAuction
        adPrice = itemBinding.tvPriceAuction
        // The price container comes from a view with a different generated name in each layout
        // (constraintLayout5 here, constraintLayout4 in the card cell). Any new field must be
        // mapped by hand in both constructors.
        adPriceContainer = itemBinding.constraintLayout5
        adNumberPhotos = itemBinding.tvNumberImagesAuction
        adFavorite = itemBinding.btnFavoriteAuction
        viewTop = itemBinding.viewTopAuction
        viewBottom = itemBinding.viewBottomAuction
        adConstraintLayout = itemBinding.clAuction
        numberOfImagesView = itemBinding.clImagesNumberAuction
    }

    /**
     * Builds a holder from the card-cell layout, with the same field mapping as the list-cell
     * constructor except for the price container.
     */
    constructor(itemBinding: AuctionCardCellBinding) : this(
        itemBinding.root
    ) {
        adPhoto = itemBinding.ivAdAuction
        adTitle = itemBinding.tvAdTitleAuction
        adDetail = itemBinding.tvAdDetailAuction
        adCategory = itemBinding.tvCategoryAuction
        adLocation = itemBinding.tvLocationAuction
        adPrice = itemBinding.tvPriceAuction
        adPriceContainer = itemBinding.constraintLayout4
        adNumberPhotos = itemBinding.tvNumberImagesAuction
        adFavorite = itemBinding.btnFavoriteAuction
        viewTop = itemBinding.viewTopAuction
        viewBottom = itemBinding.viewBottomAuction
        adConstraintLayout = itemBinding.clAuction
        numberOfImagesView = itemBinding.clImagesNumberAuction
    }
}
