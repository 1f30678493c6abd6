/*
 * Caches the child views of one flash-sale row so the adapter can fill them without repeated
 * lookups. Either the list-cell or the card-cell generated binding can build it. Each constructor
 * hands the binding root to RecyclerView.ViewHolder and then assigns every lateinit field from
 * that binding. Compared with the auction holder, it adds views for the previous price and the
 * remaining time. A holder created only from a View has no fields assigned, so reading any field
 * throws UninitializedPropertyAccessException.
 */
package app.listing

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.FlashCardCellBinding
import app.ui.binding2.VenteFlashListCellBinding

/**
 * Store the cards sub components to avoid unessary [View.findViewById] runs during most of the adapter lifecycle
 *
 */
internal class FlashViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var adPhoto: ImageView
    lateinit var adFavorite: ImageButton
    lateinit var adTitle: TextView
    lateinit var adDetail: TextView
    lateinit var adCategory: TextView
    lateinit var adLocation: TextView
    lateinit var adPrice: TextView
    lateinit var adPreviousPrice: TextView
    lateinit var adTimeLeft: TextView
    lateinit var adNumberPhotos: TextView
    lateinit var numberOfImagesView: View
    lateinit var adConstraintLayout: ConstraintLayout

    /*Flash Links*/
    lateinit var viewTop: View
    lateinit var viewBottom: View

    /**
     * Builds the holder from the list-cell layout. The view ids carry the Flash suffix, except for
     * the two link views.
     */
    constructor(itemBinding: VenteFlashListCellBinding) : this(itemBinding.root) {
        adPhoto = itemBinding.ivAdFlash
        adTitle = itemBinding.tvAdTitleFlash
        adDetail = itemBinding.tvAdDetailFlash
        adCategory = itemBinding.tvCategoryFlash
        adLocation = itemBinding.tvLocationFlash
        adPrice = itemBinding.tvPriceFlash
        // These two views come in addition to the auction holder's fields. They show the previous
        // price and the remaining sale time.
        adPreviousPrice = itemBinding.tvPreviousPriceFlash
        adTimeLeft = itemBinding.tvTimeLeftFlash
        adNumberPhotos = itemBinding.tvNumberImagesFlash
        adFavorite = itemBinding.btnFavoriteFlash
        // The link views map to ids without the Flash suffix, so they need separate care when
        // renaming views in the layouts.
        viewTop = itemBinding.viewTop
        viewBottom = itemBinding.viewBottom
        adConstraintLayout = itemBinding.clVenteflash
        numberOfImagesView = itemBinding.clImagesNumberFlash
    }

    /**
     * Builds the holder from the card-cell layout. Its field mapping is identical to the list-cell
     * constructor, so both must change together.
     */
    constructor(itemBinding: FlashCardCellBinding) : this(itemBinding.root) {
        adPhoto = itemBinding.ivAdFlash
        adTitle = itemBinding.tvAdTitleFlash
        adDetail = itemBinding.tvAdDetailFlash
        adCategory = itemBinding.tvCategoryFlash
        adLocation = itemBinding.tvLocationFlash
        adPrice = itemBinding.tvPriceFlash
        adPreviousPrice = itemBinding.tvPreviousPriceFlash
        adTimeLeft = itemBinding.tvTimeLeftFlash
        adNumberPhotos = itemBinding.tvNumberImagesFlash
        adFavorite = itemBinding.btnFavoriteFlash
        viewTop = itemBinding.viewTop
        viewBottom = itemBinding.viewBottom
        adConstraintLayout = itemBinding.clVenteflash
        numberOfImagesView = itemBinding.clImagesNumberFlash
    }
}
